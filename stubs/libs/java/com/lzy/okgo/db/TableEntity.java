/*
 * Replacement for OkGo 3's TableEntity (the library is not served): only the members this app
 * calls. A table name and its columns, in order.
 */
package com.lzy.okgo.db;

import java.util.ArrayList;
import java.util.List;

public class TableEntity {

    final String tableName;
    final List<ColumnEntity> columns = new ArrayList<>();

    public TableEntity(String tableName) {
        this.tableName = tableName;
    }

    public TableEntity addColumn(ColumnEntity column) {
        columns.add(column);
        return this;
    }

    /** CREATE TABLE IF NOT EXISTS, so it can run again on a database that has the table. */
    public String buildTableString() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName).append('(');
        for (int i = 0; i < columns.size(); i++) {
            ColumnEntity column = columns.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(column.columnName).append(' ').append(column.columnType);
            if (column.isPrimary) {
                sql.append(" PRIMARY KEY");
            }
            if (column.isAutoincrement) {
                sql.append(" AUTOINCREMENT");
            }
            if (column.isNotNull) {
                sql.append(" NOT NULL");
            }
        }
        return sql.append(')').toString();
    }
}
