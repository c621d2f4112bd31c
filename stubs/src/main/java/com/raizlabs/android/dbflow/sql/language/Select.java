// Stands in for DBFlow 4.x Select (library not served): the SELECT part of a query.
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final String query;

    Select(String query) {
        this.query = query;
    }

    public <TModel> From<TModel> from(Class<TModel> table) {
        return new From<>(query, table);
    }
}
