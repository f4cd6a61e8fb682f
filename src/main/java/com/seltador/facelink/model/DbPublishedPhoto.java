/*
 * Maps a published photo between an object and a database row. The string constants name the
 * columns, buildContentValues turns an instance into ContentValues for writing, and
 * parseCursorToBean reads the cursor's current row back into an instance. face_data is stored as a
 * byte blob in both directions, using the okgo IOUtils helpers.
 */
package com.seltador.facelink.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.lzy.okgo.utils.IOUtils;

import java.io.Serializable;

public class DbPublishedPhoto<T> implements Serializable {

    private static final long serialVersionUID = -4337711009801627866L;

    public static final String ID = "id";
    public static final String URI = "uri";
    public static final String TITLE = "title";
    public static final String FILE_ID = "file_id";
    public static final String TAG_IDS = "tag_ids";
    public static final String POSITION = "position";
    public static final String DEVICE = "device";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    /**
     * The labels field is stored under this constant, so its column is named label, not labels.
     */
    public static final String LABEL = "label";
    public static final String DATE = "date";
    public static final String FACE_DATA = "face_data";


    public Integer id;
    public String uri;
    public String title;
    public Integer file_id;
    public String tag_ids;
    public String position;
    public String device;
    public String labels;
    public Long latitude;
    public Long longitude;
    public Long date;
    public Serializable face_data;

    public static ContentValues buildContentValues(DbPublishedPhoto photo) {
        // id is never put, so writing these values never sets the id column; every other field is
        // written, including nulls.
        ContentValues values = new ContentValues();
        values.put(URI, photo.uri);
        values.put(TITLE, photo.title);
        values.put(FILE_ID, photo.file_id);
        values.put(TAG_IDS, photo.tag_ids);
        values.put(POSITION, photo.position);
        values.put(DEVICE, photo.device);
        values.put(LATITUDE, photo.latitude);
        values.put(LONGITUDE, photo.longitude);
        values.put(LABEL, photo.labels);
        values.put(DATE, photo.date);
        // face_data is turned into bytes so it fits a blob column; parseCursorToBean reverses this
        // with IOUtils.toObject.
        values.put(FACE_DATA, IOUtils.toByteArray(photo.face_data));
        return values;
    }

    public static DbPublishedPhoto parseCursorToBean(Cursor cursor) {
        DbPublishedPhoto photo = new DbPublishedPhoto<>();
        // Every getColumnIndex must find its column, so the query has to select all twelve
        // columns, and the cursor must already be positioned on a row.
        photo.id = cursor.getInt(cursor.getColumnIndex(ID));
        photo.uri = cursor.getString(cursor.getColumnIndex(URI));
        photo.title = cursor.getString(cursor.getColumnIndex(TITLE));
        photo.file_id = cursor.getInt(cursor.getColumnIndex(FILE_ID));
        photo.tag_ids = cursor.getString(cursor.getColumnIndex(TAG_IDS));
        photo.position = cursor.getString(cursor.getColumnIndex(POSITION));
        photo.device = cursor.getString(cursor.getColumnIndex(DEVICE));
        photo.latitude = cursor.getLong(cursor.getColumnIndex(LATITUDE));
        photo.longitude = cursor.getLong(cursor.getColumnIndex(LONGITUDE));
        photo.labels = cursor.getString(cursor.getColumnIndex(LABEL));
        photo.date = cursor.getLong(cursor.getColumnIndex(DATE));
        // The rebuilt object is cast to Serializable, so the blob must hold a serialized object of
        // that kind.
        photo.face_data = (Serializable) IOUtils.toObject(cursor.getBlob(cursor.getColumnIndex(FACE_DATA)));
        return photo;
    }
}
