/*
 * Drives WelcomeActivity under Robolectric to check where a cold start leads. With nothing stored,
 * it must start WXLoginActivity at once and finish itself. With a login saved through LoginStore
 * and login state 1, InstaMaterialApplication.onCreate must put the stored token into OkGo's
 * common X-CSRF-TOKEN header. Only after the welcome timer and animation may it open MainActivity,
 * whose tabs then show. The second test depends on this order: save the login, set the state, then
 * run onCreate, and idle the main looper only after a real sleep has let the timer fire.
 */
package com.seltador.facelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.model.User;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.welcomepage.Activity.WXLoginActivity;
import com.seltador.facelink.ui.welcomepage.Activity.WelcomeActivity;
import com.seltador.facelink.util.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 1: the launcher's start decides between the WeChat sign-in and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void coldStartWithoutLoginShowsWeChatLogin() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();

        // getNextStartedActivity removes the start that setup() recorded, so each start can be
        // read only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
    }

    @Test
    public void coldStartWithStoredLoginRestoresTokenAndOpensMainAfterWelcome() throws Exception {
        Login login = new Login();
        login.setSessid("s1");
        login.setSession_name("SESS1");
        login.setToken("token-1");
        User user = new User();
        user.setUid(1);
        user.setName("alice");
        login.setUser(user);
        InstaMaterialApplication app = (InstaMaterialApplication) RuntimeEnvironment.getApplication();
        LoginStore.saveLogin(login, app);
        app.setLoginState(1);
        app.onCreate(); // a cold start with what an earlier run stored

        // The header is read straight after onCreate, before any activity exists, so the restore
        // has to happen in the application itself.
        assertEquals("token-1", OkGo.getInstance().getCommonHeaders().headersMap.get("X-CSRF-TOKEN"));

        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // peek leaves the queue as it is for the read further down; null proves that setup() alone
        // starts nothing while a login is stored.
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        Thread.sleep(800); // the 500 ms timer runs on a scheduler thread
        // idle runs whatever the timer thread posted to the paused main looper; idleFor then moves
        // the clock past the animation so its end can start the next screen.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the 1 s scale animation

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());
        assertTrue(Robolectric.buildActivity(MainActivity.class, next).setup().get().findViewById(R.id.main_tabs).isShown());
    }
}
