/*
 * Exercises PictureDetailActivity for user alice, opened the two ways the app opens it: with a
 * feed entity through openByEntity, or with a bare id through openById. Either way it is started
 * from a plain host activity and rebuilt from the intent that was sent. Tests set up photos and
 * comments at the server through StandIn. They then check the screen's texts and face labels, the
 * comment list and its paging, the chat keyboard, and the big-image and map screens it starts.
 * Replies arrive on other threads, so results are read inside StandIn.await. commentCount and
 * comment map between comment index and adapter position, skipping the list's leading rows.
 */
package com.seltador.facelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaydenxiao.common.imagePager.BigImagePagerActivity;
import com.seltador.facelink.model.FaceLinkPictureModel;
import com.seltador.facelink.model.FacelinkExtra;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.ui.album.widget.LabelView;
import com.seltador.facelink.ui.amap.activity.AMapActivity;
import com.seltador.facelink.ui.chat.widget.inputbox.KJChatKeyboard;
import com.seltador.facelink.ui.square.activity.PictureDetailActivity;
import com.seltador.facelink.ui.square.model.SquareListModel;
import com.seltador.facelink.ui.square.viewholder.CommentRecyclerViewItemHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/** Jobs 12 to 15 and 38: a photo's detail, its comments, the big image and the map of its place. */
@RunWith(RobolectricTestRunner.class)
public class PictureDetailTest {

    /**
     * Tests append nid + "/0--?nid=" + nid to read a photo's comments straight from the server.
     */
    private static final String COMMENTS = "http://api.example/faceweb_new/api/article-comment/";

    private Login login;
    private Activity host;

