/*
 * Opens the local SQLite database "facelink.db" at version 1 and defines its one table,
 * "published", whose columns are declared once in the constructor as a TableEntity.
 * SQLiteOpenHelper calls onCreate to run that table's create statement when the database is new.
 * On a version change in either direction, the table is dropped only when DBUtils finds its schema
 * differs from the declared columns, and the create step then runs again.
 */
package com.seltador.facelink.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.db.ColumnEntity;
import com.lzy.okgo.db.DBUtils;
import com.lzy.okgo.db.TableEntity;
import com.seltador.facelink.InstaMaterialApplication;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 存放已发布照片的数据库.
 */

class PublishedDbHelper extends SQLiteOpenHelper{
    static final Lock LOCK = new ReentrantLock();

    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "facelink.db";
    private TableEntity table = new TableEntity(PublishedDao.TABLE_NAME);

    /**
     * Takes its context from the static application instance, so it can only be used after that
     * field is set.
     */
    PublishedDbHelper() {
        this(InstaMaterialApplication.instance);
    }
    PublishedDbHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);

        table
                .addColumn(new ColumnEntity("id", "INTEGER", true, true, true))
                .addColumn(new ColumnEntity("uri", "VARCHAR"))
                .addColumn(new ColumnEntity("title", "VARCHAR"))
                .addColumn(new ColumnEntity("file_id", "INTEGER"))
                .addColumn(new ColumnEntity("tag_ids", "VARCHAR"))
                .addColumn(new ColumnEntity("position", "VARCHAR"))
                .addColumn(new ColumnEntity("device", "VARCHAR"))
                .addColumn(new ColumnEntity("latitude", "INTEGER"))
                .addColumn(new ColumnEntity("longitude", "INTEGER"))
                .addColumn(new ColumnEntity("label", "VARCHAR"))
                .addColumn(new ColumnEntity("face_data", "BLOB"))
                .addColumn(new ColumnEntity("date", "INTEGER"));

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(table.buildTableString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping discards every stored row; a table whose columns already match keeps its data.
        if (DBUtils.isNeedUpgradeTable(db, table)) {
            db.execSQL("DROP TABLE IF EXISTS " + PublishedDao.TABLE_NAME);
        }

        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        onUpgrade(db, oldVersion, newVersion);

    }
}
