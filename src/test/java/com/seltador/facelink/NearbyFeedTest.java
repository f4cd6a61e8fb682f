/*
 * Checks the nearby tab (square page 2), using Robolectric's shadow location manager in place of a
 * device location. Before building MainActivity, each test grants or withholds both location
 * permissions, switches the GPS and network providers, and may set a last-known GPS fix. The
 * nearby fragment is then expected to load photos published at chosen coordinates, show the GPS
 * dialog, or request the permissions. The last two arguments of each publish call match the
 * coordinates given to the device fix.
 */
package com.seltador.facelink;

import static com.seltador.facelink.StandIn.await;
import static com.seltador.facelink.FeedScreen.count;
import static com.seltador.facelink.FeedScreen.openSquarePage;
import static com.seltador.facelink.FeedScreen.rowText;
import static com.seltador.facelink.FeedScreen.rowTitle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.seltador.facelink.dialog.GpsDialog;
import com.seltador.facelink.ui.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** Job 8: the nearby feed, asked for at the device's location, with each photo's distance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // two rows shown at once
public class NearbyFeedTest {

    /**
     * Set before each test. The shadow lets tests switch providers and plant a last-known fix.
     */
    private Application app;
    private ShadowLocationManager locations;

    @Before
    public void signIn() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        StandIn.signIn(app, "alice", "alice123");
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void showsPhotosNearTheDeviceWithTheirDistance() throws Exception {
        grantLocation();
        String bob = StandIn.login("bob", "bob123").get("token").getAsString();
        // Run-unique titles keep photos left by earlier runs from matching the first rows.
        String run = "nearby-" + System.nanoTime() + "-";
        StandIn.publishFacePhoto(bob, run + "far", "", "", "-33.8", "18.5");
        // The near photo shares the fix's longitude and lies slightly south of it. The far photo
        // shares the fix's latitude and lies 0.1 degree east, so the list must put the near photo
        // before the far one.
        StandIn.publishFacePhoto(bob, run + "near", "", "", "-33.802555", "18.4");
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(-33.8, 18.4));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();

        IRecyclerView list = openSquarePage(main, 2);
        await(() -> (run + "near").equals(rowTitle(list, 0)) && (run + "far").equals(rowTitle(list, 1)));
        // One distance is shown in whole metres, the other in kilometres with two decimals.
        assertEquals("255米", rowText(list, 0, R.id.square_list_item_distance));
        assertEquals("11.13千米", rowText(list, 1, R.id.square_list_item_distance));
    }

    @Test
    public void withLocationOffAsksToTurnOnGpsAndLoadsNothing() throws Exception {
        grantLocation();
        // With both providers off, the GPS dialog appears instead of any feed request.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();

        IRecyclerView list = openSquarePage(main, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GpsDialog);
        assertTrue(dialog.isShowing());
        assertEquals("您需要在系统设置中打开GPS", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        FeedScreen.swipe(list, 50, 400, 1); // pull down: no refresh without a location
        await(() -> true);
        assertEquals(0, count(list));
    }

    @Test
    public void withoutPermissionAsksForItAndLoadsOnceGranted() throws Exception {
        String title = "nearby-asked-" + System.nanoTime();
        StandIn.publishFacePhoto(StandIn.login("bob", "bob123").get("token").getAsString(), title, "", "", "48.1", "11.5");
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(48.1, 11.5));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();

        IRecyclerView list = openSquarePage(main.get(), 2);
        // Permissions are not granted in this test, so opening the tab requests them; the shadow
        // keeps the last request.
        String[] asked = shadowOf(main.get()).getLastRequestedPermission().requestedPermissions;
        // one dialog for both: Android refuses a second request while the first one's dialog is open
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, asked);
        assertEquals(0, count(list));

        grantLocation(); // the user allows it in the system's dialog, which had paused the screen
        // Pause followed by resume replays the return from the system permission dialog; once the
        // permission is granted, the tab is expected to load on resume.
        main.pause().resume();
        await(() -> title.equals(rowTitle(list, 0)));
    }

    private void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamps the fix with the current wall-clock time.
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
