/*
 * Checks the update prompt MainActivity raises once alice is signed in at the StandIn server. The
 * @Before starts StandIn and signs in, and each test then builds MainActivity and waits for the
 * answer, which arrives asynchronously. With the default package metadata, the check logs "no
 * update" under the ezy.update tag and no dialog appears. With CHANNEL set to beta in the
 * application metadata, an AlertDialog names version 1.1, and its positive button starts an
 * ACTION_VIEW for the beta APK's URL.
 */
package com.seltador.facelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.seltador.facelink.ui.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Job 39: MainActivity asks the server once for a newer version of the app for its channel (E36). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Before
    public void signIn() throws Exception {
        StandIn.start();
        StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123");
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();

        // The test waits on the log line, not on a fixed time; only once the answer is logged does
        // the lack of a dialog mean anything.
        StandIn.await(() -> ShadowLog.getLogsForTag("ezy.update").stream().anyMatch(l -> l.msg.equals("no update")));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersionForTheChannelPromptsAndOffersItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("CHANNEL", "beta"); // a build packaged for the beta channel
        // The metadata is changed on the package manager's stored package info, and this happens
        // before MainActivity is built on the next line.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();

        // The prompt comes after the server answers, so the test polls for it rather than reading
        // it straight away.
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertTrue(shadowOf(prompt).getTitle().toString().contains("1.1"));
        assertEquals("找脸更快，修复已知问题", shadowOf(prompt).getMessage().toString());

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through a message
        // The started Intent is read from the activity's shadow, because the click's Intent goes
        // through MainActivity.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://api.example/faceweb_new/sites/default/files/apk/facelink-1.1-beta.apk", view.getDataString());
    }
}
