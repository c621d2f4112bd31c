// Stands in for DBFlow 4.x Update (library not served): "UPDATE table".
package com.raizlabs.android.dbflow.sql.language;

public class Update<TModel> {

    private final Class<TModel> table;

    Update(Class<TModel> table) {
        this.table = table;
    }

    /** The column assignments, e.g. set(property.eq(value)). */
    public Set<TModel> set(SQLOperator... assignments) {
        return new Set<>(table, assignments);
    }
}
