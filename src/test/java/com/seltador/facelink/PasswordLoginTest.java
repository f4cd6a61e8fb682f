/*
 * Drives LoginActivity under Robolectric through a good password, an empty user name and a wrong
 * password. After each attempt it checks what is left behind: the started screen, the stored
 * login, OkGo's common X-CSRF-TOKEN header and the button's progress. Each test begins from
 * openLogin, which calls StandIn.start and builds a fresh LoginActivity; login fills both fields,
 * clicks once and drains the main looper. Server replies arrive off the main thread, so
 * awaitStartedActivity and StandIn.await poll until the app reacts. The two static helpers are
 * package-private, so other classes in this package can call them.
 */
package com.seltador.facelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.dd.processbutton.iml.ActionProcessButton;
import com.lzy.okgo.OkGo;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.user.activity.LoginActivity;
import com.seltador.facelink.ui.welcomepage.Activity.WelcomeActivity;
import com.seltador.facelink.util.LoginStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Job 3: sign in with user name and password (LoginActivity is exported; nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    /**
     * A new instance is built before every test, so no view state carries from one test to the
     * next.
     */
    private LoginActivity activity;

    @Before
    public void openLogin() throws Exception {
        StandIn.start();
        // setup() drives the activity through create, start and resume, so its views and click
        // handlers exist before a test types into them.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void goodPasswordSignsInAtServerAndOpensMainNowAndAtTheNextStart() throws Exception {
        login("alice", "alice123");
        // The reply comes on another thread, so the test waits for the started activity instead of
        // reading it straight after the click.
        Intent next = awaitStartedActivity();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The saved login must hold uid 1 for alice and the same token the app put into OkGo's
        // common header.
        Login login = LoginStore.loadLogin(activity);
        assertEquals(Integer.valueOf(1), login.getUser().getUid());
        assertEquals(login.getToken(), OkGo.getInstance().getCommonHeaders().headersMap.get("X-CSRF-TOKEN"));
        // The server accepts the token, so the like of nid 999999 passes the session check and
        // fails only on the missing photo (404); with no token it answers 403.
        assertEquals(404, likeMissingPhoto(login.getToken()));
        assertEquals(403, likeMissingPhoto(null));

        ((InstaMaterialApplication) RuntimeEnvironment.getApplication()).onCreate(); // a new start of the app
        // Running the application's onCreate again and then the welcome screen checks that the
        // stored login alone leads straight to MainActivity, with no new sign-in.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MainActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyUserNameIsRefusedWithoutSending() {
        // No waiting here: the refusal must happen on the main thread, so the checks run right
        // after login drains the looper.
        login("", "alice123");

        assertEquals("用户名为空", ((TextInputLayout) activity.findViewById(R.id.username_text_input_layout)).getError().toString());
        assertEquals(0, ((ActionProcessButton) activity.findViewById(R.id.login_btn)).getProgress());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(LoginStore.loadLogin(activity));
    }

    @Test
    public void wrongPasswordShowsFailureOnButton() throws Exception {
        login("alice", "wrong");
        final ActionProcessButton button = (ActionProcessButton) activity.findViewById(R.id.login_btn);
        // Progress -1 is the button's failure state; the test polls for it because the refusal
        // comes back from the server on another thread.
        StandIn.await(() -> button.getProgress() == -1);

        assertEquals(-1, button.getProgress());
        assertNull(LoginStore.loadLogin(activity));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Fills both fields and clicks the button once; callers wait for any server result themselves.
     */
    private void login(String name, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(name);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again after a posted reset
    }

    /** Runs the main looper until the app starts an activity (the server answers on another thread). */
    static Intent awaitStartedActivity() throws Exception {
        // peek leaves the intent queued, so the condition can be polled repeatedly; the get below
        // then consumes it, so a second call waits for a new start.
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A like of a missing photo, a write that needs a session: 404 with a valid token, 403 without. */
    static int likeMissingPhoto(String token) throws Exception {
        // Goes straight to the server over HttpURLConnection, outside the app and its OkGo
        // headers, so only the token passed here counts.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example/faceweb_new/api/facelink/like").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // A null token sends no header at all, rather than an empty one.
        if (token != null) {
            connection.setRequestProperty("X-CSRF-TOKEN", token);
        }
        // try-with-resources closes the body stream before the response code is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write("like_nid=999999".getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode returns 4xx statuses instead of throwing, so callers can compare 403 and
        // 404 directly.
        return connection.getResponseCode();
    }
}
