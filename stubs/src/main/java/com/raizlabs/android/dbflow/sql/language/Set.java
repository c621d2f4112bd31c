// Stands in for DBFlow 4.x Set (library not served): "UPDATE table SET ...".
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

public class Set<TModel> {

    private final Class<TModel> table;
    private final String query;
    private final List<Object> args = new ArrayList<>();

    Set(Class<TModel> table, SQLOperator... assignments) {
        this.table = table;
        StringBuilder builder = new StringBuilder("UPDATE ").append(FlowManager.getTableName(table)).append(" SET ");
        for (int i = 0; i < assignments.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            assignments[i].appendConditionToQuery(builder, args);
        }
        query = builder.toString();
    }

    public Where<TModel> where(SQLOperator... conditions) {
        return new Where<>(table, query, args).and(conditions);
    }
}
