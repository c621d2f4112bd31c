// Stands in for DBFlow 4.x QueryBuilder (library not served): quoting of SQL names.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** "name" gives "`name`"; a name already in backticks (or null) is returned as is. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`"))) {
            return "`" + name.replace(".", "`.`") + "`";
        }
        return name;
    }
}
