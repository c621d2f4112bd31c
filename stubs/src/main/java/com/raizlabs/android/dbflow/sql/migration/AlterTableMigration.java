// Stands in for DBFlow 4.x AlterTableMigration (library not served): adds columns to an existing table.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Columns are declared in {@link #onPreMigrate()} and added by {@link #migrate(DatabaseWrapper)}, skipping
 * those the table already has.
 */
public class AlterTableMigration<TModel> {

    private final Class<TModel> table;
    private final Map<String, SQLiteType> columns = new LinkedHashMap<>();

    public AlterTableMigration(Class<TModel> table) {
        this.table = table;
    }

    public void onPreMigrate() {
    }

    public AlterTableMigration<TModel> addColumn(SQLiteType sqLiteType, String columnName) {
        columns.put(columnName, sqLiteType);
        return this;
    }

    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getTableName(table);
        FlowCursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
        try {
            for (Map.Entry<String, SQLiteType> column : columns.entrySet()) {
                if (cursor.getColumnIndex(column.getKey()) == -1) {
                    database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                            + QueryBuilder.quoteIfNeeded(column.getKey()) + " " + column.getValue().name());
                }
            }
        } finally {
            cursor.close();
        }
    }
}
