/*
 * Exercises CheckActivity, the user page, against the StandIn server in three tests. The first
 * makes a fresh user through the WeChat callback, who publishes a far photo with a tagged face and
 * a near face photo. It then signs in as alice at a GPS fix that matches the near photo, so the
 * nearby feed lists near before far. From row 1's avatar it checks the counters, following,
 * messaging and both tabs, then checks that going back leaves the feed as it was. The other two
 * tests sign in a new user, write an image into an album and pick it through AlbumActivity to
 * replace the background or the avatar. The shown bitmap is then compared with what Glide loads
 * from the URL the server reports. Each test sets the fields app and main itself; there is no
 * @Before.
 */
package com.seltador.facelink;

import static com.seltador.facelink.FeedScreen.count;
import static com.seltador.facelink.FeedScreen.openSquarePage;
import static com.seltador.facelink.FeedScreen.row;
import static com.seltador.facelink.FeedScreen.rowText;
import static com.seltador.facelink.FeedScreen.rowTitle;
import static com.seltador.facelink.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.chat.activity.MessageActivity;
import com.seltador.facelink.ui.checkuser.activity.CheckActivity;
import com.seltador.facelink.ui.findface.activity.FindFaceResultActivity;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.personal.activity.MyProfileActivity;
import com.seltador.facelink.ui.personal.fragment.PersonalFragment;
import com.seltador.facelink.ui.square.activity.PictureDetailActivity;
import com.seltador.facelink.util.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 23 to 25: a user's page, and changing my background and avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the app compresses the picked image
public class UserPageTest {

    /**
     * The base that info and the follow check use to read server state directly, not through the
     * screens.
     */
    private static final String API = "http://api.example/faceweb_new/api/facelink/";

    private Application app;
    /**
     * Only openPersonal assigns this, so the avatar test can later pause and resume the same
     * MainActivity.
     */
    private ActivityController<MainActivity> main;

    /** Job 23: from a nearby row's avatar (row 1, so the request code is the detail's); back leaves the feed as it was. */
    @Test
    public void userPageFromFeedShowsTheUserFollowsAndOpensPhotoAndFace() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // The nanoTime suffix makes each run sign in with a code not used before; no token is
        // passed.
        Login user = LoginStore.parseLogin(StandIn.call("http://api.example/faceweb_new/csna/wechatplatform/callback?&a=facelink&code=page-"
                + System.nanoTime(), null));
        // The run prefix makes titles unique, so rows from earlier runs cannot match the title
        // checks.
        String run = "page-" + System.nanoTime() + "-";
        JsonObject first = StandIn.uploadFacePhoto(user.getToken());
        String face = first.getAsJsonArray("facephoto").get(0).getAsJsonObject().get("face_id").getAsString();
        // The face string holds the face id, two numbers and the label Eileen, which the faces tab
        // shows later. The latitude -12.3451 is 0.0001 degrees from the device fix, so this row
        // sorts after the near one.
        StandIn.publish(user.getToken(), first, run + "far", "", face + ",10,10,Eileen;", "-12.3451", "45.6", "");
        StandIn.publishFacePhoto(user.getToken(), run + "near", "", "", "-12.345", "45.6");
        // signIn stores alice as the app's login, so the screens act as alice while user only
        // publishes.
        String alice = StandIn.signIn(app, "alice", "alice123").getToken();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The last known fix is exactly the near photo's position.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, NearbyFeedTest.location(-12.345, 45.6));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        IRecyclerView feed = openSquarePage(home, 2);
        await(() -> (run + "near").equals(rowTitle(feed, 0)) && (run + "far").equals(rowTitle(feed, 1)));

        // Row 1 is the far photo, so its avatar opens user's page.
        row(feed, 1).findViewById(R.id.square_list_item_authorProfile).performClick();
        Intent opened = next();
        CheckActivity page = Robolectric.buildActivity(CheckActivity.class, opened).setup().get();
        String name = user.getUser().getName();
        await(() -> name.equals(text(page, R.id.authorName)));
        assertEquals("0", text(page, R.id.followCounter));
        assertEquals("0", text(page, R.id.fansCounter));
        // The two photos published above give a count of 2.
        assertEquals("2", text(page, R.id.tabCounter));
        assertEquals(R.drawable.follow, shadowOf(page.findViewById(R.id.btnFollowPic).getBackground()).getCreatedFromResId());

