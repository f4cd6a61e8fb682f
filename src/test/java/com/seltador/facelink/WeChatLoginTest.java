/*
 * Plays WeChat's side of the sign-in under Robolectric. The @Before starts the StandIn server and
 * installs a package named com.tencent.mm, signed with the signature the SDK itself holds, which
 * is read by reflection. clickWxLogin presses the login button and rebuilds the SendAuth.Req from
 * the Intent sent to that package. answer sends a SendAuth.Resp through the SDK's message channel,
 * as if from that package, and returns the Intent that reaches WXEntryActivity. The tests build
 * WXEntryActivity with it and check the next started activity, LoginStore, the OkGo header and the
 * login state.
 */
package com.seltador.facelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.welcomepage.Activity.WXLoginActivity;
import com.seltador.facelink.util.LoginStore;
import com.seltador.facelink.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Job 2: sign in with WeChat. The test plays WeChat's part; the code goes to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    private static final String WECHAT = "com.tencent.mm";

    private final InstaMaterialApplication app = (InstaMaterialApplication) RuntimeEnvironment.getApplication();

    @Before
    public void installWeChat() throws Exception {
        StandIn.start();
        // The constant is read by reflection; it is a static field, hence get(null) below.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        // The installed package carries the same signature the SDK expects of WeChat.
        wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void wxLoginButtonAsksWeChatForUserInfo() {
        SendAuth.Req req = clickWxLogin();

        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("wechat_sdk_demo_test", req.state);
    }

    @Test
    public void weChatOkAnswerSignsInAtServerAndOpensMain() throws Exception {
        SendAuth.Req req = clickWxLogin();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        // A code unique to each run, so the server never sees the same code twice.
        resp.code = "wx-code-" + System.nanoTime();
        // The state is echoed back from the request, as WeChat would return it.
        resp.state = req.state;

        Robolectric.buildActivity(WXEntryActivity.class, answer(resp)).setup();
        // Main starts only after the server call completes, so the test waits for it.
        Intent next = PasswordLoginTest.awaitStartedActivity();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Login login = LoginStore.loadLogin(app);
        assertTrue(login.getUser().getName().startsWith("微信用户"));
        assertEquals(404, PasswordLoginTest.likeMissingPhoto(login.getToken()));
        assertEquals(login.getToken(), OkGo.getInstance().getCommonHeaders().headersMap.get("X-CSRF-TOKEN"));
        // Login state 1 matches what StartTest stores for a signed-in cold start.
        assertEquals(1, app.getLoginState());
    }

    @Test
    public void weChatCancelStartsNothingAndStoresNothing() {
        clickWxLogin();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode -2 is the cancel answer this test is named for.
        resp.errCode = -2;

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(resp)).setup().get();

        assertTrue(entry.isFinishing()); // translucent: left open it would take the touches meant for the screen below
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(LoginStore.loadLogin(app));
        // Login state 0 shows that cancelling leaves the app signed out.
        assertEquals(0, app.getLoginState());
    }

    @Test
    public void weChatErrorOrRefusedCodeClosesEntryAndStoresNothing() throws Exception {
        clickWxLogin();
        SendAuth.Resp failed = new SendAuth.Resp();
        failed.errCode = -1; // WeChat's general error
        // On an error, the entry finishes during setup; the empty code below needs await because
        // the refusal comes back from the server.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer(failed)).setup().get().isFinishing());

        SendAuth.Resp ok = new SendAuth.Resp();
        ok.errCode = 0;
        ok.code = ""; // the server refuses it
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(ok)).setup().get();
        StandIn.await(entry::isFinishing);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(LoginStore.loadLogin(app));
    }

    /** Clicks guide_wx_login and reads back the request the SDK sent to WeChat. */
    private SendAuth.Req clickWxLogin() {
        WXLoginActivity activity = Robolectric.buildActivity(WXLoginActivity.class).setup().get();
        activity.findViewById(R.id.guide_wx_login).performClick();
        // Removes the start the click produced and checks that it went to WeChat's package.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(WECHAT, sent.getComponent().getPackageName());
        // Rebuilding from the extras reads back the fields the SDK wrote into the request.
        return new SendAuth.Req(sent.getExtras());
    }

    /** The Intent WeChat sends back: the SDK's own channel, sent from WeChat's package, with WeChat's token. */
    private Intent answer(SendAuth.Resp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        // The response writes its fields into the bundle the channel carries.
        resp.toBundle(args.bundle);
        // The wrapper reports WeChat's package name, so the message looks as though it was sent
        // from WeChat; assertTrue fails if send reports that it could not deliver.
        assertTrue(MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return WECHAT;
            }
        }, args));
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The token extra goes on the captured Intent before it is returned, next to the fields
        // the SDK put there.
        answer.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return answer;
    }
}
