package com.seltador.facelink;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.google.gson.JsonObject;
import com.seltador.facelink.ui.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: like and unlike a photo from its card in the hot list. */
@RunWith(RobolectricTestRunner.class)
public class LikeTest {

    private String nid;
    private String token;
    private View card;

    /** Bob publishes a photo; alice opens the app and finds its card in the hot list. */
    @Before
    public void openBobsPhotoCard() throws Exception {
        StandIn.start();
        String bobToken = StandIn.login("bob", "bob123").get("token").getAsString();
        String title = "like-" + System.nanoTime();
        nid = StandIn.publishFacePhoto(bobToken, title, "3", "", "", "").get("nid").getAsString();
        token = StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123").getToken();
        IRecyclerView irc = HotFeedTest.hotList(Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get());
        card = HotFeedTest.scrollToCard(irc, title);
        assertEquals("0", likes());
    }

    @Test
    public void likeThenUnlikeChangesCountOnScreenAndServer() throws Exception {
        card.findViewById(R.id.RLLike).performClick();
        StandIn.await(() -> likes().equals("1"));
        assertServerLikes(1, 1);

        Thread.sleep(700); // taps within 700 ms (the app's real clock) of the last are dropped
        card.findViewById(R.id.RLLike).performClick();
        StandIn.await(() -> likes().equals("0"));
        assertServerLikes(0, 0);
    }

    @Test
    public void secondTapWithin700msIsDropped() throws Exception {
        card.findViewById(R.id.RLLike).performClick();
        card.findViewById(R.id.RLLike).performClick();
        StandIn.await(() -> likes().equals("1"));
        assertServerLikes(1, 1);
    }

    private String likes() {
        return HotFeedTest.text(card, R.id.likeCounter);
    }

    /** The photo as the server now shows it to alice (E9). */
    private void assertServerLikes(int counter, int isLike) throws Exception {
        JsonObject photo = StandIn.call(HotFeedTest.API + "article-list/" + nid, token).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(counter, photo.get("like_counter").getAsInt());
        assertEquals(isLike, photo.get("is_like").getAsInt());
    }
}
