package com.seltador.facelink;

import static com.seltador.facelink.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.PublishPhotoParam;
import com.seltador.facelink.ui.album.activity.AlbumActivity;
import com.seltador.facelink.ui.album.activity.LabelFaceActivity;
import com.seltador.facelink.ui.album.fragment.MyPhotoFragment;
import com.seltador.facelink.ui.main.activity.MainActivity;
import com.seltador.facelink.util.ExifUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Jobs 20 and 21: publishing a photo picked from the phone's albums or the app's album, with a title, tags and face names. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishPhotoTest {

    private Application app;
    private String token;

    @Before
    public void signIn() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        token = StandIn.signIn(app, "alice", "alice123").getToken();
        AlbumScreens.allowStorage();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, NearbyFeedTest.location(31.25, 121.5));
    }

    /** Job 20: album tab → +发布 → album → image → next → faces named, tag, title → published, shown first in the latest feed. */
    @Test
    public void publishesAPhoneAlbumPhotoWithTagsAndFaceNames() throws Exception {
        writeJpegTakenAt("48/1,8/1,0/1", "11/1,34/1,30/1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        AlbumScreens.pick(AlbumScreens.openAlbums(main.get()), "Camera");

        LabelFaceActivity label = AlbumScreens.next(LabelFaceActivity.class);
        assertEquals(app.getExternalCacheDir(), new File(label.getIntent().getStringExtra("labelFace.uri")).getParentFile());
        ViewGroup overlay = (ViewGroup) label.findViewById(R.id.drawing_view_container);
        ViewGroup tags = (ViewGroup) label.findViewById(R.id.id_flowlayout);
        await(() -> overlay.getChildCount() == 1 && tags.getChildCount() > 1);
        overlay.getChildAt(0).performClick(); // the face's box: a name label under it
        shownEditText((ViewGroup) overlay.getChildAt(1)).setText("Eileen");
        tags.getChildAt(1).performClick();
        String title = "published " + System.nanoTime();
        publish(label, title);

        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(0, back.getIntExtra(MainActivity.EXTRA_TAB, -1));
        main.newIntent(back);
        IRecyclerView feed = FeedScreen.openSquarePage(main.get(), 1);
        FeedScreen.swipe(feed, 50, 400, 1); // pull down: the list was loaded with the screen, before the photo
        await(() -> FeedScreen.count(feed) > 0 && (title + " #自拍#").equals(FeedScreen.rowTitle(feed, 0)));
        JsonObject item = latestFeedItem(title);
        assertEquals("自拍", item.get("facelink_tags").getAsString());
        assertTrue(item.get("facephoto").getAsString().contains("\"label\":\"Eileen\""));
        assertEquals("121.5,31.25", item.get("user_position").getAsString());
        assertEquals("11.575,48.133333", item.get("pic_position").getAsString()); // the EXIF kept through compression
        assertTrue(item.get("facelink_extra").getAsString().contains("\"image_width\":512.0"));
    }

    /**
     * Job 21: on first use the album screen's second page asks for storage; once allowed it lists the app's album. Its image is
     * compressed into the published folder and published.
     */
    @Test
    public void publishesAnImageOfTheAppsAlbum() throws Exception {
        AlbumScreens.writeImage(new File(AppDirectories.getAppAlbumDir()), "face.png");
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE); // first use
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AlbumActivity albums = AlbumScreens.openAlbums(main);
        ((TabLayout) albums.findViewById(R.id.album_tabs)).getTabAt(1).select();
        ShadowActivity.PermissionsRequest asked = shadowOf(albums).getLastRequestedPermission();
        shadowOf(app).getNextStartedActivity(); // the system's dialog
        shadowOf(app).grantPermissions(asked.requestedPermissions); // allowed on the dialog
        int[] granted = new int[asked.requestedPermissions.length]; // PERMISSION_GRANTED (0) for each
        albums.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        AlbumScreens.selectAndNext(albums, 1, 0);

        LabelFaceActivity label = AlbumScreens.next(LabelFaceActivity.class);
        assertEquals(AppDirectories.getPublishedDir(), new File(label.getIntent().getStringExtra("labelFace.uri")).getParent());
        String title = "app album " + System.nanoTime();
        publish(label, title);
        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        latestFeedItem(title);
    }

    /** An empty title is refused with its tip, and nothing is sent; back leaves for the album tab. */
    @Test
    public void emptyTitleIsRefused() throws Exception {
        JsonObject upload = StandIn.uploadFacePhoto(token);
        LabelFaceActivity.openLabelFaceActivity(Robolectric.buildActivity(Activity.class).setup().get(), new Gson().fromJson(upload, DrupalImageUploadResponse.class),
                StandIn.facePhoto().getAbsolutePath());
        LabelFaceActivity label = AlbumScreens.next(LabelFaceActivity.class);

        publish(label, "");
        assertEquals("请填写标题！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, StandIn.call("http://api.example/faceweb_new/api/article-list/" + upload.get("nid").getAsString(), token)
                .get("success").getAsInt());

        label.onBackPressed(); // back: the album tab
        assertEquals(MainActivity.TAB_ALBUM, shadowOf(app).getNextStartedActivity().getIntExtra(MainActivity.EXTRA_TAB, -1));
    }

    /** On a phone whose language writes decimals with a comma, the photo's place is still read. */
    @Test
    public void photoPlaceIsReadWhereDecimalsUseAComma() throws Exception {
        writeJpegTakenAt("48/1,8/1,0/1", "11/1,34/1,30/1");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            PublishPhotoParam param = new PublishPhotoParam();
            ExifUtils.writePhotoGps(app, new File(AlbumScreens.album("Camera"), "face.jpg").getPath(), param);
            assertEquals(48.133333, param.pic_latitude, 0);
            assertEquals(11.575, param.pic_longitude, 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * A picture that can't be read, from the phone's albums or the app's: a large one fails its compression, a small one
     * (sent as it is) is refused by the server; either way the error is shown and no loading dialog is left.
     */
    @Test
    public void anUnreadablePictureShowsItsErrorWithoutLoading() throws Exception {
        writeUnreadable(AlbumScreens.album("Camera"), "large.png", 200);
        writeUnreadable(AlbumScreens.album("Screenshots"), "small.png", 1);
        File appAlbum = new File(AppDirectories.getAppAlbumDir());
        writeUnreadable(appAlbum, "large.png", 200);
        writeUnreadable(appAlbum, "small.png", 1);
        AlbumActivity albums = AlbumScreens.openAlbums(Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get());

        nextShowsError(AlbumScreens.openAlbum(albums, "Camera"), 1, 0, "not an image");
        nextShowsError(AlbumScreens.openAlbum(albums, "Screenshots"), 1, 0, "HTTP 400");
        ((TabLayout) albums.findViewById(R.id.album_tabs)).getTabAt(1).select();
        List<String> order = Arrays.asList(appAlbum.list()); // the page lists the folder in this order
        nextShowsError(albums, 2, order.indexOf("large.png"), "not an image");
        nextShowsError(albums, 2, order.indexOf("small.png"), "HTTP 400");
    }

    /** Job 20's start, the album tab: my photos ten a page; scrolled to the end, the next page, until the last. */
    @Test
    public void albumTabListsMyPhotosPageAfterPage() throws Exception {
        String me = StandIn.signInNewUser(app, "pages").getToken();
        for (int i = 0; i < 11; i++) {
            StandIn.publishFacePhoto(me, "page " + i, "", "", "", "");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_ALBUM).select();
        IRecyclerView list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            list = f instanceof MyPhotoFragment ? (IRecyclerView) f.getView().findViewById(R.id.irc) : list;
        }
        final IRecyclerView photos = list;
        LoadMoreFooterView footer = (LoadMoreFooterView) photos.getLoadMoreFooterView();
        await(() -> FeedScreen.count(photos) == 10);
        for (int i = 0; i < 40 && footer.getStatus() != LoadMoreFooterView.Status.THE_END; i++) {
            FeedScreen.swipe(photos, 400, 50, 1);
            await(() -> footer.getStatus() != LoadMoreFooterView.Status.LOADING);
        }
        assertEquals(11, FeedScreen.count(photos));
    }

    /** Bytes that are no picture, kilobytes of them, as name in dir. */
    private static void writeUnreadable(File dir, String name, int kilobytes) throws Exception {
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), new byte[kilobytes * 1024]);
    }

    /** In a picker showing count images, the one at index, next: the picker's tip shows the error, and no loading dialog is left. */
    private static void nextShowsError(Activity picker, int count, int index, String error) throws Exception {
        AlbumScreens.selectAndNext(picker, count, index);
        ViewGroup tip = (ViewGroup) ((View) picker.findViewById(R.id.recyclerview).getParent()).findViewById(R.id.loadedTip);
        await(() -> ((TextView) tip.getChildAt(1)).getText().toString().startsWith(error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The face photo as a JPEG in the phone's "Camera" album, with the place it was taken at in its EXIF. */
    private static void writeJpegTakenAt(String latitude, String longitude) throws Exception {
        File png = AlbumScreens.writeImage(AlbumScreens.album("Camera"), "face.png");
        File jpeg = new File(png.getParent(), "face.jpg");
        try (OutputStream out = new FileOutputStream(jpeg)) {
            BitmapFactory.decodeFile(png.getPath()).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        png.delete();
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, latitude);
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, longitude);
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();
    }

    /** Types the title and taps the toolbar's 发布. */
    private static void publish(LabelFaceActivity label, String title) {
        ((EditText) label.findViewById(R.id.photoTitle)).setText(title);
        label.findViewById(R.id.action_next).performClick();
    }

    private static EditText shownEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText && child.getVisibility() == View.VISIBLE) {
                return (EditText) child;
            }
        }
        throw new AssertionError("no name field");
    }

    /** The latest feed's item (E7, as the server answers it) with this title. */
    private JsonObject latestFeedItem(String title) throws Exception {
        for (JsonElement e : StandIn.call("http://square.example/faceweb_new/api/article-list", token).getAsJsonArray("data")) {
            if (title.equals(e.getAsJsonObject().get("facelink_title").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("not in the latest feed: " + title);
    }
}
