package com.seltador.facelink;

import static com.seltador.facelink.FeedScreen.count;
import static com.seltador.facelink.HotFeedTest.text;
import static com.seltador.facelink.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.aspsine.irecyclerview.IRecyclerView;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Job 18: find similar faces with a photo picked on the find-face tab. */
@RunWith(RobolectricTestRunner.class)
public class FindFaceTest {

    @Test
    public void searchesPickedFaceAndShowsSimilarPhotosBestFirst() throws Exception {
        StandIn.start();
        String bob = StandIn.login("bob", "bob123").get("token").getAsString();
        JsonObject published = StandIn.publishFacePhoto(bob, "find-" + System.nanoTime(), "", "", "", "");
        StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123");
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "face.jpg");
        ImageIO.write(ImageIO.read(StandIn.facePhoto()), "jpg", photo); // under Luban's 100 KB
        ActivityController<MainActivity> main = pick(photo);

        Intent next = started(main.get(), FaceSelectActivity.class);
        Activity select = Robolectric.buildActivity(FaceSelectActivity.class, next).setup().get();
        RecyclerView faces = (RecyclerView) select.findViewById(R.id.recyclerview);
        assertEquals(1, faces.getAdapter().getItemCount());
        select.getWindow().getDecorView().findViewById(R.id.menu_item_done).performClick();

        Activity label = Robolectric.buildActivity(LabelFaceActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        TagFlowLayout tags = (TagFlowLayout) label.findViewById(R.id.id_flowlayout);
        await(() -> tags.getChildCount() == 8);
        tags.getChildAt(5).performClick(); // 明星
        ((EditText) label.findViewById(R.id.faceTitle)).setText("宇航员");
        label.findViewById(R.id.action_next).performClick();

        Intent result = shadowOf(label).getNextStartedActivity();
        assertTrue(label.isFinishing() && select.isFinishing());
        Activity found = Robolectric.buildActivity(FindFaceResultActivity.class, result).setup().get();
        View screen = found.getWindow().getDecorView();
        IRecyclerView grid = (IRecyclerView) found.findViewById(R.id.irc);
        await(() -> count(grid) > 0 && grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals("宇航员", text(screen, R.id.toolbar_title));
        assertEquals("宇航员  #明星#", text(screen, R.id.label));
        assertEquals("alice", text(screen, R.id.item_find_face_publisherName));
        assertEquals("1", text(screen, R.id.item_find_face_number));
        assertEquals(View.GONE, found.findViewById(R.id.find_face_result_message).getVisibility());
        int last = 101;
        for (int i = 0; i < Math.min(4, count(grid)); i++) { // best first
            grid.scrollToPosition(i + 2);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            String similarity = text(grid.findViewHolderForAdapterPosition(i + 2).itemView, R.id.item_vertical_face_recyclerview_similarity);
            int value = Integer.parseInt(similarity.replaceAll("\\D", ""));
            assertTrue(similarity, value <= last);
            last = value;
        }
        grid.scrollToPosition(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_vertical_face_recyclerviewimage_view_image).performClick();
        Intent detail = shadowOf(found).getNextStartedActivity();
        assertEquals(published.get("nid").getAsLong(), detail.getLongExtra(PictureDetailActivity.INTENT_DATA_FACELINK_ID, 0));
    }

    @Test
    public void photoWithoutFaceClosesFaceSelectionWithToast() throws Exception {
        StandIn.start();
        StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123");
        File plain = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plain.png");
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", plain); // all black
        ActivityController<MainActivity> main = pick(plain);

        Activity select = Robolectric.buildActivity(FaceSelectActivity.class, started(main.get(), FaceSelectActivity.class)).setup().get();
        assertTrue(select.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_face), ShadowToast.getTextOfLatestToast());
    }

    /** From the app's start (signed in): the find-face tab, then the picked photo handed to MainActivity.openFaceFindFragment. */
    private static ActivityController<MainActivity> pick(File photo) throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ((TabLayout) main.get().findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_FACE_FIND).select();
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.openFaceFindFragment(picker, photo.getPath());
        main.pause().newIntent(shadowOf(picker).getNextStartedActivity()).resume();
        return main;
    }

    /** Waits for the activity to start a screen of the type; answers its intent. */
    private static Intent started(Activity activity, Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        StandIn.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
