/*
 * Drives the album screens under Robolectric with native graphics, starting from StandIn, a
 * signed-in application and storage access that the @Before step sets up for every test. Each test
 * writes image files into album folders through AlbumScreens, then walks from MainActivity or a
 * static launcher into AlbumActivity and ImageSelectActivity and reads the resulting views.
 * Covers, selection marks and lists can be filled in after a screen starts, so checks wait with
 * StandIn.await rather than asserting at once.
 */
package com.seltador.facelink;

import static com.seltador.facelink.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.album.activity.ImageSelectActivity;
import com.seltador.facelink.ui.album.activity.ImageSelectActivityBk;
import com.seltador.facelink.ui.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Job 22: the phone's albums with their names and covers; an album's images in two columns, one selected at a time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseAlbumsTest {

    @Before
    public void signIn() throws Exception {
        // Runs before each test in this order: StandIn first, then sign-in through it, then
        // storage access, so each test starts signed in with storage allowed.
        StandIn.start();
        StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123");
        AlbumScreens.allowStorage();
    }

    @Test
    public void listsTheAlbumsAndAnAlbumsImagesInTwoColumns() throws Exception {
        // Two images in Camera and one in Screenshots give two albums, which is why two album
        // names are waited for below.
        AlbumScreens.writeImage(AlbumScreens.album("Camera"), "a.png");
        AlbumScreens.writeImage(AlbumScreens.album("Camera"), "b.png");
        AlbumScreens.writeImage(AlbumScreens.album("Screenshots"), "c.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AlbumActivity albums = AlbumScreens.openAlbums(main);

        // A TreeSet sorts the names, so the check holds whatever order the list shows the albums
        // in; Screenshots listed first still prints as [Camera, Screenshots].
        Set<String> names = new TreeSet<>();
        for (TextView name : AlbumScreens.albumNames(albums, 2)) {
            names.add(name.getText().toString());
            // Each cover sits in the same row as its name, so it is found from the name's parent,
            // and it is waited on because the drawable may be set after the row is shown.
            ImageView cover = (ImageView) ((View) name.getParent()).findViewById(R.id.image_view_album_image);
            await(() -> cover.getDrawable() != null);
        }
        assertEquals("[Camera, Screenshots]", names.toString());

        ImageSelectActivity camera = AlbumScreens.openAlbum(albums, "Camera");
        List<View> cells = AlbumScreens.images(camera, 2);
        // Equal tops with different lefts mean the two cells sit side by side in one row, the
        // two-column layout.
        assertEquals(cells.get(0).getTop(), cells.get(1).getTop());
        assertNotEquals(cells.get(0).getLeft(), cells.get(1).getLeft());

        // With one selection at a time, the second click moves the mark: the first cell's
        // foreground ends null and the second's is set.
        cells.get(0).performClick();
        cells.get(1).performClick();
        await(() -> ((FrameLayout) cells.get(0)).getForeground() == null && ((FrameLayout) cells.get(1)).getForeground() != null);
    }

    /** The app's album page after it got shorter (a picture deleted): its image is selected, whatever was picked further down before. */
    @Test
    public void picksInTheAppsAlbumAfterItGotShorter() throws Exception {
        // Both images go into the app's own album folder, whose page is the album screen's second
        // tab.
        File dir = new File(AppDirectories.getAppAlbumDir());
        AlbumScreens.writeImage(dir, "a.png");
        AlbumScreens.writeImage(dir, "b.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AlbumActivity albums = AlbumScreens.openAlbums(main);
        ((TabLayout) albums.findViewById(R.id.album_tabs)).getTabAt(1).select();
        // Picks the lower image at position 1, then closes the screen so that this pick is what
        // the next visit has to cope with.
        AlbumScreens.images(albums, 2).get(1).performClick();
        albums.finish();

        // Deleting b.png leaves one image, so position 1 no longer exists; the reopened page must
        // show one cell, and clicking it must mark that cell.
        new File(dir, "b.png").delete();
        albums = AlbumScreens.openAlbums(main);
        ((TabLayout) albums.findViewById(R.id.album_tabs)).getTabAt(1).select();
        AlbumScreens.images(albums, 1).get(0).performClick();
        RecyclerView grid = (RecyclerView) albums.findViewById(R.id.recyclerview);
        await(() -> grid.getChildCount() == 1 && ((FrameLayout) grid.getChildAt(0)).getForeground() != null);
    }

    /** Leaving the album screen leaves nothing watching the phone's images. */
    @Test
    public void leavingTheAlbumScreenStopsWatchingThePhonesImages() throws Exception {
        AlbumScreens.writeImage(AlbumScreens.album("Camera"), "a.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_ALBUM).select();
        main.findViewById(R.id.tab_container).findViewById(R.id.toolbar_commit).performClick();
        // The album screen is built from the intent MainActivity started when the toolbar button
        // was clicked, and its controller is kept so the lifecycle can be driven later.
        ActivityController<AlbumActivity> albums = Robolectric.buildActivity(AlbumActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Waiting for one album name makes sure the screen has loaded before it is torn down.
        AlbumScreens.albumNames(albums.get(), 1);

        // Walks the full teardown; afterwards the content resolver must hold no observer on the
        // external images URI.
        albums.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }

    /** An album's images opened without naming who asked (the launchers without an origin): next compresses the pick and stays. */
    @Test
    public void nextInAnAlbumOpenedWithoutAnOrigin() throws Exception {
        // Opens Camera through each of the two launchers, given only the caller and the album
        // name, and runs the same select-and-next steps on each screen that starts.
        AlbumScreens.writeImage(AlbumScreens.album("Camera"), "a.png");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSelectActivity.openImageSelectActivity(caller, "Camera");
        AlbumScreens.selectAndNext(AlbumScreens.next(ImageSelectActivity.class), 1, 0);
        ImageSelectActivityBk.openImageSelectActivity(caller, "Camera");
        AlbumScreens.selectAndNext(AlbumScreens.next(ImageSelectActivityBk.class), 1, 0);
    }
}
