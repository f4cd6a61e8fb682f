/*
 * Checks the square's hot tab against the test server. It covers the photo cards with their
 * titles, like counts and image width, paging by swipes until the load-more footer reports the
 * end, and the horizontal strip of hot faces together with the full hot faces screen it opens.
 * Before each test the app signs in, and the same token is used to publish data; MainActivity is
 * then built and the test waits for the hot fragment's list. Server-side reads such as the page
 * totals and the face order are compared with what the adapters show. LikeTest reuses the static
 * helpers to find the list and a card in it.
 */
package com.seltador.facelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.square.activity.SwipingFaceActivity;
import com.seltador.facelink.ui.square.fragment.SquareHotFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 5 and 6: the hot photos list with load-more; the hot faces strip and the full hot faces list. */
@RunWith(RobolectricTestRunner.class)
public class HotFeedTest {

    /**
     * Also used by LikeTest to build the single-photo endpoint.
     */
    static final String API = "http://api.example/faceweb_new/api/";

    private Login login;

    /**
     * Runs before each test, so every test starts with the server up and the app holding a
     * session. The login supplies the token for direct server calls.
     */
    @Before
    public void signIn() throws Exception {
        StandIn.start();
        login = StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123");
    }

    @Test
    public void hotListShowsPhotosWithTitleAndLikesAndLoadsMoreUntilEmptyPage() throws Exception {
        String prefix = "hot-" + System.nanoTime() + "-";
        List<String> titles = new ArrayList<>();
        JsonObject last = null;
        for (int i = 0; i < 11; i++) { // more than the server's page of 10
            titles.add(prefix + i);
            last = StandIn.publishFacePhoto(login.getToken(), prefix + i, "3", "", "", "");
        }
        String bobToken = StandIn.login("bob", "bob123").get("token").getAsString();
        // One like from a second account on the newest photo, so that photo's card should show a
        // like count of 1.
        StandIn.call(API + "facelink/like", bobToken, "like_nid", last.get("nid").getAsString());

        IRecyclerView irc = hotList(Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get());
        View card = scrollToCard(irc, prefix + 10);
        assertEquals("1", text(card, R.id.likeCounter));
        StandIn.await(() -> ((ImageView) card.findViewById(R.id.image_view_image)).getDrawable() != null);
        // The card image is half the list's width; for example, a 1080-pixel-wide list gives 540.
        assertEquals(irc.getWidth() / 2, card.findViewById(R.id.image_view_image).getLayoutParams().width);

        Set<String> seen = new HashSet<>();
        LoadMoreFooterView footer = (LoadMoreFooterView) irc.getLoadMoreFooterView();
        irc.scrollToPosition(0);
        // At most 80 swipes. Titles are collected before each swipe so that every card passing
        // through view is recorded, and the loop stops once the footer reaches THE_END.
        for (int i = 0; i < 80 && footer.getStatus() != LoadMoreFooterView.Status.THE_END; i++) {
            collectTitles(irc, seen);
            swipeUp(irc);
        }
        // Picks up the cards left on screen after the final swipe.
        collectTitles(irc, seen);

        assertEquals(LoadMoreFooterView.Status.THE_END, footer.getStatus());
        assertTrue(footer.isShown());
        assertTrue(seen.containsAll(titles));
        assertEquals(publishedCount(), irc.getAdapter().getItemCount() - 3); // refresh row, header, footer
    }

    @Test
    public void hotFacesStripAndMoreListShowSearchedFace() throws Exception {
        String name = "face-" + System.nanoTime();
        JsonObject upload = StandIn.publishFacePhoto(login.getToken(), name, "3", "", "", "");
        // The upload reply lists the detected faces. The first face's face_id is labelled on the
        // article below, with the photo's title as its name.
        int faceId = upload.getAsJsonArray("facephoto").get(0).getAsJsonObject().get("face_id").getAsInt();
        StandIn.call(API + "facelink/addArticle", login.getToken(), "nid", upload.get("nid").getAsString(),
                "title", name, "labels", faceId + ",10,10," + name + ";");
        for (int i = 0; i < 2; i++) { // two searches of the face
            StandIn.call("http://server.example/faceweb_new/api/facelink/get_face_information", null, "face_id", String.valueOf(faceId));
        }
        // The strip and the full list are expected to follow the server's hot faces order, so this
        // index locates the face in both.
        int index = faceIndex(faceId);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        IRecyclerView irc = hotList(activity);
        RecyclerView strip = (RecyclerView) irc.findViewById(R.id.faceHorizontalRecyclerView);
        // Waits until the strip's adapter holds the face, then scrolls and idles the looper so
        // that its view holder is bound before it is read. The count text is expected to carry the
        // 2 from the two lookups above.
        StandIn.await(() -> strip.getAdapter().getItemCount() > index);
        strip.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        View face = strip.findViewHolderForAdapterPosition(index).itemView;
        assertEquals("刷脸 2", text(face, R.id.swipingCount));
        StandIn.await(() -> ((ImageView) face.findViewById(R.id.faceImage)).getDrawable() != null);

        irc.findViewById(R.id.btnMore).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwipingFaceActivity.class.getName(), next.getComponent().getClassName());
        SwipingFaceActivity list = Robolectric.buildActivity(SwipingFaceActivity.class, next).setup().get();
        IRecyclerView rows = (IRecyclerView) list.findViewById(R.id.irc);
        StandIn.await(() -> rows.getAdapter().getItemCount() > index + 3);
        // The full list's face rows start two positions in, so the face sits at index + 2. Waiting
        // for more than index + 3 items makes sure that row exists.
        rows.scrollToPosition(index + 2);
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.findViewHolderForAdapterPosition(index + 2).itemView;
        assertEquals(name, text(row, R.id.label));
        assertEquals("刷脸 2", text(row, R.id.face_count));
        StandIn.await(() -> ((ImageView) row.findViewById(R.id.authorProfile)).getDrawable() != null);