    @Before
    public void signIn() throws Exception {
        StandIn.start();
        login = StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123");
        // A bare Activity only hosts the open calls; the intents they start are read back from its
        // shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Job 12: opened with the entity the latest feed parsed (extra and faces decoded). */
    @Test
    public void openedByEntityShowsTitleTagsAuthorPlaceDeviceAndFaceLabels() throws Exception {
        String title = "detail " + System.nanoTime();
        JsonObject upload = StandIn.uploadFacePhoto(login.getToken());
        int faceId = upload.getAsJsonArray("facephoto").get(0).getAsJsonObject().get("face_id").getAsInt();
        // "1,4" gives two tags in the title; the face string puts the label Eileen at 200 and 150;
        // extra carries place and device as JSON.
        StandIn.publish(login.getToken(), upload, title, "1,4", faceId + ",200,150,Eileen;", "", "", extra("北京市", "Pixel 9"));

        // The entity comes from the same feed parsing the app uses, so extra and faces arrive as
        // the feed decodes them.
        PictureDetailActivity detail = openByEntity(latestFeedItem(title));

        // The title line joins the author, the title and each tag's name, in that order.
        assertEquals("@alice " + title + " #自拍# #旅行#", text(detail, R.id.facelinkTitle));
        assertEquals("北京市", text(detail, R.id.location));
        assertEquals("Pixel 9", text(detail, R.id.device));
        assertEquals("0", text(detail, R.id.commentCount));
        final ViewGroup labels = (ViewGroup) detail.findViewById(R.id.drawing_view_container);
        // Labels are added after layout, so their count is awaited; each one is a LabelView with
        // its text on the right side.
        StandIn.await(() -> labels.getChildCount() == 1);
        assertEquals("Eileen", ((LabelView) labels.getChildAt(0)).getLabelTxtRight().getText().toString());
    }

    /** Job 12: opened by id (photo lists, face search) it loads the photo from the server (E9), place and device too. */
    @Test
    public void openedByIdLoadsThePhotoFromTheServer() throws Exception {
        String title = "by id " + System.nanoTime();
        JsonObject upload = StandIn.uploadFacePhoto(login.getToken());
        StandIn.publish(login.getToken(), upload, title, "2", "", "", "", extra("上海市", "Pixel 8"));
        int nid = upload.get("nid").getAsInt();
        // One comment is added before opening, so the count loaded by id must read 1.
        StandIn.call("http://api.example/faceweb_new/api/comment", login.getToken(), "nid", "" + nid, "subject", "hello");

        final PictureDetailActivity detail = openById(nid);

        // An empty title means the load by id has not returned yet.
        StandIn.await(() -> text(detail, R.id.facelinkTitle).length() > 0);
        assertEquals("@alice " + title + " #朋友#", text(detail, R.id.facelinkTitle));
        assertEquals("上海市", text(detail, R.id.location));
        assertEquals("Pixel 8", text(detail, R.id.device));
        assertEquals("1", text(detail, R.id.commentCount));
    }

    /** Job 13: comments newest first, ten a page; load more at the end of the list; an empty page ends it. */
    @Test
    public void commentsNewestFirstLoadMoreUntilTheEnd() throws Exception {
        int nid = StandIn.publishFacePhoto(login.getToken(), "comments " + System.nanoTime(), "", "", "", "").get("nid").getAsInt();
        // Twelve comments: a first page of ten (c12 down to c3), then a second page of two (c2 and
        // c1).
        for (int i = 1; i <= 12; i++) {
            StandIn.call("http://api.example/faceweb_new/api/comment", login.getToken(), "nid", "" + nid, "subject", "c" + i);
        }

        PictureDetailActivity detail = openById(nid);
        final IRecyclerView list = (IRecyclerView) detail.findViewById(R.id.commentsRecyclerView);
        StandIn.await(() -> commentCount(list) == 10);
        assertEquals("c12", comment(list, 0).mCommentTv.getText().toString());
        assertEquals("c3", comment(list, 9).mCommentTv.getText().toString());

        // Reaching the end triggers load more, which appends c2 and c1.
        scrollToEnd(list);
        StandIn.await(() -> commentCount(list) == 12);
        assertEquals("c1", comment(list, 11).mCommentTv.getText().toString());

        // A third load returns an empty page, which sets the footer to THE_END and adds nothing.
        scrollToEnd(list);
        final LoadMoreFooterView footer = (LoadMoreFooterView) list.getLoadMoreFooterView();
        StandIn.await(() -> footer.getStatus() == LoadMoreFooterView.Status.THE_END);
        assertEquals(12, commentCount(list));
    }

    /** Job 14: a comment sent through the keyboard goes to the server, shows first and counts. */
    @Test
    public void commentSentThroughKeyboardShowsFirstAndReachesServer() throws Exception {
        int nid = StandIn.publishFacePhoto(login.getToken(), "comment " + System.nanoTime(), "", "", "", "").get("nid").getAsInt();
        StandIn.call("http://api.example/faceweb_new/api/comment", login.getToken(), "nid", "" + nid, "subject", "first");
        PictureDetailActivity detail = openById(nid);
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.commentsRecyclerView);
        // The list starts with the one seeded comment, so a count of 2 marks the one just sent.
        StandIn.await(() -> commentCount(list) == 1);

        send(detail, "nice photo");
        StandIn.await(() -> commentCount(list) == 2);

        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("nice photo", comment(list, 0).mCommentTv.getText().toString());
        assertEquals("alice", comment(list, 0).mAuthorName.getText().toString());
        assertEquals("first", comment(list, 1).mCommentTv.getText().toString());
        assertEquals("2", text(detail, R.id.commentCount));
        // Reads the comments straight from the server, where the new one also comes first.
        JsonArray held = StandIn.call(COMMENTS + nid + "/0--?nid=" + nid, login.getToken()).getAsJsonArray("data");
        assertEquals(2, held.size());
        assertEquals("nice photo", held.get(0).getAsJsonObject().get("comment").getAsString());
    }

