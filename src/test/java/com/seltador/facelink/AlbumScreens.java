package com.seltador.facelink;

import static com.seltador.facelink.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.album.activity.ImageSelectActivity;
import com.seltador.facelink.ui.main.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * What a user does in the album screens (the media store is the stand-in StandIn.start registers):
 * put a photo on the phone, open the album screen, an album, select an image and go on with next.
 * The tests need @GraphicsMode(NATIVE), since the app compresses the picked image.
 */
final class AlbumScreens {

    private AlbumScreens() {
    }

    /** Puts the one-face photo in dir as name; dir on the external storage is an album of that name. */
    static File writeImage(File dir, String name) throws Exception {
        File file = new File(dir, name);
        dir.mkdirs();
        Files.copy(StandIn.facePhoto().toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** The folder of that name on the external storage (the phone's album of that name). */
    static File album(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** The user allows reading the storage (else the album pages ask for it first, request code 23). */
    static void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Waits for the next screen the app starts, which must be of type, and shows it. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        final ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> started.peekNextStartedActivity() != null);
        Intent intent = started.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From MainActivity: the album tab, then its "+发布"; answers the album screen it opens. */
    static AlbumActivity openAlbums(MainActivity main) throws Exception {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_ALBUM).select();
        main.findViewById(R.id.tab_container).findViewById(R.id.toolbar_commit).performClick();
        return next(AlbumActivity.class);
    }

    /** The album rows of the album screen's first page once the phone's albums are listed. */
    static List<TextView> albumNames(AlbumActivity albums, int count) throws Exception {
        final RecyclerView list = (RecyclerView) albums.findViewById(R.id.irc);
        final List<TextView> names = new ArrayList<>();
        await(() -> {
            names.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add((TextView) list.getChildAt(i).findViewById(R.id.text_view_album_name));
            }
            return names.size() == count;
        });
        return names;
    }

    /** Taps the album named album in the album screen; answers the image screen it opens. */
    static ImageSelectActivity openAlbum(AlbumActivity albums, final String album) throws Exception {
        final RecyclerView list = (RecyclerView) albums.findViewById(R.id.irc);
        final View[] row = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.text_view_album_name);
                row[0] = album.equals(name.getText().toString()) ? list.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        row[0].performClick();
        return next(ImageSelectActivity.class);
    }

    /** The image cells shown in a picker (ImageSelectActivity, or the app's album page) once there are count. */
    static List<View> images(Activity picker, int count) throws Exception {
        final RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerview);
        final List<View> cells = new ArrayList<>();
        await(() -> {
            cells.clear();
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getChildAt(i).findViewById(R.id.image_view_image_select) != null) {
                    cells.add(grid.getChildAt(i));
                }
            }
            return cells.size() == count;
        });
        return cells;
    }

    /** In a picker showing count images, selects the one at index (newest first) and taps the action mode's next. */
    static void selectAndNext(Activity picker, int count, int index) throws Exception {
        images(picker, count).get(index).performClick();
        picker.findViewById(R.id.menu_item_next).performClick();
    }

    /** AlbumActivity → the album → its only image → next (then the app compresses and goes on). */
    static void pick(AlbumActivity albums, String album) throws Exception {
        selectAndNext(openAlbum(albums, album), 1, 0);
    }
}
