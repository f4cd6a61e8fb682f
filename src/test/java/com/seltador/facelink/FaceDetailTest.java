/*
 * Builds feed posts with known faces through StandIn as other accounts, then, signed in, follows
 * one from the square's second page into FindFaceResultActivity and checks the face's header, its
 * similar photos and where taps lead. The face id travels from the upload's facephoto entry
 * through publish into the post's face box, and comes out again as the FACE_ID extra of the
 * started intent. The same screen is then opened by its launcher with the id alone, and by a raw
 * intent carrying an unknown id.
 */
package com.seltador.facelink;

import static com.seltador.facelink.FeedScreen.count;
import static com.seltador.facelink.FeedScreen.openSquarePage;
import static com.seltador.facelink.FeedScreen.row;
import static com.seltador.facelink.FeedScreen.rowTitle;
import static com.seltador.facelink.HotFeedTest.text;
import static com.seltador.facelink.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.IRecyclerView;
import com.google.gson.JsonObject;
import com.seltador.facelink.model.FacelinkExtra;
import com.seltador.facelink.ui.album.widget.FaceBoundaryView;
import com.seltador.facelink.ui.checkuser.activity.CheckActivity;
import com.seltador.facelink.ui.findface.activity.FindFaceResultActivity;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.square.activity.PictureDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 16: a face's detail (who it is, similar photos) opened by its face id. */
@RunWith(RobolectricTestRunner.class)
public class FaceDetailTest {

    @Test
    public void feedFaceBoxOpensFaceWithSimilarPhotosAndUnknownFaceCloses() throws Exception {
        StandIn.start();
        // A short name from the clock, for example f12345, tells this run's post apart from
        // earlier ones in the feed and on the face screen.
        String name = "f" + System.nanoTime() % 100000;
        String similar = StandIn.login("carol", "carol123").get("token").getAsString();
        // A second photo from another account, published under name-alike; the face id and nid
        // checked below show that the face screen's first similar photo is this one.
        JsonObject alike = StandIn.publishFacePhoto(similar, name + "-alike", "", "", "", "");
        String bob = StandIn.login("bob", "bob123").get("token").getAsString();
        JsonObject upload = StandIn.uploadFacePhoto(bob);
        long faceId = upload.getAsJsonArray("facephoto").get(0).getAsJsonObject().get("face_id").getAsLong();
        FacelinkExtra extra = new FacelinkExtra();
        extra.address = new FacelinkExtra.Address();
        extra.address.setCity("成都市");
        // The "2,4" argument comes back as the two tags in the label; the face string gives the
        // face id, two numbers and the name, ended by a semicolon; the last argument is the extra
        // carrying the city, as JSON.
        StandIn.publish(bob, upload, name, "2,4", faceId + ",10,10," + name + ";", "", "",
                new com.google.gson.Gson().toJson(extra));
        // Signs the app in only after the posts exist, so MainActivity loads a feed that already
        // holds them.
        StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();

        IRecyclerView feed = openSquarePage(main, 1);
        // String.valueOf turns a not-yet-shown row's null title into "null", so the wait goes on
        // until the first row's title starts with the name and a space.
        await(() -> String.valueOf(rowTitle(feed, 0)).startsWith(name + " "));
        ViewGroup area = (ViewGroup) row(feed, 0).findViewById(R.id.square_list_item_drawing_view_container);
        // The face box can be added to the picture's container after the row shows, so the test
        // waits until the container's last child is a FaceBoundaryView.
        await(() -> area.getChildAt(area.getChildCount() - 1) instanceof FaceBoundaryView);
        area.getChildAt(area.getChildCount() - 1).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(faceId, intent.getLongExtra("FACE_ID", 0));
        Activity face = Robolectric.buildActivity(FindFaceResultActivity.class, intent).setup().get();
        IRecyclerView grid = (IRecyclerView) face.findViewById(R.id.irc);
        View screen = face.getWindow().getDecorView();
        // Position 2 is the first item, after the list's refresh and header rows, as FeedScreen
        // counts them.
        await(() -> count(grid) > 0 && grid.findViewHolderForAdapterPosition(2) != null);
        assertEquals(name, text(screen, R.id.toolbar_title));
        assertEquals(name + "  #朋友# #旅行#", text(screen, R.id.label));
        assertEquals("bob", text(screen, R.id.item_find_face_publisherName));
        assertEquals("成都市", text(screen, R.id.item_find_face_result_location));
        assertEquals("1", text(screen, R.id.item_find_face_number));
        assertEquals(View.VISIBLE, face.findViewById(R.id.find_face_result_message).getVisibility());
        View first = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("相似度：100%", text(first, R.id.item_vertical_face_recyclerview_similarity)); // the same face, newest first
        ViewGroup box = (ViewGroup) first.findViewById(R.id.item_vertical_face_recyclerview_drawing_view_container);
        await(() -> box.getChildAt(box.getChildCount() - 1) instanceof FaceBoundaryView);

        // Tapping the publisher opens CheckActivity; tapping the similar photo's face box starts
        // another face screen with that photo's face id; tapping its picture opens
        // PictureDetailActivity for its post.
        face.findViewById(R.id.item_find_face_publisherName).performClick();
        assertEquals(CheckActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        box.getChildAt(box.getChildCount() - 1).performClick();
        long alikeFace = alike.getAsJsonArray("facephoto").get(0).getAsJsonObject().get("face_id").getAsLong();
        assertEquals(alikeFace, shadowOf(face).getNextStartedActivity().getLongExtra("FACE_ID", 0));
        first.findViewById(R.id.item_vertical_face_recyclerviewimage_view_image).performClick();
        Intent detail = shadowOf(face).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(alike.get("nid").getAsLong(), detail.getLongExtra(PictureDetailActivity.INTENT_DATA_FACELINK_ID, 0));

        FindFaceResultActivity.openFindFaceResultActivity(face, faceId); // the launcher given the face id alone
        Activity byId = Robolectric.buildActivity(FindFaceResultActivity.class, shadowOf(face).getNextStartedActivity()).setup().get();
        await(() -> count((IRecyclerView) byId.findViewById(R.id.irc)) > 0);
        assertEquals(name, text(byId.getWindow().getDecorView(), R.id.toolbar_title));

        // An id with ONLY_FACE_ID set that has no similar faces on the server: the screen finishes
        // and shows the toast checked below.
        Activity unknown = Robolectric.buildActivity(FindFaceResultActivity.class,
                new Intent().putExtra("FACE_ID", 999999L).putExtra("ONLY_FACE_ID", true)).setup().get();
        await(unknown::isFinishing);
        assertEquals("暂无相似脸", ShadowToast.getTextOfLatestToast());
    }
}
