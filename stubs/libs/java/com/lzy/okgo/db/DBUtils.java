/*
 * Replacement for OkGo 3's DBUtils (the library is not served): only the members this app calls.
 */
package com.lzy.okgo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBUtils {

    /**
     * True when the stored table's column names differ from the entity's. False when the table
     * does not exist yet.
     */
    public static boolean isNeedUpgradeTable(SQLiteDatabase db, TableEntity table) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table.tableName + ")", null);
        try {
            if (cursor.getCount() == 0) {
                return false;
            }
            if (cursor.getCount() != table.columns.size()) {
                return true;
            }
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                boolean found = false;
                for (ColumnEntity column : table.columns) {
                    if (column.columnName.equals(cursor.getString(nameIndex))) {
                        found = true;
                    }
                }
                if (!found) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }
}
