// Stands in for DBFlow 4.x Where (library not served): WHERE / ORDER BY / LIMIT, and running the query.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Values of the conditions go to SQLite as parameters. Without a DatabaseWrapper, the table's database is used.
 */
public class Where<TModel> implements ModelQueriable<TModel> {

    private final Class<TModel> table;
    private final String head;
    private final List<Object> headArgs;
    private final OperatorGroup conditions = new OperatorGroup(false);
    private final List<OrderBy> orderBys = new ArrayList<>();
    private int limit = -1;

    Where(Class<TModel> table, String head, List<Object> headArgs) {
        this.table = table;
        this.head = head;
        this.headArgs = headArgs;
    }

    Where<TModel> and(SQLOperator... operators) {
        for (SQLOperator operator : operators) {
            conditions.and(operator);
        }
        return this;
    }

    public Where<TModel> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    public Where<TModel> limit(int count) {
        limit = count;
        return this;
    }

    /**
     * Only WHERE, ORDER BY and LIMIT are written here; DBFlow's Where also offers GROUP BY, HAVING
     * and OFFSET, which this stub lacks.
     */
    private String getQuery(List<Object> args) {
        StringBuilder query = new StringBuilder(head);
        args.addAll(headArgs);
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        for (int i = 0; i < orderBys.size(); i++) {
            query.append(i == 0 ? " ORDER BY " : ",").append(orderBys.get(i).getQuery());
        }
        if (limit >= 0) {
            query.append(" LIMIT ").append(limit);
        }
        return query.toString();
    }

    private DatabaseWrapper database() {
        return FlowManager.getWritableDatabaseForTable(table);
    }

    @Override
    public List<TModel> queryList() {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args);
        // rawQuery receives every argument as text (a Boolean becomes "true"), while compile()
        // below binds numbers and booleans by type; DBFlow instead writes the values into the SQL
        // text itself.
        String[] selectionArgs = new String[args.size()];
        for (int i = 0; i < selectionArgs.length; i++) {
            selectionArgs[i] = String.valueOf(args.get(i));
        }
        ModelAdapter<TModel> adapter = FlowManager.getModelAdapter(table);
        List<TModel> models = new ArrayList<>();
        FlowCursor cursor = database().rawQuery(query, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                TModel model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** The first row (LIMIT 1), or null. */
    public TModel querySingle() {
        limit(1);
        List<TModel> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    private DatabaseStatement compile(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = wrapper.compileStatement(getQuery(args));
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            if (value instanceof Double || value instanceof Float) {
                statement.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(i + 1, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                statement.bindLong(i + 1, (Boolean) value ? 1 : 0);
            } else {
                statement.bindString(i + 1, String.valueOf(value));
            }
        }
        return statement;
    }

    /** For a count query: true when the count is above 0. */
    public boolean hasData(DatabaseWrapper wrapper) {
        DatabaseStatement statement = compile(wrapper);
        try {
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }

    public void execute() {
        execute(database());
    }

    /** Runs a DELETE or UPDATE. */
    public void execute(DatabaseWrapper wrapper) {
        DatabaseStatement statement = compile(wrapper);
        try {
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
