/*
 * Drives one session end to end: it logs in, builds MainActivity from the intent the login starts,
 * selects the application tab and checks the web view's URL, cookie and page text. It then plays
 * the page's side of the JS bridge: pageSends hands a JSON message to the object the WebView
 * exposes, and answer waits until the bridge evaluates a script carrying that callback id, then
 * unwraps the reply. The image request goes through the album screens and back into MainActivity
 * through a new intent, after which only the compressed copy in the external cache is served to
 * the page and accepted for upload.
 */
package com.seltador.facelink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.user.activity.LoginActivity;
import com.seltador.facelink.util.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

/**
 * Job 37: the application tab loads the web app (E37) from the stand-in with the session cookie;
 * the test plays the page's part of the bridge (Robolectric's WebView runs no JavaScript): it
 * sends the messages the page's script sends and reads the answers the bridge evaluates in the page.
 * The image the page asks for is picked through the album screens (AlbumScreens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplicationTest {

    /**
     * Every reply the bridge evaluates starts with this call and ends with ");", which answer
     * strips to get the JSON string literal.
     */
    private static final String TO_PAGE = "window.WebViewJavascriptBridge._handleMessageFromNative(";

    /**
     * Set once the application tab is shown; pageSends and answer both read through it.
     */
    private BridgeWebView web;

    @Test
    public void webAppPageWithSessionCookieAndItsBridgeCallsAnswered() throws Exception {
        StandIn.start();
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) loginScreen.findViewById(R.id.username)).setText("alice");
        ((EditText) loginScreen.findViewById(R.id.password)).setText("alice123");
        loginScreen.findViewById(R.id.login_btn).performClick();
        // MainActivity is built from the intent awaitStartedActivity returns after the login
        // click.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                PasswordLoginTest.awaitStartedActivity()).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_APPLICATION).select();
        // The web view exists only after the tab's fragment is added, which showTab commits at
        // once on select.
        web = (BridgeWebView) main.findViewById(R.id.webView);
        Login login = LoginStore.loadLogin(main);

        String url = shadowOf((WebView) web).getLastLoadedUrl();
        assertEquals("https://app-server.example/webapp/#/webview-list/android", url);
        String cookie = CookieManager.getInstance().getCookie(url);
        // The cookie for the page URL must be the login's session_name joined by = to its sessid.
        assertEquals(login.getSession_name() + "=" + login.getSessid(), cookie);
        // Fetched outside the WebView with that cookie, so the page text shows whether the server
        // sees the request as logged in.
        String page = fetch(url, cookie);
        assertTrue(page, page.contains("已登录: alice") && page.contains("'androidUploadImage'"));
        // Robolectric never finishes a load by itself, so onPageFinished is called by hand; the
        // last script the bridge evaluates must then mention WebViewJavascriptBridgeReady.
        shadowOf((WebView) web).getWebViewClient().onPageFinished(web, url);
        assertTrue(shadowOf((WebView) web).getLastEvaluatedJavascript().contains("WebViewJavascriptBridgeReady"));

        JsonObject info = pageCalls("androidGetLoginInfo", null).getAsJsonObject("data");
        assertEquals("alice", info.getAsJsonObject("user").get("name").getAsString());
        assertEquals(login.getToken(), info.get("token").getAsString());
        assertEquals(login.getSessid(), pageCalls("androidGetCookie", null).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("value").getAsString());
        // At xhdpi the density is 2, so 16 dp gives 32 px.
        assertEquals(32, pageCalls("androidDp2Px", "16").get("data").getAsInt());

        AlbumScreens.allowStorage();
        AlbumScreens.writeImage(AlbumScreens.album("WebApp"), "web.png");
        // The callback id is kept because the reply to this call only arrives after the user picks
        // an image and MainActivity gets its new intent.
        String select = pageSends("androidSelectImage", "1");
        AlbumScreens.pick(AlbumScreens.next(AlbumActivity.class), "WebApp");
        // Paused, given the intent the app starts after compressing, then resumed, as Android
        // delivers onNewIntent to a running activity.
        controller.pause().newIntent(PasswordLoginTest.awaitStartedActivity()).resume(); // MainActivity.openApplicationFragment
        String local = answer(select).get("data").getAsString();
        // The reply is the localhost URL prefix followed by an absolute path, so cutting the
        // prefix leaves the file.
        File photo = new File(local.substring("http://localhost".length()));
        assertEquals(main.getExternalCacheDir(), photo.getParentFile()); // the compressed copy
        // The WebViewClient must serve that localhost URL with exactly the file's bytes.
        WebResourceResponse served = shadowOf((WebView) web).getWebViewClient().shouldInterceptRequest(web, request(local));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), readAll(served.getData()));
        // the picked photo itself lies outside the app's cache folder: the page gets only the copy
        assertNull(shadowOf((WebView) web).getWebViewClient().shouldInterceptRequest(web,
                request("http://localhost" + new File(AlbumScreens.album("WebApp"), "web.png"))));
        JsonObject upload = pageCalls("androidUploadImage", local);
        assertEquals(1, upload.get("success").getAsInt());
        assertTrue(upload.toString(), upload.get("fid").getAsInt() > 0);

        // A bare path without the localhost prefix is refused with success 0 and that message.
        JsonObject bad = pageCalls("androidUploadImage", photo.getAbsolutePath());
        assertEquals(0, bad.get("success").getAsInt());
        assertEquals("uri error!", bad.get("msg").getAsString());

        // A form's file input: the page's chooser callback gets the image the user picks.
        final Uri[] chosen = new Uri[1];
        WebChromeClient chrome = shadowOf((WebView) web).getWebChromeClient();
        Method openFileChooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class); // what WebView calls
        // setAccessible lets invoke reach the method even when the client's own class is not
        // public.
        openFileChooser.setAccessible(true);
        openFileChooser.invoke(chrome, (ValueCallback<Uri>) uri -> chosen[0] = uri);
        // The chooser starts a GET_CONTENT intent; receiveResult feeds the chosen file back
        // through the activity's result to the callback.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Uri.fromFile(photo), chosen[0]);
    }

    private JsonObject pageCalls(String handler, String data) throws Exception {
        return answer(pageSends(handler, data));
    }

    /**
     * What the page's bridge does for callHandler(handler, data, callback): sends its JSON message
     * to the object the WebView exposes; answers the callback's id.
     */
    private String pageSends(String handler, String data) {
        // nanoTime keeps each id distinct, so answer can tell this call's reply from earlier ones.
        String callbackId = "cb_" + handler + "_" + System.nanoTime();
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handler);
        message.addProperty("data", data);
        message.addProperty("callbackId", callbackId);
        ((BridgeWebView.NativeSide) shadowOf((WebView) web).getJavascriptInterface("WebViewJavascriptBridgeNative"))
                .send(message.toString());
        return callbackId;
    }

    /** What comes back to the page's callback of that id. */
    private JsonObject answer(String callbackId) throws Exception {
        // Only the last evaluated script is checked, so each reply must be read before another
        // bridge call is answered.
        StandIn.await(() -> shadowOf((WebView) web).getLastEvaluatedJavascript().contains(callbackId));
        String js = shadowOf((WebView) web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith(TO_PAGE) && js.endsWith(");"));
        String literal = js.substring(TO_PAGE.length(), js.length() - 2);
        // The argument is a JSON string literal whose content is the message JSON, hence the two
        // parses.
        JsonObject response = JsonParser.parseString(JsonParser.parseString(literal).getAsString()).getAsJsonObject();
        assertEquals(callbackId, response.get("responseId").getAsString());
        // responseData is again a JSON string, parsed into the object the handler replied with.
        return JsonParser.parseString(response.get("responseData").getAsString()).getAsJsonObject();
    }

    private static String fetch(String url, String cookie) throws Exception {
        // A plain URLConnection, not the WebView, so the cookie header is set by hand.
        URLConnection connection = new URL(url).openConnection();
        connection.setRequestProperty("Cookie", cookie);
        try (InputStream in = connection.getInputStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    /**
     * Builds a GET request for shouldInterceptRequest that carries the URL, is not for the main
     * frame, and has no headers.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override public boolean isForMainFrame() {
                return false;
            }

            @Override public boolean isRedirect() {
                return false;
            }

            @Override public boolean hasGesture() {
                return false;
            }

            @Override public String getMethod() {
                return "GET";
            }

            @Override public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The loop stops when read returns -1 at the end of the stream; it never returns 0 here,
        // since the 8192-byte buffer is not empty.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
