/*
 * Replacement for OkGo 3's BaseDao (the library is not served): only the members this app calls.
 * A table access object over a SQLiteOpenHelper; subclasses map beans to rows.
 */
package com.lzy.okgo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDao<T> {

    protected SQLiteOpenHelper helper;

    public BaseDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public abstract String getTableName();

    public abstract void unInit();

    public abstract ContentValues getContentValues(T t);

    public abstract T parseCursorToBean(Cursor cursor);

    /** Adds a row from getContentValues(t); false when SQLite refuses it. */
    public boolean insert(T t) {
        return helper.getWritableDatabase().insert(getTableName(), null, getContentValues(t)) != -1;
    }
}