        page.findViewById(R.id.btnFollow).performClick();
        // The button's drawable changes only after the server answers, hence the await.
        await(() -> shadowOf(page.findViewById(R.id.btnFollowPic).getBackground()).getCreatedFromResId() == R.drawable.have_follow);
        // With alice's token, is_flag 1 confirms that the follow reached the server and did not
        // only change the screen.
        assertEquals(1, StandIn.call(API + "get_my_infomation", alice, "uid", "" + user.getUser().getUid(), "is_self", "0")
                .getAsJsonObject("data").get("is_flag").getAsInt());
        page.findViewById(R.id.check_user_message).performClick();
        Intent message = next();
        assertEquals(MessageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals((int) user.getUser().getUid(), message.getIntExtra("sender_id", 0));

        IRecyclerView photos = list(page, 0);
        // The test waits for row 1 to exist as a view as well as for the count, because the click
        // below needs a laid-out row.
        await(() -> count(photos) == 2 && row(photos, 1) != null);
        // The near photo, published second, is row 0, so row 1 is the far photo with nid from
        // first.
        assertEquals(run + "near", rowText(photos, 0, R.id.facelinkTitle));
        row(photos, 1).findViewById(R.id.image_view_image).performClick();
        Intent photo = next();
        assertEquals(first.get("nid").getAsLong(), photo.getLongExtra(PictureDetailActivity.INTENT_DATA_FACELINK_ID, 0));
        PictureDetailActivity detail = Robolectric.buildActivity(PictureDetailActivity.class, photo).setup().get();
        await(() -> "0".equals(text(detail, R.id.likeCounter)));
        detail.findViewById(R.id.activity_detail_picture_like_container).performClick();
        await(() -> "1".equals(text(detail, R.id.likeCounter)));
        detail.onBackPressed();
        // Hands the detail's result back to page under the same Intent that opened it, as a real
        // return would.
        shadowOf(page).receiveResult(photo, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        await(() -> "1".equals(rowText(photos, 1, R.id.likeCounter))); // the like count copied back

        ((ViewGroup) page.findViewById(R.id.tl_2)).getChildAt(1).performClick();
        // list asserts that the pager has moved to tab 1 after the click on the tab strip.
        IRecyclerView faces = list(page, 1);
        await(() -> count(faces) == 2 && row(faces, 1) != null);
        assertEquals("Eileen", rowText(faces, 1, R.id.label));
        row(faces, 1).findViewById(R.id.linearLayoutTab).performClick();
        Intent faceDetail = next();
        assertEquals(FindFaceResultActivity.class.getName(), faceDetail.getComponent().getClassName());
        // The Intent carries the id as a long, so it is turned into a string to compare with face.
        assertEquals(face, "" + faceDetail.getLongExtra("FACE_ID", 0));

        page.finish();
        // The page is cancelled with no data, and row 1 must still be the far photo, so the feed
        // is neither cleared nor reordered.
        shadowOf(home).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertEquals(run + "far", rowTitle(feed, 1));
    }

    /** Job 24: my page (from the personal center) has no message button; a new background from the album shows when it reopens. */
    @Test
    public void myPageChangesItsBackgroundAndReopensWithTheServersPicture() throws Exception {
        Login me = signInAsNewUser();
        // A unique album name keeps pick from finding an album written by an earlier run.
        String album = "bg" + System.nanoTime();
        AlbumScreens.writeImage(AlbumScreens.album(album), "bg.jpg");
        View personal = openPersonal();
        personal.findViewById(R.id.authorProfile).performClick();
        CheckActivity page = AlbumScreens.next(CheckActivity.class);
        await(() -> me.getUser().getName().equals(text(page, R.id.authorName)));
        assertEquals(View.GONE, page.findViewById(R.id.check_user_message).getVisibility());
        // On one's own page, both the message button and the follow button are hidden.
        assertEquals(View.GONE, page.findViewById(R.id.btnFollowPic).getVisibility());

        page.findViewById(R.id.background).performClick();
        AlbumScreens.pick(AlbumScreens.next(AlbumActivity.class), album);
        // Picking starts a new CheckActivity while the old one finishes; the new one must load the
        // background from the server.
        CheckActivity again = AlbumScreens.next(CheckActivity.class);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // The expected bitmap is loaded through Glide from the URL the server now reports, so it
        // is decoded the same way as on screen.
        Bitmap picture = picture(Glide.with(app).asBitmap().load(info(me, "background_pic")));
        await(() -> shows((ImageView) again.findViewById(R.id.background), picture));
    }

    /** Job 25: a new avatar picked in MyProfileActivity is stored and shows in the personal center. */
    @Test
    public void avatarChangedInMyProfileShowsInThePersonalCenter() throws Exception {
        Login me = signInAsNewUser();
        String album = "head" + System.nanoTime();
        AlbumScreens.writeImage(AlbumScreens.album(album), "head.jpg");
        View personal = openPersonal();
        ImageView avatar = (ImageView) personal.findViewById(R.id.authorProfile);
        // The test waits for the old avatar to load first, so the later check sees a change and
        // not the first load.
        await(() -> avatar.getDrawable() instanceof BitmapDrawable);
        // The old URL is kept to prove that the server's head_pic changed after the upload.
        String old = info(me, "head_pic");
        personal.findViewById(R.id.btnMydata).performClick();
        AlbumScreens.next(MyProfileActivity.class).findViewById(R.id.authorProfile).performClick();
        AlbumScreens.pick(AlbumScreens.next(AlbumActivity.class), album);
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = info(me, "head_pic");
        assertNotEquals(old, url);

        // The reference bitmap uses the circle crop and the shown drawable's size, as read now, so
        // that sameAs can match it pixel for pixel.
        Bitmap round = picture(Glide.with(app).asBitmap().load(url).apply(RequestOptions.circleCropTransform())
                .override(avatar.getDrawable().getIntrinsicWidth(), avatar.getDrawable().getIntrinsicHeight()));
        // The same activity is paused and resumed; no new MainActivity is built to show the
        // avatar.
        main.pause().resume();
        await(() -> shows(avatar, round));
    }

    private Login signInAsNewUser() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Storage access is granted before any album is written or picked.
        AlbumScreens.allowStorage();
        // Signs in a new account whose name starts with "mine-", and stores it as the app's login.
        return StandIn.signInNewUser(app, "mine-");
    }

