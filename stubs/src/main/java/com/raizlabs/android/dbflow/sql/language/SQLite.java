// Stands in for DBFlow 4.x SQLite (library not served): entry point of the query language.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    /** SELECT * */
    public static Select select() {
        return new Select("SELECT *");
    }

    /** SELECT COUNT(*) */
    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)");
    }

    /** DELETE FROM the table (all rows unless a where is added). */
    public static <TModel> From<TModel> delete(Class<TModel> table) {
        return new From<>("DELETE", table);
    }

    public static <TModel> Update<TModel> update(Class<TModel> table) {
        return new Update<>(table);
    }
}
