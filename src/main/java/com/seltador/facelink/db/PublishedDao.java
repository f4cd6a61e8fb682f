/*
 * Stores published photos in the "published" table through okgo's BaseDao. A lazily created
 * singleton hands BaseDao a PublishedDbHelper and the table name. The two conversion hooks that
 * BaseDao calls delegate to DbPublishedPhoto's static builders.
 */
package com.seltador.facelink.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.lzy.okgo.db.BaseDao;
import com.seltador.facelink.model.DbPublishedPhoto;

/**
 * 操作DbPublishedPhoto的增删查.
 */
public class PublishedDao extends BaseDao {
    public static final String TABLE_NAME = "published";

    /**
     * The instance is built on the first call, when the JVM initialises InstanceHolder, so the
     * application instance used by PublishedDbHelper must already be set by then.
     */
    public static PublishedDao getInstance() {
        return PublishedDao.InstanceHolder.INSTANCE;
    }

    @Override
    public void unInit() {

    }

    @Override
    public ContentValues getContentValues(Object o) {
        return toContentValues((DbPublishedPhoto) o);
    }

    @Override
    public Object parseCursorToBean(Cursor cursor) {
        return toPhoto(cursor);
    }

    private PublishedDao() {
        super(new PublishedDbHelper());
    }

    private static class InstanceHolder {
        private static final PublishedDao INSTANCE = new PublishedDao();
    }


    public DbPublishedPhoto toPhoto(Cursor cursor) {
        return DbPublishedPhoto.parseCursorToBean(cursor);
    }

    public ContentValues toContentValues(DbPublishedPhoto photo) {
        return DbPublishedPhoto.buildContentValues(photo);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
