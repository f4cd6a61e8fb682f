/*
 * Drives the latest feed as a signed-in user who follows another author from one row, then checks
 * that both rows by that author show the followed label while the row by a different author keeps
 * the follow label. It then unfollows from the other row of the same author. Each on-screen state
 * is compared with the server's is_follow flag, which is read from the feed endpoint using the
 * signed-in user's token.
 */
package com.seltador.facelink;

import static com.seltador.facelink.StandIn.await;
import static com.seltador.facelink.FeedScreen.openSquarePage;
import static com.seltador.facelink.FeedScreen.row;
import static com.seltador.facelink.FeedScreen.rowText;
import static com.seltador.facelink.FeedScreen.rowTitle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seltador.facelink.ui.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 11: following and unfollowing a photo's author from a row of the latest feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // four rows shown at once
public class FollowTest {

    @Test
    public void followButtonTogglesTheAuthorOnEveryRowAndAtTheServer() throws Exception {
        StandIn.start();
        String bob = StandIn.login("bob", "bob123").get("token").getAsString();
        String carol = StandIn.login("carol", "carol123").get("token").getAsString();
        // A run-unique title prefix keeps photos left on the test server by earlier runs from
        // matching these rows.
        String run = "follow-" + System.nanoTime() + "-";
        StandIn.publishFacePhoto(bob, run + "bob1", "", "", "", "");
        StandIn.publishFacePhoto(carol, run + "carol", "", "", "", "");
        StandIn.publishFacePhoto(bob, run + "bob2", "", "", "", "");
        String alice = StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123").getToken();
        // The feed is newest first, so rows 0 to 3 should hold the four photos in reverse order of
        // publishing: the user's own photo, then the third, second and first. The wait checks both
        // ends of that order.
        StandIn.publishFacePhoto(alice, run + "own", "", "", "", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        IRecyclerView list = openSquarePage(main, 1);
        await(() -> (run + "own").equals(rowTitle(list, 0)) && (run + "bob1").equals(rowTitle(list, 3)));
        assertEquals(View.GONE, followButton(list, 0).getVisibility()); // no follow button on one's own photo
        assertEquals("+ 关注", followText(list, 1));

        // Row 1 has the same author as row 3, so following from row 1 must also flip row 3. Row 2,
        // by a different author, must stay unfollowed.
        followButton(list, 1).performClick();
        await(() -> "已关注".equals(followText(list, 3)));
        assertEquals("已关注", followText(list, 1));
        assertEquals("+ 关注", followText(list, 2));
        assertEquals(1, isFollow(alice, run + "bob1"));
        assertEquals(0, isFollow(alice, run + "carol"));

        // Row 1 shares this author, so unfollowing from row 3 must return row 1 to the follow
        // label too.
        followButton(list, 3).performClick();
        await(() -> "+ 关注".equals(followText(list, 1)));
        assertEquals("+ 关注", followText(list, 3));
        assertEquals(0, isFollow(alice, run + "bob2"));
    }

    private static View followButton(IRecyclerView list, int index) {
        return row(list, index).findViewById(R.id.square_list_item_btnFollow);
    }

    private static String followText(IRecyclerView list, int index) {
        return rowText(list, index, R.id.square_list_item_btnFollow);
    }

    /** is_follow of the photo titled title in the latest feed as the session of token sees it (E7). */
    private static int isFollow(String token, String title) throws Exception {
        // Only the first page of the latest feed is read. This run's photos are the newest, so
        // they are expected on it, and a title that is missing fails the test.
        JsonObject feed = StandIn.call("http://square.example/faceweb_new/api/article-list?page=0", token);
        for (JsonElement item : feed.getAsJsonArray("data")) {
            if (item.getAsJsonObject().get("facelink_title").getAsString().equals(title)) {
                return item.getAsJsonObject().get("is_follow").getAsInt();
            }
        }
        throw new AssertionError(title + " is not in the feed");
    }
}
