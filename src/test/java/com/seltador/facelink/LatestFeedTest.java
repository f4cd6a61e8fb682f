package com.seltador.facelink;

import static com.seltador.facelink.StandIn.await;
import static com.seltador.facelink.FeedScreen.count;
import static com.seltador.facelink.FeedScreen.openSquarePage;
import static com.seltador.facelink.FeedScreen.rowTitle;
import static com.seltador.facelink.FeedScreen.swipe;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.aspsine.irecyclerview.IRecyclerView;
import com.seltador.facelink.ui.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: the latest ("动态") feed, newest first, with load-more and pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class LatestFeedTest {

    @Test
    public void showsNewestFirstLoadsMoreAndRefreshesFromFirstPage() throws Exception {
        StandIn.start();
        String bob = StandIn.login("bob", "bob123").get("token").getAsString();
        String run = "latest-" + System.nanoTime() + "-";
        for (int i = 0; i <= 10; i++) {
            StandIn.publishFacePhoto(bob, run + i, "", "", "", "");
        }
        StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();

        IRecyclerView list = openSquarePage(main, 1);
        await(() -> count(list) == 10 && (run + 10).equals(rowTitle(list, 0)));

        swipe(list, 400, 50, 40); // up to the end of the first page: the next page is loaded
        await(() -> count(list) > 10);
        swipe(list, 400, 50, 1); // the first row of the next page comes into view
        assertEquals(run + 0, rowTitle(list, 10));

        StandIn.publishFacePhoto(bob, run + 11, "", "", "", "");
        swipe(list, 50, 400, 40); // back to the top
        swipe(list, 50, 400, 1);  // pull down: refresh
        await(() -> (run + 11).equals(rowTitle(list, 0)));
        assertEquals(10, count(list));
    }
}