    /** Job 14: empty text is refused with a toast and nothing is sent. */
    @Test
    public void emptyCommentShowsToastAndSendsNothing() throws Exception {
        int nid = StandIn.publishFacePhoto(login.getToken(), "empty " + System.nanoTime(), "", "", "", "").get("nid").getAsInt();
        final PictureDetailActivity detail = openById(nid);
        // Waits for the count to load, so the 0 checked later comes from the server and not from
        // an unset field.
        StandIn.await(() -> text(detail, R.id.commentCount).length() > 0);

        // An empty send is refused on the screen; the server list read afterwards must still be
        // empty.
        send(detail, "");

        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(detail, R.id.commentCount));
        assertEquals(0, StandIn.call(COMMENTS + nid + "/0--?nid=" + nid, login.getToken()).getAsJsonArray("data").size());
    }

    /** Job 14: opened by the id of a photo that is not there, the screen says so and a comment sent then is dropped. */
    @Test
    public void unknownPhotoByIdShowsItsErrorAndDropsAComment() throws Exception {
        // 99999999 is an id with no photo; the screen reports that with a toast.
        PictureDetailActivity detail = openById(99999999);
        StandIn.await(() -> "图片不存在".equals(ShadowToast.getTextOfLatestToast()));

        send(detail, "hello");
        // await is called with a condition that is already true before the latest toast is read
        // again; it must still be the not-found text.
        StandIn.await(() -> true);
        assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Jobs 10 and 11 on the detail: a like or follow the server refuses (session ended) closes the loading dialog. */
    @Test
    public void refusedLikeAndFollowCloseTheLoadingDialog() throws Exception {
        // bob owns the photo, so alice can like and follow from its detail; ending alice's session
        // after opening makes both calls refused.
        String bob = StandIn.login("bob", "bob123").get("token").getAsString();
        String title = "refused " + System.nanoTime();
        StandIn.publishFacePhoto(bob, title, "", "", "", "");
        PictureDetailActivity detail = openByEntity(latestFeedItem(title));
        StandIn.endSession(login.getToken());

        // Each click must show the loading dialog at once, and the refusal must close it again.
        for (int id : new int[] {R.id.activity_detail_picture_like_container, R.id.activity_detail_picture_follow_container}) {
            detail.findViewById(id).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // The refused like leaves the counter at 0.
        assertEquals("0", text(detail, R.id.likeCounter));
    }

    /** Job 15: tapping the image opens the big image viewer on that image's URL. */
    @Test
    public void tappingImageOpensBigImageWithItsUrl() throws Exception {
        String title = "big " + System.nanoTime();
        StandIn.publishFacePhoto(login.getToken(), title, "", "", "", "");
        FaceLinkPictureModel item = latestFeedItem(title);
        PictureDetailActivity detail = openByEntity(item);

        detail.findViewById(R.id.image).performClick();

        // The viewer is started from the detail itself, so its intent is read from the detail's
        // shadow, not the host's.
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(BigImagePagerActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(item.getFacelink_img().getSrc(), big.getStringArrayListExtra(BigImagePagerActivity.INTENT_IMGURLS).get(0));
        assertEquals(AppDirectories.getDownloadDir(), big.getStringExtra(BigImagePagerActivity.INTENT_DOWNLOAD_DIR));
    }

    /** Job 38: tapping the place of a photo that has one opens the map with a marker there; without one, nothing. */
    @Test
    public void placeOpensMapWithMarkerAtThePhotosPlace() throws Exception {
        String title = "map " + System.nanoTime();
        JsonObject upload = StandIn.uploadFacePhoto(login.getToken());
        // 39.9 and 116.4 are the latitude and longitude; the second publish below passes empty
        // ones.
        StandIn.publish(login.getToken(), upload, title, "", "", "39.9", "116.4", extra("北京市", "Pixel 9"));
        PictureDetailActivity detail = openByEntity(latestFeedItem(title));

        detail.findViewById(R.id.location).performClick();

        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(AMapActivity.class.getName(), intent.getComponent().getClassName());
        AMapActivity map = Robolectric.buildActivity(AMapActivity.class, intent).setup().get();
        MapView mapView = (MapView) map.findViewById(R.id.map);
        // The map must hold a marker at the photo's place, compared within 1e-9, with its info
        // window shown.
        LatLng marker = mapView.getMap().getMapScreenMarkers().get(0).getPosition();
        assertEquals(39.9, marker.latitude, 1e-9);
        assertEquals(116.4, marker.longitude, 1e-9);
        assertTrue(mapView.getMap().getMapScreenMarkers().get(0).isInfoWindowShown());

        String noPlace = "no map " + System.nanoTime();
        StandIn.publish(login.getToken(), StandIn.uploadFacePhoto(login.getToken()), noPlace, "", "", "", "", extra("北京市", "Pixel 9"));
        PictureDetailActivity other = openByEntity(latestFeedItem(noPlace));
        other.findViewById(R.id.location).performClick();
        // Without a place, tapping the location starts nothing.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    /** The latest feed's item with this title, as SquareListModel parses it (E7). */
    private static FaceLinkPictureModel latestFeedItem(final String title) throws Exception {
        // Matches are collected by the subscriber; await waits for exactly one, so two items with
        // the same title would never satisfy it.
        final List<FaceLinkPictureModel> found = new ArrayList<FaceLinkPictureModel>();
        // Asks for page 0 with 10 items, so the photo must be among the latest ten in the feed.
        new SquareListModel().getSquareDynamicListData("http://square.example/faceweb_new/api/article-list", 0, 10)
                .subscribe(new Consumer<List<FaceLinkPictureModel>>() {
                    @Override
                    public void accept(List<FaceLinkPictureModel> items) {
                        for (FaceLinkPictureModel item : items) {
                            if (title.equals(item.getFacelink_title())) {
                                found.add(item);
                            }
                        }
                    }
                });
        StandIn.await(() -> found.size() == 1);
        return found.get(0);
    }

    /** Opens the detail as the feeds' holders do (entity JSON, position), from a host screen. */
    private PictureDetailActivity openByEntity(FaceLinkPictureModel item) {
        // 3 is the position argument, as the feeds' holders pass one; the intent the host received
        // then builds the screen.
        PictureDetailActivity.openPictureDetailActivity(host, item, 3);
        return Robolectric.buildActivity(PictureDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Opens the detail as the photo lists and the face search do (id only). */
    private PictureDetailActivity openById(int nid) {
        // The cast to long selects the id overload of openPictureDetailActivity.
        PictureDetailActivity.openPictureDetailActivity(host, (long) nid);
        return Robolectric.buildActivity(PictureDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** How many comments the list holds (its adapter adds the refresh row, the header and the footer). */
    private static int commentCount(RecyclerView list) {
        // Example: one comment gives an item count of 4.
        return list.getAdapter().getItemCount() - 3;
    }

    /** The comment row at index i, brought on screen. */
    private static CommentRecyclerViewItemHolder comment(RecyclerView list, int i) {
        // Comment i sits at adapter position i + 2, after the two leading rows; scrolling there
        // and idling the looper binds its holder.
        list.scrollToPosition(i + 2);
        shadowOf(Looper.getMainLooper()).idle();
        return (CommentRecyclerViewItemHolder) list.findViewHolderForAdapterPosition(i + 2);
    }

    /** Types the text into the chat keyboard and taps its send button. */
    private static void send(PictureDetailActivity detail, String text) {
        KJChatKeyboard keyboard = (KJChatKeyboard) detail.findViewById(R.id.chat_msg_input_box);
        keyboard.getEditTextBox().setText(text);
        // The send button is taken to be the last child of the keyboard's first row.
        ViewGroup row = (ViewGroup) keyboard.getChildAt(0);
        ((Button) row.getChildAt(row.getChildCount() - 1)).performClick();
    }

    /** Lets the list settle at its end, as a fling to the bottom does. */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        // Targets the last adapter position and waits until scrolling has stopped.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        StandIn.await(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the extra JSON with only the city and model set, as Gson serializes FacelinkExtra.
     */
    private static String extra(String city, String model) {
        FacelinkExtra extra = new FacelinkExtra();
        FacelinkExtra.Address address = new FacelinkExtra.Address();
        address.setCity(city);
        extra.setAddress(address);
        extra.setModel(model);
        return new Gson().toJson(extra);
    }
}
