/*
 * Builds a signed-in MainActivity and a bare Activity that acts as the caller of MainActivity's
 * static openers. Each opener's intent is captured from the bare activity and handed to the kept
 * controller the way a single-top launch would deliver it: pause, new intent, resume, then the
 * main looper is idled. The tests then check the selected tab and which fragment's view is shown;
 * for the application tab, they also check the JavaScript sent back through the WebView bridge.
 */
package com.seltador.facelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.album.fragment.MyPhotoFragment;
import com.seltador.facelink.ui.application.fragment.ApplicationFragment;
import com.seltador.facelink.ui.findface.fragment.FaceFindFragment;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.square.fragment.SquareHotFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/** Job 4: the main tabs; the openers select a tab and hand their extras to the tab's fragment. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Kept as the controller rather than the activity, so deliver can drive the lifecycle.
     */
    private ActivityController<MainActivity> main;
    private Activity other;

    @Before
    public void openMain() throws Exception {
        StandIn.start();
        StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123");
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // Serves only as a source for startActivity calls; its shadow records the intents the
        // openers start.
        other = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void startsOnSquareWithHotFirstAndOpenerSelectsTab() {
        MainActivity activity = main.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.square_pager);
        assertTrue(activity.findViewById(R.id.square_pager).isShown());
        assertTrue(fragment(SquareHotFragment.class).getUserVisibleHint());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("热门", ((TabLayout) activity.findViewById(R.id.square_tabs)).getTabAt(0).getText());

        // The opener starts its intent from the bare activity; deliver asserts that the intent
        // targets MainActivity and hands it over.
        MainActivity.openMainTabActivity(other, MainActivity.TAB_ALBUM);
        deliver(shadowOf(other).getNextStartedActivity());

        assertEquals(MainActivity.TAB_ALBUM, ((TabLayout) activity.findViewById(R.id.main_tabs)).getSelectedTabPosition());
        assertTrue(fragment(MyPhotoFragment.class).getView().isShown());
        assertFalse(activity.findViewById(R.id.square_pager).isShown());
    }

    @Test
    public void openFaceFindFragmentShowsPickedImageOnFaceFindTab() throws Exception {
        String path = StandIn.facePhoto().getAbsolutePath();
        MainActivity.openFaceFindFragment(other, path);
        deliver(shadowOf(other).getNextStartedActivity());

        FaceFindFragment faceFind = fragment(FaceFindFragment.class);
        assertTrue(faceFind.getView().isShown());
        assertTrue(faceFind.getView().findViewById(R.id.find_face_image_container).isShown());
        // The test expects the image-path extra on the activity's intent to read as an empty
        // string once the face-find tab has shown the picked image.
        assertEquals("", main.get().getIntent().getStringExtra("com.seltador.facelink.ui.findface.fragment.FaceFindFragment.imageUri"));
    }

    @Test
    public void openApplicationFragmentAnswersThePagesImageRequest() throws Exception {
        ((TabLayout) main.get().findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_APPLICATION).select();
        ApplicationFragment application = fragment(ApplicationFragment.class);
        BridgeWebView web = findWebView(application);
        // The page asks for an image with callback id cb_1, and the app answers by starting
        // AlbumActivity.
        pageCalls(web, "{\"handlerName\":\"androidSelectImage\",\"data\":\"1\",\"callbackId\":\"cb_1\"}");
        assertEquals(AlbumActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // The picked path and the fragment tag come back through the opener. The last script run
        // in the WebView must contain the callback id, localhost and the file name.
        MainActivity.openApplicationFragment(other, "/sdcard/x.jpg", "ApplicationFragment1");
        deliver(shadowOf(other).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(application.getView().isShown());
        String js = shadowOf((WebView) web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("cb_1") && js.contains("localhost") && js.contains("x.jpg"));
    }

    /** The activity manager's part for a single-top MainActivity: pause, new intent, resume. */
    private void deliver(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing before the new intent matches the order Android uses to call onNewIntent on a
        // resumed activity.
        main.pause().newIntent(intent).resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // Returns the first attached fragment of the given type; if none is found, the test fails.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static BridgeWebView findWebView(Fragment fragment) {
        return (BridgeWebView) fragment.getView().findViewById(R.id.webView);
    }

    /** What the page's bridge does: sends a JSON message to the object the WebView exposes to it. */
    private static void pageCalls(BridgeWebView web, String json) throws Exception {
        // The bridge object is looked up under its registered name and comes back as a plain
        // Object, so its send(String) is called by reflection. getMethod only finds send if it is
        // public.
        Object nativeSide = shadowOf((WebView) web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        Method send = nativeSide.getClass().getMethod("send", String.class);
        send.invoke(nativeSide, json);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
