// Stands in for DBFlow 4.x DatabaseStatement (library not served): a compiled SQLite statement with 1-based bind slots.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

/**
 * Wraps a {@link SQLiteStatement}.
 */
public class DatabaseStatement {

    private final SQLiteStatement statement;

    DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindStringOrNull(int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        } else {
            statement.bindNull(index);
        }
    }

    /** Row id of the inserted row, or -1 when nothing was inserted. */
    public long executeInsert() {
        return statement.executeInsert();
    }

    /** Number of rows changed. */
    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    /** The first column of the first row, 0 when there is no row. */
    public long simpleQueryForLong() {
        try {
            return statement.simpleQueryForLong();
        } catch (SQLiteDoneException e) {
            return 0;
        }
    }

    public void close() {
        statement.close();
    }
}
