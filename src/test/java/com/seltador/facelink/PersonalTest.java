/*
 * Exercises MainActivity's personal tab and the screens it starts, signed in as a user that
 * signInAsNewUser creates for each test. Tests first set up data at the server with direct calls
 * (follows, uploads, likes). They then open the personal center with openPersonal, tap its
 * entries, and use next and open to take each started intent and build the screen it names. Shared
 * state lives in the fields me, uid and main, and in OkGo's common headers, which session
 * rewrites. Results are checked both on screen and by asking the server again through fans, names
 * or StandIn.call.
 */
package com.seltador.facelink;

import static com.seltador.facelink.FeedScreen.count;
import static com.seltador.facelink.FeedScreen.row;
import static com.seltador.facelink.FeedScreen.rowText;
import static com.seltador.facelink.FeedScreen.swipe;
import static com.seltador.facelink.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.ui.album.fragment.MyPhotoFragment;
import com.seltador.facelink.ui.checkuser.activity.CheckActivity;
import com.seltador.facelink.ui.findface.activity.FindFaceResultActivity;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.personal.activity.MyCollectionActivity;
import com.seltador.facelink.ui.personal.activity.MyFaceActivity;
import com.seltador.facelink.ui.personal.activity.MyFansActivity;
import com.seltador.facelink.ui.personal.activity.MyFollowActivity;
import com.seltador.facelink.ui.personal.activity.MyPhotoActivity;
import com.seltador.facelink.ui.personal.activity.MyProfileActivity;
import com.seltador.facelink.ui.personal.activity.PersonalAboutUsActivity;
import com.seltador.facelink.ui.personal.activity.PersonalFeedbackActivity;
import com.seltador.facelink.ui.personal.activity.PersonalSettingActivity;
import com.seltador.facelink.ui.personal.fragment.PersonalFragment;
import com.seltador.facelink.ui.personal.fragment.PersonalSettingFragment;
import com.seltador.facelink.ui.square.activity.PictureDetailActivity;
import com.seltador.facelink.ui.welcomepage.Activity.WXLoginActivity;
import com.seltador.facelink.ui.welcomepage.Activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 26 to 34: the personal center (MainActivity's last tab) and the screens it opens, as a new user. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /**
     * Base URL for the direct server calls; each path such as facelink/follow is appended to it.
     */
    private static final String API = "http://api.server.example/faceweb_new/api/";
    /**
     * Read as one JSON object per line; the feedback test counts lines before and after sending.
     */
    private static final File FEEDBACK = new File(StandIn.TARGET + "/standin-data/feedback.jsonl");

    /**
     * me and uid are set again before each test; main is set only by openPersonal, so fragment and
     * the album-tab step need openPersonal to have run first.
     */
    private Login me;
    private int uid;
    private ActivityController<MainActivity> main;

    @Before
    public void signInAsNewUser() throws Exception {
        StandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        // A fresh user per test, so the counts checked later come only from what the test itself
        // sets up.
        me = StandIn.signInNewUser(app, "personal-");
        uid = me.getUser().getUid();
    }

    /** Job 26: my name and counts from the server; each entry opens its screen. */
    @Test
    public void personalCenterShowsMyCountsAndOpensEachScreen() throws Exception {
        // bob's token lets the test act as another user: bob's follow and bob's look-up of my face
        // are what bring the fans count and face count to 1.
        String bob = token("bob", "bob123");
        // Two publishes give a photo count of 2; System.nanoTime keeps titles apart across runs.
        JsonObject upload = StandIn.publishFacePhoto(me.getToken(), "mine " + System.nanoTime(), "", "", "", "");
        StandIn.publishFacePhoto(me.getToken(), "mine too " + System.nanoTime(), "", "", "", "");
        // Following users 2 and 3 gives a follow count of 2.
        follow(me.getToken(), 2);
        follow(me.getToken(), 3);
        follow(bob, uid);
        StandIn.call("http://server.example/faceweb_new/api/facelink/get_face_information", bob, "face_id", faceId(upload));
        View personal = openPersonal();

        // The name comes from the server, so the test waits for it; the counters are read only
        // after it shows.
        await(() -> me.getUser().getName().equals(text(personal, R.id.authorName)));
        assertEquals("2", text(personal, R.id.followCounter));
        assertEquals("1", text(personal, R.id.fansCounter));
        assertEquals("2", text(personal, R.id.photoCounter));
        assertEquals("1", text(personal, R.id.faceCount));

        // ids and screens are parallel arrays: a click on ids[i] must start screens[i], so a new
        // entry goes into both at the same index.
        int[] ids = {R.id.personal_center_btnFollow, R.id.btnFans, R.id.btnPhoto, R.id.btnFace, R.id.btnCollection,
                R.id.btnMydata, R.id.btnSetting, R.id.btnFeedback, R.id.authorProfile};
        Class<?>[] screens = {MyFollowActivity.class, MyFansActivity.class, MyPhotoActivity.class, MyFaceActivity.class,
                MyCollectionActivity.class, MyProfileActivity.class, PersonalSettingActivity.class,
                PersonalFeedbackActivity.class, CheckActivity.class};
        for (int i = 0; i < ids.length; i++) {
            personal.findViewById(ids[i]).performClick();
            // next consumes the intent, so the queue is empty again before the following click.
            Intent started = next();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // A second tap on photos and on the profile checks the extras: both carry my uid, under
        // "UID" and under CheckActivity.INTENT_DATA_UID.
        personal.findViewById(R.id.btnPhoto).performClick();
        assertEquals(uid, next().getIntExtra("UID", 0));
        personal.findViewById(R.id.authorProfile).performClick();
        assertEquals(uid, next().getIntExtra(CheckActivity.INTENT_DATA_UID, 0));
    }

    /** Jobs 27 and 28: the users I follow and my fans; the follow button toggles on screen and at the server. */
    @Test
    public void followAndFansListsToggleFollowOnScreenAndAtServer() throws Exception {
        follow(me.getToken(), 2);
        follow(me.getToken(), 3);
        follow(token("bob", "bob123"), uid);
        View personal = openPersonal();

        personal.findViewById(R.id.personal_center_btnFollow).performClick();
        IRecyclerView follows = (IRecyclerView) open(MyFollowActivity.class).findViewById(R.id.recyclerview);
        // The condition also requires row 1 to be non-null, so the count alone is not taken to
        // mean both rows are on screen.
        await(() -> count(follows) == 2 && row(follows, 1) != null);
        assertEquals("bob", rowText(follows, 0, R.id.authorName));
        assertEquals("carol", rowText(follows, 1, R.id.authorName));
        // The fans text is built from the server's own count for user 2, so it does not depend on
        // how many others follow bob.
        assertEquals(fans(2) + " 粉丝", rowText(follows, 0, R.id.fans_count));
        assertEquals(R.drawable.have_follow, icon(follows));
        // Unfollowing bob from the list must reach the server; afterwards only carol remains in
        // get_follow_user.
        row(follows, 0).findViewById(R.id.btnFollowLay).performClick();
        await(() -> icon(follows) == R.drawable.follow);
        assertEquals(Collections.singletonList("carol"), names("get_follow_user"));

        personal.findViewById(R.id.btnFans).performClick();
        IRecyclerView fans = (IRecyclerView) open(MyFansActivity.class).findViewById(R.id.recyclerview);
        await(() -> count(fans) == 1 && row(fans, 0) != null);
        assertEquals("bob", rowText(fans, 0, R.id.authorName));
        assertEquals(R.drawable.follow, icon(fans));
        row(fans, 0).findViewById(R.id.btnFollowLay).performClick();
        await(() -> icon(fans) == R.drawable.have_follow);
        assertEquals(Arrays.asList("bob", "carol"), names("get_follow_user"));
        // Tapping the row itself opens bob's page, with uid 2 as the extra.
        row(fans, 0).findViewById(R.id.linearLayoutTab).performClick();
        assertEquals(2, next().getIntExtra(CheckActivity.INTENT_DATA_UID, 0));
    }

    /** Jobs 29 to 31: my photos (also on the album tab), my faces and the photos I liked, each opening its detail. */
    @Test
    public void myPhotosFacesAndLikesOpenTheirDetails() throws Exception {
        String title = "my photo " + System.nanoTime();
        // Uploading and publishing separately lets the test pass a face string: the face id, 10,
        // 10 and the label Eileen, ending with a semicolon.
        JsonObject upload = StandIn.uploadFacePhoto(me.getToken());
        StandIn.publish(me.getToken(), upload, title, "", faceId(upload) + ",10,10,Eileen;", "", "", "");
        String liked = "liked " + System.nanoTime();
        int likedNid = StandIn.publishFacePhoto(token("bob", "bob123"), liked, "", "", "", "").get("nid").getAsInt();
        StandIn.call(API + "facelink/like", me.getToken(), "like_nid", "" + likedNid);
        View personal = openPersonal();

        personal.findViewById(R.id.btnPhoto).performClick();
        IRecyclerView photos = (IRecyclerView) open(MyPhotoActivity.class).findViewById(R.id.irc);
        // A count of exactly 1 shows that the new user's list holds only the photo this test made.
        await(() -> count(photos) == 1 && row(photos, 0) != null);
        assertEquals(title, rowText(photos, 0, R.id.facelinkTitle));
        row(photos, 0).findViewById(R.id.image_view_image).performClick();
        // The photo row passes the nid as a long extra, not the whole entity.
        assertEquals(upload.get("nid").getAsLong(), next().getLongExtra(PictureDetailActivity.INTENT_DATA_FACELINK_ID, 0));

        personal.findViewById(R.id.btnFace).performClick();
        IRecyclerView faces = (IRecyclerView) open(MyFaceActivity.class).findViewById(R.id.irc);
        await(() -> count(faces) == 1 && row(faces, 0) != null);
        assertEquals("Eileen", rowText(faces, 0, R.id.label));
        assertEquals("刷脸 0", rowText(faces, 0, R.id.face_count));
        row(faces, 0).findViewById(R.id.linearLayoutTab).performClick();
        Intent face = next();
        assertEquals(FindFaceResultActivity.class.getName(), face.getComponent().getClassName());
        // The FACE_ID extra is a long; turning it into a string lets the test compare it with the
        // id string from the upload.
        assertEquals(faceId(upload), "" + face.getLongExtra("FACE_ID", 0));

        personal.findViewById(R.id.btnCollection).performClick();
        IRecyclerView likes = (IRecyclerView) open(MyCollectionActivity.class).findViewById(R.id.irc);
        await(() -> count(likes) == 1 && row(likes, 0) != null);
        row(likes, 0).findViewById(R.id.image_view_image).performClick();
        // The liked photo's detail starts only after a reply, so the test waits for the start; its
        // extra is the JSON entity, not an id.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String entity = next().getStringExtra(PictureDetailActivity.INTENT_DATA_ENTITY);
        // The comma after the id stops a longer id that merely begins with likedNid from matching.
        assertTrue(entity, entity.contains("\"facelink_id\":" + likedNid + ",") && entity.contains(liked));

        ((TabLayout) main.get().findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_ALBUM).select();
        // The album tab shows the same list through MyPhotoFragment, found among main's fragments.
        IRecyclerView album = (IRecyclerView) fragment(MyPhotoFragment.class).getView().findViewById(R.id.irc);
        await(() -> count(album) == 1 && row(album, 0) != null);
        assertEquals(title, rowText(album, 0, R.id.facelinkTitle));
    }

    /** Job 32: provinces from the server; the changed name, gender and city are stored and shown. */
    @Test
    public void profileChangeIsStoredAndShownInPersonalCenter() throws Exception {
        View personal = openPersonal();
        await(() -> me.getUser().getName().equals(text(personal, R.id.authorName)));
        personal.findViewById(R.id.btnMydata).performClick();
        MyProfileActivity profile = open(MyProfileActivity.class);
        Spinner province = (Spinner) profile.findViewById(R.id.address_spinner_province);
        Spinner city = (Spinner) profile.findViewById(R.id.address_spinner_city);
        // The adapter can still be null before the provinces arrive, so both halves of the check
        // are needed; five entries mark the full list.
        await(() -> province.getAdapter() != null && province.getAdapter().getCount() == 5);

        String name = "nick " + System.nanoTime();
        ((EditText) profile.findViewById(R.id.nickname)).setText(name);
        ((Spinner) profile.findViewById(R.id.gender)).setSelection(1);
        // Choosing province 1 reloads the city list, whose first entry then shows; city 1 is
        // chosen only after that, so it applies to the new list.
        province.setSelection(1);
        await(() -> "黄浦区".equals(city.getSelectedItem()));
        city.setSelection(1);
        await(() -> "浦东新区".equals(city.getSelectedItem()));
        profile.findViewById(R.id.toolbar_commit).performClick();
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reading the profile back with no token and is_self 0 checks what the server stored, not
        // what the screen shows.
        JsonObject stored = StandIn.call(API + "facelink/get_my_infomation", null, "uid", "" + uid, "is_self", "0")
                .getAsJsonObject("data");
        assertEquals(name, stored.get("username").getAsString());
        assertEquals("女", stored.get("sex").getAsString());
        // The address is stored as ids: province 2 and city 202, for the second entries picked
        // above.
        assertEquals("{\"province_id\":2,\"city_id\":202}", stored.get("address").toString());

        profile.finish();
        // Pausing and resuming main makes the personal center show the new name.
        main.pause().resume();
        await(() -> name.equals(text(personal, R.id.authorName)));
        personal.findViewById(R.id.btnMydata).performClick();
        MyProfileActivity again = open(MyProfileActivity.class);
        Spinner province2 = (Spinner) again.findViewById(R.id.address_spinner_province);
        Spinner city2 = (Spinner) again.findViewById(R.id.address_spinner_city);
        // Reopening the profile must restore both spinners from the stored ids, which again needs
        // the server's provinces first, hence the wait.
        await(() -> "上海市".equals(province2.getSelectedItem()) && "浦东新区".equals(city2.getSelectedItem()));
        assertEquals(name, ((EditText) again.findViewById(R.id.nickname)).getText().toString());
        assertEquals("女", ((Spinner) again.findViewById(R.id.gender)).getSelectedItem());
    }

    /** Job 33: about shows the version; clear cache removes the update files; logout ends the session at the server. */
    @Test
    public void settingsAboutClearCacheAndLogoutToSignIn() throws Exception {
        View personal = openPersonal();
        personal.findViewById(R.id.btnSetting).performClick();
        PersonalSettingActivity settings = open(PersonalSettingActivity.class);
        settings.findViewById(R.id.btnAboutUs).performClick();
        assertEquals("1.0", ((TextView) open(PersonalAboutUsActivity.class).findViewById(R.id.version)).getText().toString());

        // An update file in the cache and a key in ezy_update give clear cache something to
        // remove.
        File apk = new File(settings.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[]{1});
        SharedPreferences prefs = settings.getSharedPreferences("ezy_update", Context.MODE_PRIVATE);
        prefs.edit().putString("ignore", "2.0").commit();
        settings.findViewById(R.id.btnClearCache).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(apk.exists());
        // The whole ezy_update preference file is emptied, not just the ignore key.
        assertTrue(prefs.getAll().isEmpty());

        settings.findViewById(R.id.btnLogout).performClick();
        // Logout is done once the application's login state is 0; by then both main and settings
        // must be finishing.
        await(() -> InstaMaterialApplication.instance.getLoginState() == 0);
        assertTrue(main.get().isFinishing() && settings.isFinishing());
        // With no login left, a new welcome screen goes to WXLoginActivity.
        open(WelcomeActivity.class);
        assertEquals(WXLoginActivity.class.getName(), next().getComponent().getClassName());
        // The old token no longer works at the server: a call made with it answers success 0.
        assertEquals(0, StandIn.call(API + "facelink/get_follow_user", me.getToken(), "x", "").get("success").getAsInt());
    }

    /** Job 34: empty and over-long feedback are refused; other feedback is stored at the server. */
    @Test
    public void feedbackRefusedWhenEmptyOrTooLongStoredWhenSent() throws Exception {
        View personal = openPersonal();
        personal.findViewById(R.id.btnFeedback).performClick();
        PersonalFeedbackActivity feedback = open(PersonalFeedbackActivity.class);
        EditText input = (EditText) feedback.findViewById(R.id.feedback_input);
        View submit = feedback.findViewById(R.id.btnFaceFind);
        // The file may not exist before the first feedback, so the line count then starts at 0.
        long before = FEEDBACK.exists() ? Files.readAllLines(FEEDBACK.toPath()).size() : 0;

        // Both refusals show their toast at once, so no waiting is needed before reading it.
        submit.performClick();
        assertEquals("请输入信息", ShadowToast.getTextOfLatestToast());
        // A 501-character string, built by replacing each zero char of a new array, long enough to
        // be refused.
        input.setText(new String(new char[501]).replace('\0', '长'));
        submit.performClick();
        assertEquals("文字过长", ShadowToast.getTextOfLatestToast());
        String text = "feedback " + System.nanoTime();
        input.setText(text);
        submit.performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        List<String> lines = Files.readAllLines(FEEDBACK.toPath());
        // Exactly one new line shows that the refused texts were not stored.
        assertEquals(before + 1, lines.size());
        JsonObject stored = JsonParser.parseString(lines.get(lines.size() - 1)).getAsJsonObject();
        assertEquals(uid, stored.get("uid").getAsInt());
        assertEquals(text, stored.get("text").getAsString());
    }

    /** The openers of the personal center and of the settings start the screens that show them. */
    @Test
    public void personalCenterAndSettingsOpenersStartTheirScreens() throws Exception {
        openPersonal();
        PersonalFragment center = fragment(PersonalFragment.class);
        // openPersonalActivity is called with the fragment and 1; the MainActivity it starts must
        // open on the personal tab.
        PersonalFragment.openPersonalActivity(center, 1);
        MainActivity again = open(MainActivity.class);
        assertEquals(MainActivity.TAB_PERSONAL, ((TabLayout) again.findViewById(R.id.main_tabs)).getSelectedTabPosition());
        // Starts PersonalSettingActivity from the fragment with my uid, 1 and 2; open checks the
        // started type.
        PersonalSettingFragment.openPersonalSettingFragment(center, uid, 1, 2);
        open(PersonalSettingActivity.class);
    }

    /**
     * Jobs 29, 31 and 23: my photos' titles at the layout's size; my liked photos and my page's photos
     * page on after a refresh, and after a failed load-more or refresh.
     */
    @Test
    public void likedAndPagePhotosPageOnAfterRefreshAndFailedLoads() throws Exception {
        // Eleven photos, each published and liked: one more than a first page of ten, so the
        // second page holds exactly one.
        for (int i = 0; i < 11; i++) {
            String nid = StandIn.publishFacePhoto(me.getToken(), "paged " + i, "", "", "", "").get("nid").getAsString();
            StandIn.call(API + "facelink/like", me.getToken(), "like_nid", nid);
        }
        View personal = openPersonal();
        personal.findViewById(R.id.btnPhoto).performClick();
        IRecyclerView photos = (IRecyclerView) open(MyPhotoActivity.class).findViewById(R.id.irc);
        await(() -> count(photos) > 0 && row(photos, 0) != null);
        TextView title = (TextView) row(photos, 0).findViewById(R.id.facelinkTitle);
        // The title's size must equal 14sp converted to pixels for the display, within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, title.getResources().getDisplayMetrics()),
                title.getTextSize(), 0.01f);

        personal.findViewById(R.id.btnCollection).performClick();
        MyCollectionActivity collection = open(MyCollectionActivity.class);
        IRecyclerView likes = (IRecyclerView) collection.findViewById(R.id.irc);
        View tip = collection.findViewById(R.id.loadedTip);
        await(() -> count(likes) == 10);
        session("none"); // the server refuses my liked list without my session
        // Load more fails without the session: the tip shows and the footer returns to GONE, so a
        // later load more can still start.
        swipe(likes, 400, 50, 40); // load more fails
        await(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(LoadMoreFooterView.Status.GONE, ((LoadMoreFooterView) likes.getLoadMoreFooterView()).getStatus());
        session(me.getToken());
        swipe(likes, 400, 50, 1); // load more again: the same page
        await(() -> count(likes) == 11);
        session("none");
        swipe(likes, 50, 400, 41); // to the top, pull down: the refresh fails
        await(() -> tip.getVisibility() == View.VISIBLE);
        session(me.getToken());
        swipe(likes, 50, 400, 1);
        // A successful refresh replaces the list with the first page of ten.
        await(() -> count(likes) == 10);
        swipe(likes, 400, 50, 40); // after a refresh, load more asks for the second page again
        await(() -> count(likes) == 11);

        // My own page, the first fragment of CheckActivity, must page the same way: 10, then 11
        // after load more, 10 after a refresh, 11 again.
        personal.findViewById(R.id.authorProfile).performClick();
        CheckActivity page = open(CheckActivity.class);
        IRecyclerView mine = (IRecyclerView) page.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.irc);
        await(() -> count(mine) == 10);
        swipe(mine, 400, 50, 40);
        await(() -> count(mine) == 11);
        swipe(mine, 50, 400, 41);
        await(() -> count(mine) == 10);
        swipe(mine, 400, 50, 40);
        await(() -> count(mine) == 11);
    }

    /** The session the app's requests carry, as a sign-in sets it (no cookie stands in for it). */
    private static void session(String token) {
        // Replaces the common X-CSRF-TOKEN header; a value that is not my token, such as "none",
        // makes the server refuse the next request.
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-CSRF-TOKEN", token);
        OkGo.getInstance().addCommonHeaders(headers);
        OkGo.getInstance().getCookieJar().getCookieStore().removeAllCookie();
    }

    /** Opens MainActivity and taps its last tab; answers the personal center's view. */
    private View openPersonal() {
        // Stores the controller in main, which fragment, the album-tab step and the logout check
        // use later.
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ((TabLayout) main.get().findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_PERSONAL).select();
        return fragment(PersonalFragment.class).getView();
    }

    /**
     * Returns the first attached fragment of main that is an instance of type, subclasses
     * included; fails the test if there is none.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The next screen the app started, consumed. */
    private static Intent next() {
        // Returns null when no screen has been started since the last call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates and shows the next screen the app started, which must be of type. */
    private static <T extends Activity> T open(Class<T> type) {
        // Throws if nothing was started or the type differs; the screen is built from the same
        // intent, so it sees the extras the app sent.
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The follow icon of the list's first row. */
    private static int icon(IRecyclerView list) {
        // getCreatedFromResId gives the resource the drawable was made from, so it can be compared
        // with R.drawable constants.
        return shadowOf(((ImageView) row(list, 0).findViewById(R.id.button_follow)).getDrawable()).getCreatedFromResId();
    }

    private static String token(String user, String password) throws Exception {
        // Signs in directly at the server and keeps only the token.
        return StandIn.login(user, password).get("token").getAsString();
    }

    private static void follow(String token, int followUid) throws Exception {
        // The follower is whoever owns the token passed in.
        StandIn.call(API + "facelink/follow", token, "follow_uid", "" + followUid);
    }

    private static String faceId(JsonObject upload) {
        // The face id of the first face the upload found.
        return upload.getAsJsonArray("facephoto").get(0).getAsJsonObject().get("face_id").getAsString();
    }

    /** The user's fans count at the server (E22). */
    private static int fans(int user) throws Exception {
        // Reads follow_me_num for the user, asked without a token and with is_self 0.
        return StandIn.call(API + "facelink/get_my_infomation", null, "uid", "" + user, "is_self", "0")
                .getAsJsonObject("data").get("follow_me_num").getAsInt();
    }

    /** The names in my follow or fans list at the server (E23, E24). */
    private List<String> names(String list) throws Exception {
        List<String> names = new ArrayList<String>();
        // Asked with my token and an empty "x" field; names keep the server's order, which the
        // list assertions depend on.
        for (JsonElement e : StandIn.call(API + "facelink/" + list, me.getToken(), "x", "").getAsJsonArray("data")) {
            names.add(e.getAsJsonObject().get("nick_name").getAsString());
        }
        return names;
    }
}
