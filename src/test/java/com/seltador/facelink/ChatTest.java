/*
 * Exercises the inbox and one-to-one chat screens against StandIn. Each test makes fresh accounts
 * through the server, has them send letters to the signed-in account with say, then opens
 * DialogActivity or MessageActivity and reads its list. Server calls go straight to the API with
 * the other account's token rather than through the app. Rows are read either as the texts of
 * shown views (shown) or by binding a new holder at a position (text). Waits use StandIn.await,
 * with the main looper idled or advanced wherever delayed work has to run.
 */
package com.seltador.facelink;

import static com.seltador.facelink.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seltador.facelink.ui.chat.activity.DialogActivity;
import com.seltador.facelink.ui.chat.activity.MessageActivity;
import com.seltador.facelink.ui.chat.widget.inputbox.KJChatKeyboard;
import com.seltador.facelink.ui.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 35 and 36: the inbox and a conversation with another user, signed in as alice. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Base of every server endpoint the tests call directly as another user.
     */
    private static final String API = "http://api.example/faceweb_new/api/facelink/";
    /**
     * User id of the signed-in account, set before each test and used as the addressee of say and
     * as the sender asked about in get_letter_detail_with_uid.
     */
    private int alice;

    @Before
    public void signIn() throws Exception {
        StandIn.start();
        alice = StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123").getUser().getUid();
    }

    @Test
    public void inboxFromThePersonalCenterShowsAConversationAnotherUserStarted() throws Exception {
        JsonObject friend = newUser();
        say(friend, alice, "hello from a friend");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_PERSONAL).select();
        // Runs the work that the tab switch posted on the main thread, so the personal page's
        // message button is present before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btnMessage).performClick();
        DialogActivity inbox = Robolectric.buildActivity(DialogActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.dialogsList);
        await(() -> list.getChildCount() > 0 && shown(list.getChildAt(0)).contains("hello from a friend"));
        List<String> row = shown(list.getChildAt(0)); // name, last message, time, unread count
        assertEquals(name(friend), row.get(0));
        // The time column must be two digits, a dash, two digits, a space and a clock time, for
        // example 03-14 09:05.
        assertTrue(row.get(2), row.get(2).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // One letter received so far gives an unread count of 1.
        assertEquals("1", row.get(3));

        say(friend, alice, "are you there?");
        // Advances the main looper's clock by 15 seconds so that delayed work the inbox posted can
        // run and pick up the second letter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        await(() -> shown(list.getChildAt(0)).contains("are you there?"));

        list.getChildAt(0).performClick();
        Intent chat = shadowOf(inbox).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // The row hands the other user's id and name to the chat screen under these extra keys.
        assertEquals(uid(friend), chat.getIntExtra("sender_id", 0));
        assertEquals(name(friend), chat.getStringExtra("sender_name"));
    }

    @Test
    public void chatSendsGetsTheReplyThroughThePollAndLoadsOlderMessagesToTheEnd() throws Exception {
        JsonObject friend = newUser();
        // Twenty-five letters, old 0 to old 24, are more than the first page of at least ten, so
        // older pages must be loaded later.
        for (int i = 0; i < 25; i++) {
            say(friend, alice, "old " + i);
        }
        MessageActivity chat = open(uid(friend), name(friend));
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.messagesList);
        await(() -> list.getAdapter().getItemCount() >= 10);
        assertEquals("old 24", text(list, 0, R.id.messageText)); // newest at the bottom

        KJChatKeyboard input = (KJChatKeyboard) chat.findViewById(R.id.chat_msg_input_box);
        input.getEditTextBox().setText("hi there");
        sendButton(input).performClick();
        // The sent letter shows at position 0 right after the click, before the server answers;
        // once the send succeeds, a clock time replaces the sending marker in its time field.
        assertEquals("hi there", text(list, 0, R.id.messageText));
        await(() -> text(list, 0, R.id.messageTime).matches("\\d\\d:\\d\\d")); // sent, no longer 发送中
        // Reads the pair's letters back as the other user; the first entry of data is expected to
        // be the one just sent.
        JsonObject atServer = StandIn.call(API + "get_letter_detail_with_uid", token(friend), "sender", "" + alice);
        assertEquals("hi there", atServer.getAsJsonArray("data").get(0).getAsJsonObject().get("message").getAsString());

        say(friend, alice, "reply");
        // Five seconds of main looper time let the chat's poll run and fetch the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> "reply".equals(text(list, 0, R.id.messageText)));

        // Scrolling to the last row inside the condition makes each check reach the end again and
        // ask for the next older page; 27 rows are the 25 old letters plus the sent one and the
        // reply, with old 0 last at position 26.
        await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 27 && "old 0".equals(text(list, 26, R.id.messageText));
        });
        assertEquals("old 1", text(list, 25, R.id.messageText));
        await(() -> { // a page more: none, and the user is told so
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return "无更多消息！".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void noSenderClosesEmptyTextSendsNothingAndARefusedSendShowsFailed() throws Exception {
        // A sender id of 0 makes the chat screen finish at once.
        assertTrue(open(0, "").isFinishing());
        MessageActivity chat = open(999999, "nobody");
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.messagesList);
        KJChatKeyboard input = (KJChatKeyboard) chat.findViewById(R.id.chat_msg_input_box);
        // With the text box empty, the click adds no row.
        sendButton(input).performClick();
        assertEquals(0, list.getAdapter().getItemCount());

        input.getEditTextBox().setText("anyone?");
        sendButton(input).performClick();
        // The refused send stays as the only row, and its time field ends with the failure marker
        // instead of a time.
        await(() -> text(list, 0, R.id.messageTime).endsWith("发送失败"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** A new user (E2 with a new code), so that its letters are the only ones with alice. */
    private static JsonObject newUser() throws Exception {
        // Each call passes a new code built from System.nanoTime, so the callback creates a
        // different account every time; no token is sent.
        return StandIn.call("http://api.example/faceweb_new/csna/wechatplatform/callback?code=chat" + System.nanoTime(), null);
    }

    /** E35 as the user from. */
    private static void say(JsonObject from, int to, String message) throws Exception {
        // Posts a letter through send_chat with the sender's token, addressed by user id.
        StandIn.call(API + "send_chat", token(from), "addressee", "" + to, "message", message);
    }

    /**
     * newUser's answer carries the token at its top level and the account under user, with uid and
     * name inside it.
     */
    private static String token(JsonObject user) {
        return user.get("token").getAsString();
    }

    private static int uid(JsonObject user) {
        return user.getAsJsonObject("user").get("uid").getAsInt();
    }

    private static String name(JsonObject user) {
        return user.getAsJsonObject("user").get("name").getAsString();
    }

    private static MessageActivity open(int sender, String name) {
        // A bare activity serves as the launcher, so the intent that openMessageActivity builds
        // can be taken from its started activities and used to set up the chat screen; the
        // returned screen may already be finishing.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MessageActivity.openMessageActivity(from, sender, name);
        return Robolectric.buildActivity(MessageActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static View sendButton(KJChatKeyboard input) {
        // The send button is the third child of the input box's first child group, so a change to
        // that layout's child order breaks this lookup.
        return ((ViewGroup) input.getChildAt(0)).getChildAt(2);
    }

    /** The text the list's row at position shows in the view id. */
    @SuppressWarnings("unchecked")
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding a new holder at the position reads any row, including ones scrolled off screen
        // such as position 26, without depending on what the list has laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** The texts of the shown text views under view, in order. */
    private static List<String> shown(View view) {
        // Goes depth first with a view's own text before its children's, so a row yields its texts
        // in layout order; only each view's own visibility is checked, not its parents'.
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