        rows.scrollToPosition(0);
        FeedScreen.swipe(rows, 50, 400, 1); // pull down: the list comes again and the refresh row closes
        // Row 0 is the refresh row; a height of 0 means the refresh has finished and the row has
        // collapsed.
        StandIn.await(() -> rows.findViewHolderForAdapterPosition(0).itemView.getLayoutParams().height == 0);
        LoadMoreFooterView footer = (LoadMoreFooterView) rows.getLoadMoreFooterView();
        // Swipes up at most 40 times, until the footer starts loading. GONE afterwards means the
        // load-more request has completed.
        for (int i = 0; i < 40 && footer.getStatus() != LoadMoreFooterView.Status.LOADING; i++) {
            FeedScreen.swipe(rows, 400, 50, 1); // up to the end: load more
        }
        StandIn.await(() -> footer.getStatus() == LoadMoreFooterView.Status.GONE);
        assertTrue(rows.getAdapter().getItemCount() > index + 3);
    }

    /**
     * Returns the list of the first SquareHotFragment it finds. It waits until that list holds
     * more than its three fixed rows (refresh row, header, footer), so at least one card is bound;
     * without a hot fragment the test fails.
     */
    static IRecyclerView hotList(MainActivity activity) throws Exception {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SquareHotFragment) {
                IRecyclerView irc = (IRecyclerView) f.getView().findViewById(R.id.irc);
                StandIn.await(() -> irc.getAdapter().getItemCount() > 3);
                return irc;
            }
        }
        throw new AssertionError("no hot fragment");
    }

    /** Scrolls down the list (as a user would) until the card with the title is on screen. */
    static View scrollToCard(IRecyclerView irc, String title) {
        // Starts from the top and scrolls half a list height per step, for up to 40 steps,
        // checking the attached children after each step. Children without a title view, such as
        // the header, are skipped.
        irc.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 40; i++) {
            for (int c = 0; c < irc.getChildCount(); c++) {
                View child = irc.getChildAt(c);
                if (child.findViewById(R.id.facelinkTitle) != null && title.equals(text(child, R.id.facelinkTitle))) {
                    return child;
                }
            }
            irc.scrollBy(0, irc.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no card " + title);
    }

    /**
     * Fails with an exception if the id is missing under parent or does not belong to a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void collectTitles(IRecyclerView irc, Set<String> seen) {
        for (int c = 0; c < irc.getChildCount(); c++) {
            TextView title = (TextView) irc.getChildAt(c).findViewById(R.id.facelinkTitle);
            if (title != null) {
                seen.add(title.getText().toString());
            }
        }
    }

    /** A finger dragged up over most of the list, held still, then lifted (no fling); the list settles. */
    private static void swipeUp(View list) {
        // Ten moves, 20 ms apart, carry the finger from 80% to 20% of the height; on a 1000-pixel
        // list that is 800 to 200 in 60-pixel steps. The last move repeats the end point 800 ms
        // after touch-down, so the velocity at lift is near zero and no fling starts.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float from = list.getHeight() * 0.8f;
        float to = list.getHeight() * 0.2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 810, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the footer's 1 s before the request
    }

    /** Published photos on the server: E5 pages until an empty one. */
    private int publishedCount() throws Exception {
        int count = 0;
        // Sums the page sizes until a page comes back empty. For example, 11 photos in pages of 10
        // are read as 10, 1 and then 0, giving 11.
        for (int page = 0; ; page++) {
            JsonArray data = StandIn.call(API + "hot/dynamic-list/page?page=" + page, login.getToken()).getAsJsonArray("data");
            if (data.size() == 0) {
                return count;
            }
            count += data.size();
        }
    }

    /** The face's place in the server's hot faces order (E6). */
    private int faceIndex(int faceId) throws Exception {
        // Scans the whole order; a face that is absent from it fails the test.
        JsonArray faces = StandIn.call(API + "facelink/face_swiping_order", null, "x", "").getAsJsonArray("data");
        for (int i = 0; i < faces.size(); i++) {
            if (faces.get(i).getAsJsonObject().get("face_id").getAsInt() == faceId) {
                return i;
            }
        }
        throw new AssertionError("face " + faceId + " not in the hot faces");
    }
}
