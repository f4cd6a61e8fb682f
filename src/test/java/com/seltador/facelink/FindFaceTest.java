/*
 * Walks the find-face flow from MainActivity's find-face tab. AlbumScreens picks a photo, the pick
 * comes back to MainActivity as a new intent, and FaceSelectActivity, LabelFaceActivity and
 * FindFaceResultActivity then start in turn. The first test has another account publish the very
 * same image so the search has a known best match, the second uses a black image so no face is
 * found, and the third ends the server session so the upload is refused. pick holds the start that
 * the three tests share and returns the tab's container, so its button can be checked.
 */
package com.seltador.facelink;

import static com.seltador.facelink.FeedScreen.count;
import static com.seltador.facelink.HotFeedTest.text;
import static com.seltador.facelink.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.aspsine.irecyclerview.IRecyclerView;
import com.google.gson.JsonObject;
import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.findface.activity.FaceSelectActivity;
import com.seltador.facelink.ui.findface.activity.FindFaceResultActivity;
import com.seltador.facelink.ui.findface.activity.LabelFaceActivity;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.square.activity.PictureDetailActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

/** Job 18: find similar faces with a photo picked on the find-face tab. */
@RunWith(RobolectricTestRunner.class)
public class FindFaceTest {

    @Test
    public void searchesPickedFaceAndShowsSimilarPhotosBestFirst() throws Exception {
        StandIn.start();
        StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123");
        AlbumScreens.allowStorage();
        File photo = new File(AlbumScreens.album("Faces"), "face.jpg");
        photo.getParentFile().mkdirs();
        ImageIO.write(ImageIO.read(StandIn.facePhoto()), "jpg", photo); // under Luban's 100 KB: uploaded as it is
        String bob = StandIn.login("bob", "bob123").get("token").getAsString();
        // Another account uploads the same file's bytes, base64 encoded, and publishes them, so
        // there is a post holding exactly the searched face.
        JsonObject published = StandIn.call("http://api.example/faceweb_new/api/facelink/file_upload", bob, "filename", "find.jpg",
                "file", Base64.getEncoder().encodeToString(Files.readAllBytes(photo.toPath())));
        StandIn.publish(bob, published, "find", "", "", "", "", ""); // the same face: the best match
        pick("Faces");

        Activity select = AlbumScreens.next(FaceSelectActivity.class);
        RecyclerView faces = (RecyclerView) select.findViewById(R.id.recyclerview);
        // The picked photo yields one detected face.
        assertEquals(1, faces.getAdapter().getItemCount());
        select.getWindow().getDecorView().findViewById(R.id.menu_item_done).performClick();

        Activity label = AlbumScreens.next(LabelFaceActivity.class);
        TagFlowLayout tags = (TagFlowLayout) label.findViewById(R.id.id_flowlayout);
        // Waits for all eight tags; the one at index 5 is chosen and the title set, and both come
        // back in the result's label.
        await(() -> tags.getChildCount() == 8);
        tags.getChildAt(5).performClick(); // 明星
        ((EditText) label.findViewById(R.id.faceTitle)).setText("宇航员");
        label.findViewById(R.id.action_next).performClick();

        Activity found = AlbumScreens.next(FindFaceResultActivity.class);
        // Reaching the result has closed both the label screen and the face selection screen.
        assertTrue(label.isFinishing() && select.isFinishing());
        View screen = found.getWindow().getDecorView();
        IRecyclerView grid = (IRecyclerView) found.findViewById(R.id.irc);
        await(() -> count(grid) > 0 && grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals("宇航员", text(screen, R.id.toolbar_title));
        assertEquals("宇航员  #明星#", text(screen, R.id.label));
        // The result's header names the signed-in account, the one that made the search, with the
        // number 1.
        assertEquals("alice", text(screen, R.id.item_find_face_publisherName));
        assertEquals("1", text(screen, R.id.item_find_face_number));
        // The message view stays hidden here, unlike on the face screen opened from the feed.
        assertEquals(View.GONE, found.findViewById(R.id.find_face_result_message).getVisibility());
        // Starting above any percentage lets the first value pass; the loop checks that up to four
        // items do not increase, so 100, 100, 87 passes while 87 then 90 fails.
        int last = 101;
        for (int i = 0; i < Math.min(4, count(grid)); i++) { // best first
            grid.scrollToPosition(i + 2);
            // Idling lets the scroll lay out the row, so its holder can be found.
            shadowOf(Looper.getMainLooper()).idle();
            String similarity = text(grid.findViewHolderForAdapterPosition(i + 2).itemView, R.id.item_vertical_face_recyclerview_similarity);
            // Only the digits are kept, so 相似度：87% reads as 87.
            int value = Integer.parseInt(similarity.replaceAll("\\D", ""));
            assertTrue(similarity, value <= last);
            last = value;
        }
        grid.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The first item's picture opens the detail of the post published above, the best match.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_vertical_face_recyclerviewimage_view_image).performClick();
        Intent detail = shadowOf(found).getNextStartedActivity();
        assertEquals(published.get("nid").getAsLong(), detail.getLongExtra(PictureDetailActivity.INTENT_DATA_FACELINK_ID, 0));
    }

    @Test
    public void photoWithoutFaceClosesFaceSelectionWithToast() throws Exception {
        StandIn.start();
        StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123");
        AlbumScreens.allowStorage();
        AlbumScreens.album("Plain").mkdirs();
        // A blank 200 by 200 image holds no face, so the face selection screen closes at once with
        // the no_face toast.
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", new File(AlbumScreens.album("Plain"), "plain.png")); // all black
        pick("Plain");

        Activity select = AlbumScreens.next(FaceSelectActivity.class);
        assertTrue(select.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_face), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedUploadLeavesFindButtonUsable() throws Exception {
        StandIn.start();
        String token = StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123").getToken();
        // Ending the session on the server gets the later upload refused.
        StandIn.endSession(token);
        AlbumScreens.allowStorage();
        AlbumScreens.album("Refused").mkdirs();
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", new File(AlbumScreens.album("Refused"), "refused.png"));
        View tab = pick("Refused");

        // Waits until the latest dialog is dismissed before checking that the find button is
        // enabled again.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(tab.findViewById(R.id.btnFaceFind).isEnabled());
    }

    /** From the app's start (signed in): the find-face tab's button, the album screens, the album's photo, next; answers the tab. */
    private static View pick(String album) throws Exception {
        // Kept as a controller so the returned intent can be delivered to this same MainActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ((TabLayout) main.get().findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_FACE_FIND).select();
        main.get().findViewById(R.id.tab_container).findViewById(R.id.btnFaceFind).performClick();
        AlbumScreens.pick(AlbumScreens.next(AlbumActivity.class), album);
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());
        // The album screens start MainActivity again with the picked photo; the test waits for
        // that start and checks its target.
        await(() -> started.peekNextStartedActivity() != null);
        Intent back = started.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        main.pause().newIntent(back).resume(); // single top: the picked photo on the find-face tab
        // The find-face tab now shows the picked photo's container.
        assertTrue(main.get().findViewById(R.id.find_face_image_container).isShown());
        return main.get().findViewById(R.id.tab_container);
    }
}
