package com.seltador.facelink;

import static com.seltador.facelink.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.album.activity.ImageSelectActivity;
import com.seltador.facelink.ui.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Job 22: the phone's albums with their names and covers; an album's images in two columns, one selected at a time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseAlbumsTest {

    @Test
    public void listsTheAlbumsAndAnAlbumsImagesInTwoColumns() throws Exception {
        StandIn.start();
        StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123");
        AlbumScreens.allowStorage();
        AlbumScreens.writeImage(AlbumScreens.album("Camera"), "a.png");
        AlbumScreens.writeImage(AlbumScreens.album("Camera"), "b.png");
        AlbumScreens.writeImage(AlbumScreens.album("Screenshots"), "c.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AlbumActivity albums = AlbumScreens.openAlbums(main);

        Set<String> names = new TreeSet<>();
        for (TextView name : AlbumScreens.albumNames(albums, 2)) {
            names.add(name.getText().toString());
            ImageView cover = (ImageView) ((View) name.getParent()).findViewById(R.id.image_view_album_image);
            await(() -> cover.getDrawable() != null);
        }
        assertEquals("[Camera, Screenshots]", names.toString());

        ImageSelectActivity camera = AlbumScreens.openAlbum(albums, "Camera");
        List<View> cells = AlbumScreens.images(camera, 2);
        assertEquals(cells.get(0).getTop(), cells.get(1).getTop());
        assertNotEquals(cells.get(0).getLeft(), cells.get(1).getLeft());

        cells.get(0).performClick();
        cells.get(1).performClick();
        await(() -> ((FrameLayout) cells.get(0)).getForeground() == null && ((FrameLayout) cells.get(1)).getForeground() != null);
    }
}