    /** Opens MainActivity on its personal center; answers the center's view. */
    private View openPersonal() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ((TabLayout) main.get().findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_PERSONAL).select();
        // The fragment is found by its type, since the tab index alone does not say which fragment
        // holds the view.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no personal center");
    }

    /** A field of my information at the server (E22). */
    private static String info(Login me, String field) throws Exception {
        // Called without a token, asking about uid with is_self 0, and reads one field of data as
        // a string.
        return StandIn.call(API + "get_my_infomation", null, "uid", "" + me.getUser().getUid(), "is_self", "0")
                .getAsJsonObject("data").get(field).getAsString();
    }

    /** The picture Glide makes for the request, as the screens load it. */
    private static Bitmap picture(RequestBuilder<Bitmap> request) throws Exception {
        FutureTarget<Bitmap> target = request.submit();
        // await polls isDone, so get returns at once instead of blocking on an unfinished load.
        await(target::isDone);
        return target.get();
    }

    private static boolean shows(ImageView view, Bitmap picture) {
        // A drawable that is not a BitmapDrawable counts as not shown; sameAs compares size,
        // config and pixels.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(picture);
    }

    /** The list of the page's tab (0 photos, 1 faces). */
    private static IRecyclerView list(CheckActivity page, int tab) {
        ViewPager pager = (ViewPager) page.findViewById(R.id.vp_2);
        // The callers must select the tab first; the fragment list is indexed on the assumption
        // that its order matches the tabs.
        assertEquals(tab, pager.getCurrentItem());
        return (IRecyclerView) page.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.irc);
    }

    private static Intent next() {
        // Each call removes one recorded start, so calls must follow the order of the clicks.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
