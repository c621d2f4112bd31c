// Stands in for DBFlow 4.x OrderBy (library not served): an ORDER BY term.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class OrderBy {

    private final String column;
    private boolean descending;

    private OrderBy(String column) {
        this.column = column;
    }

    public static OrderBy fromProperty(IProperty property) {
        return new OrderBy(property.getQuery());
    }

    public OrderBy descending() {
        descending = true;
        return this;
    }

    String getQuery() {
        return descending ? column + " DESC" : column;
    }
}
