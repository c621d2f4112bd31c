// Stands in for DBFlow 4.x DatabaseConfig (library not served): settings of one database, here its file name.
package com.raizlabs.android.dbflow.config;

/**
 * Settings of the database declared by a class; a name given here replaces the default one.
 */
public final class DatabaseConfig {

    private final Class<?> databaseClass;
    private final String databaseName;

    DatabaseConfig(Builder builder) {
        databaseClass = builder.databaseClass;
        databaseName = builder.databaseName;
    }

    public static Builder builder(Class<?> databaseClass) {
        return new Builder(databaseClass);
    }

    Class<?> getDatabaseClass() {
        return databaseClass;
    }

    String getDatabaseName() {
        return databaseName;
    }

    public static final class Builder {
        final Class<?> databaseClass;
        String databaseName;

        Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public Builder databaseName(String name) {
            databaseName = name;
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
