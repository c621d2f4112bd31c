// Stands in for DBFlow 4.x IProperty (library not served): a column usable in queries.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The quoted column name, e.g. "`_id`". */
    String getQuery();
}
