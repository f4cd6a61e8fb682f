package com.seltador.facelink;

import static com.seltador.facelink.FeedScreen.count;
import static com.seltador.facelink.StandIn.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.aspsine.irecyclerview.IRecyclerView;
import com.google.gson.Gson;
import com.seltador.facelink.model.DbPublishedPhoto;
import com.seltador.facelink.model.DrupalImageUploadResponse;
import com.seltador.facelink.model.FaceData;
import com.seltador.facelink.ui.findface.activity.FindFaceResultActivity;
import com.seltador.facelink.ui.findface.activity.LabelFaceActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 40: a search in publish mode is kept in the app's own database (facelink.db), with the searched photo's path. */
@RunWith(RobolectricTestRunner.class)
public class PublishedSearchTest {

    @Test
    public void publishModeSearchIsSavedInFacelinkDb() throws Exception {
        StandIn.start();
        String token = StandIn.signIn(RuntimeEnvironment.getApplication(), "alice", "alice123").getToken();
        StandIn.publishFacePhoto(token, "alike", "", "", "", ""); // something to find
        DrupalImageUploadResponse response = new Gson().fromJson(StandIn.uploadFacePhoto(token), DrupalImageUploadResponse.class);
        FaceData face = response.facephoto[0];
        String searched = StandIn.facePhoto().getAbsolutePath();
        LabelFaceActivity.openLabelFaceActivity(Robolectric.buildActivity(Activity.class).setup().get(), response, searched, face);
        Activity label = AlbumScreens.next(LabelFaceActivity.class);
        TagFlowLayout tags = (TagFlowLayout) label.findViewById(R.id.id_flowlayout);
        // The tags load asynchronously; clicking index 5 before all 8 are shown would hit the
        // wrong child or none.
        await(() -> tags.getChildCount() == 8);
        tags.getChildAt(5).performClick(); // 明星
        ((EditText) label.findViewById(R.id.faceTitle)).setText("阿姆");
        label.findViewById(R.id.action_next).performClick();
        Activity result = AlbumScreens.next(FindFaceResultActivity.class);
        IRecyclerView grid = (IRecyclerView) result.findViewById(R.id.irc);
        await(() -> count(grid) > 0);

        // Reading happens only after the grid has rows, so the save step has already run.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("facelink.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        // Rows are keyed by the upload's fid, and a count of 1 also shows the search was stored
        // exactly once.
        Cursor cursor = db.rawQuery("SELECT * FROM published WHERE file_id = ?", new String[]{String.valueOf(response.fid)});
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        DbPublishedPhoto row = DbPublishedPhoto.parseCursorToBean(cursor);
        assertEquals("alice在找阿姆", row.title);
        assertEquals(searched, row.uri); // the searched photo's own path
        // Tapping the sixth tag (index 5) is stored as id "6".
        assertEquals("6", row.tag_ids);
        // The label is stored as "face_id,x,y,name;", with x the left edge and y the bottom edge
        // less 20. For example, a box with left 100 and bottom 300 gives "id,100,280,阿姆;".
        assertEquals(face.getFace_id() + "," + face.getX_left().intValue() + "," + (face.getY_bottom().intValue() - 20) + ",阿姆;", row.labels);
        List<?> faces = (List<?>) row.face_data;
        assertEquals(face.getFace_id(), ((FaceData) faces.get(0)).getFace_id());
        assertEquals(face.getX_right(), ((FaceData) faces.get(0)).getX_right());
        cursor.close();
        db.close();
    }
}
