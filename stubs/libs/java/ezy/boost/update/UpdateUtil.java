// Replacement of the update library ezy.boost.update (not served here): only the members this app calls.
package ezy.boost.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for the update check, and where an update keeps its APK and its preferences.
 */
public class UpdateUtil {

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String readString(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } finally {
            input.close();
        }
        return output.toString("UTF-8");
    }

    /** This app's versionCode (0 if the package manager does not know it). */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Deletes the downloaded update APK and the update preferences. */
    public static void clean(Context context) {
        apkFile(context).delete();
        prefs(context).edit().clear().apply();
    }

    static File apkFile(Context context) {
        return new File(context.getCacheDir(), "update.apk");
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ezy_update", Context.MODE_PRIVATE);
    }
}
