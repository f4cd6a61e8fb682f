package com.seltador.facelink;

import static com.seltador.facelink.FeedScreen.count;
import static com.seltador.facelink.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.aspsine.irecyclerview.IRecyclerView;
import com.google.gson.Gson;
import com.seltador.facelink.model.DbPublishedPhoto;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.model.PublishPhotoParam;
import com.seltador.facelink.ui.findface.activity.FindFaceResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 40: a search in publish mode is kept in the app's own database (facelink.db). */
@RunWith(RobolectricTestRunner.class)
public class PublishedSearchTest {

    @Test
    public void publishModeSearchIsSavedInFacelinkDb() throws Exception {
        StandIn.start();
        String token = StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123").getToken();
        StandIn.publishFacePhoto(token, "alike", "", "", "", ""); // something to find
        DrupalImageUploadResponse response = new Gson().fromJson(StandIn.uploadFacePhoto(token), DrupalImageUploadResponse.class);
        FaceData face = response.facephoto[0];
        PublishPhotoParam param = new PublishPhotoParam(); // as the find-face LabelFaceActivity builds it
        param.title = "alice在找阿姆";
        param.app = 27;
        param.type = "article";
        param.file_id = response.fid;
        param.nid = response.nid;
        param.tag_ids = "6";
        param.labels = face.getFace_id() + "," + face.getX_left() + "," + (face.getY_bottom() - 20) + ",阿姆;";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FindFaceResultActivity.openFindFaceResultActivity(host, param, response, "", new ArrayList<>(Collections.singletonList("明星")), face.getFace_id());
        Activity result = Robolectric.buildActivity(FindFaceResultActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        IRecyclerView grid = (IRecyclerView) result.findViewById(R.id.irc);
        await(() -> count(grid) > 0);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("facelink.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT * FROM published WHERE file_id = ?", new String[]{String.valueOf(response.fid)});
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        DbPublishedPhoto row = DbPublishedPhoto.parseCursorToBean(cursor);
        assertEquals("alice在找阿姆", row.title);
        assertEquals("6", row.tag_ids);
        assertEquals(param.labels, row.labels);
        List<?> faces = (List<?>) row.face_data;
        assertEquals(face.getFace_id(), ((FaceData) faces.get(0)).getFace_id());
        assertEquals(face.getX_right(), ((FaceData) faces.get(0)).getX_right());
        cursor.close();
        db.close();
    }
}
