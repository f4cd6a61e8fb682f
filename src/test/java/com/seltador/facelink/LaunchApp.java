/*
 * Plays the launcher's part. It resolves the package's launch intent, builds that activity with
 * Robolectric and lets it settle, then saves a PNG of its window if the activity is still running.
 * It then follows the next intent that activity started, for at most five screens or until no
 * activity is started.
 */
package com.seltador.facelink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start (README): does Android's launcher's part. Starts the stand-in server, launches the
 * manifest's MAIN/LAUNCHER activity, runs the main looper, follows each screen the app opens,
 * saves a PNG of each screen shown under target/screens and prints which screen is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // A second of real time lets work on other threads post back. Idling the main looper
            // then moves its clock on 2 seconds, so delayed messages also run.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // A screen that finished itself during setup is not saved, but its next intent is
            // still followed.
            if (!activity.isFinishing()) {
                System.out.println("screen shown: " + type.getName() + " -> " + save(activity, screen));
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static File save(Activity activity, int screen) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Draws the decor view into an ARGB_8888 bitmap of its laid-out size. PNG is lossless, so
        // the quality of 100 has no effect; files are named like 2-MainActivity.png.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File out = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
