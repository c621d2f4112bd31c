// Stands in for DBFlow 4.x Operator (library not served): "`column`=value" in WHERE and SET.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String column;
    private final Object value;

    /** column is already quoted; value is stored as is (null gives NULL). */
    public Operator(String column, Object value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column).append('=');
        if (value == null) {
            query.append("NULL");
        } else {
            query.append('?');
            args.add(value);
        }
    }
}
