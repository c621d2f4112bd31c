// Stands in for DBFlow 4.x SQLiteType (library not served): SQLite column types used in migrations.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    TEXT
}
