package com.seltador.facelink;

import static com.seltador.facelink.FeedScreen.count;
import static com.seltador.facelink.FeedScreen.openSquarePage;
import static com.seltador.facelink.FeedScreen.row;
import static com.seltador.facelink.FeedScreen.rowText;
import static com.seltador.facelink.FeedScreen.rowTitle;
import static com.seltador.facelink.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.google.gson.JsonObject;
import com.seltador.facelink.model.Login;
import com.seltador.facelink.ui.chat.activity.MessageActivity;
import com.seltador.facelink.ui.checkuser.activity.CheckActivity;
import com.seltador.facelink.ui.findface.activity.FindFaceResultActivity;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.ui.square.activity.PictureDetailActivity;
import com.seltador.facelink.util.LoginStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/** Jobs 23 to 25: a user's page, and changing my background and avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class UserPageTest {

    private static final String API = "http://api.example/faceweb_new/api/facelink/";

    /** Job 23: from a nearby row's avatar (row 1, so the request code is the detail's); back leaves the feed as it was. */
    @Test
    public void userPageFromFeedShowsTheUserFollowsAndOpensPhotoAndFace() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Login user = LoginStore.parseLogin(StandIn.call("http://api.example/faceweb_new/csna/wechatplatform/callback?&a=facelink&code=page-"
                + System.nanoTime(), null));
        String run = "page-" + System.nanoTime() + "-";
        JsonObject first = StandIn.uploadFacePhoto(user.getToken());
        String face = first.getAsJsonArray("facephoto").get(0).getAsJsonObject().get("face_id").getAsString();
        StandIn.publish(user.getToken(), first, run + "far", "", face + ",10,10,Eileen;", "-12.3451", "45.6", "");
        StandIn.publishFacePhoto(user.getToken(), run + "near", "", "", "-12.345", "45.6");
        String alice = StandIn.signIn(app, "alice", "alice123").getToken();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(-12.345, 45.6));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        IRecyclerView feed = openSquarePage(main, 2);
        await(() -> (run + "near").equals(rowTitle(feed, 0)) && (run + "far").equals(rowTitle(feed, 1)));

        row(feed, 1).findViewById(R.id.square_list_item_authorProfile).performClick();
        Intent opened = next();
        CheckActivity page = Robolectric.buildActivity(CheckActivity.class, opened).setup().get();
        String name = user.getUser().getName();
        await(() -> name.equals(text(page, R.id.authorName)));
        assertEquals("0", text(page, R.id.followCounter));
        assertEquals("0", text(page, R.id.fansCounter));
        assertEquals("2", text(page, R.id.tabCounter));
        assertEquals(R.drawable.follow, shadowOf(page.findViewById(R.id.btnFollowPic).getBackground()).getCreatedFromResId());

        page.findViewById(R.id.btnFollow).performClick();
        await(() -> shadowOf(page.findViewById(R.id.btnFollowPic).getBackground()).getCreatedFromResId() == R.drawable.have_follow);
        assertEquals(1, StandIn.call(API + "get_my_infomation", alice, "uid", "" + user.getUser().getUid(), "is_self", "0")
                .getAsJsonObject("data").get("is_flag").getAsInt());
        page.findViewById(R.id.check_user_message).performClick();
        Intent message = next();
        assertEquals(MessageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals((int) user.getUser().getUid(), message.getIntExtra("sender_id", 0));

        IRecyclerView photos = list(page, 0);
        await(() -> count(photos) == 2 && row(photos, 1) != null);
        assertEquals(run + "near", rowText(photos, 0, R.id.facelinkTitle));
        row(photos, 1).findViewById(R.id.image_view_image).performClick();
        Intent photo = next();
        assertEquals(first.get("nid").getAsLong(), photo.getLongExtra(PictureDetailActivity.INTENT_DATA_FACELINK_ID, 0));
        PictureDetailActivity detail = Robolectric.buildActivity(PictureDetailActivity.class, photo).setup().get();
        await(() -> "0".equals(text(detail, R.id.likeCounter)));
        detail.findViewById(R.id.activity_detail_picture_like_container).performClick();
        await(() -> "1".equals(text(detail, R.id.likeCounter)));
        detail.onBackPressed();
        shadowOf(page).receiveResult(photo, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        await(() -> "1".equals(rowText(photos, 1, R.id.likeCounter))); // the like count copied back

        ((ViewGroup) page.findViewById(R.id.tl_2)).getChildAt(1).performClick();
        IRecyclerView faces = list(page, 1);
        await(() -> count(faces) == 2 && row(faces, 1) != null);
        assertEquals("Eileen", rowText(faces, 1, R.id.label));
        row(faces, 1).findViewById(R.id.linearLayoutTab).performClick();
        Intent faceDetail = next();
        assertEquals(FindFaceResultActivity.class.getName(), faceDetail.getComponent().getClassName());
        assertEquals(face, "" + faceDetail.getLongExtra("FACE_ID", 0));

        page.finish();
        shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertEquals(run + "far", rowTitle(feed, 1));
    }

    /** The list of the page's tab (0 photos, 1 faces). */
    private static IRecyclerView list(CheckActivity page, int tab) {
        ViewPager pager = (ViewPager) page.findViewById(R.id.vp_2);
        assertEquals(tab, pager.getCurrentItem());
        return (IRecyclerView) page.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.irc);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
