// Stands in for DBFlow 4.x From (library not served): "SELECT ... FROM table" or "DELETE FROM table".
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Collections;
import java.util.List;

/**
 * Runs as is, or narrowed with {@link #where}; queries without a DatabaseWrapper use the table's database.
 */
public class From<TModel> implements ModelQueriable<TModel> {

    private final Class<TModel> table;
    private final String query;

    From(String head, Class<TModel> table) {
        this.table = table;
        this.query = head + " FROM " + FlowManager.getTableName(table);
    }

    private Where<TModel> where() {
        return new Where<>(table, query, Collections.emptyList());
    }

    public Where<TModel> where(SQLOperator... conditions) {
        return where().and(conditions);
    }

    public Where<TModel> orderBy(OrderBy orderBy) {
        return where().orderBy(orderBy);
    }

    public Where<TModel> limit(int count) {
        return where().limit(count);
    }

    @Override
    public List<TModel> queryList() {
        return where().queryList();
    }

    public TModel querySingle() {
        return where().querySingle();
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return where().hasData(wrapper);
    }

    public void execute() {
        where().execute();
    }

    public void execute(DatabaseWrapper wrapper) {
        where().execute(wrapper);
    }
}
