/*
 * Replacement for OkGo 3's ColumnEntity (the library is not served): only the members this app
 * calls. One column of a TableEntity.
 */
package com.lzy.okgo.db;

public class ColumnEntity {

    final String columnName;
    final String columnType;
    final boolean isPrimary;
    final boolean isNotNull;
    final boolean isAutoincrement;

    public ColumnEntity(String columnName, String columnType) {
        this(columnName, columnType, false, false, false);
    }

    public ColumnEntity(String columnName, String columnType, boolean isPrimary, boolean isNotNull,
            boolean isAutoincrement) {
        this.columnName = columnName;
        this.columnType = columnType;
        this.isPrimary = isPrimary;
        this.isNotNull = isNotNull;
        this.isAutoincrement = isAutoincrement;
    }
}
