// Stands in for DBFlow 4.x DatabaseHolder (library not served): which database each table and database class maps to.
package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filled by the {@link DatabaseDefinition}s created in a subclass's constructor (the part DBFlow's annotation
 * processor would generate).
 */
public abstract class DatabaseHolder {

    final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();
    final Map<Class<?>, DatabaseDefinition> databaseForClass = new HashMap<>();

    protected void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseForTable.put(table, databaseDefinition);
        databaseForClass.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }

    List<DatabaseDefinition> getDatabaseDefinitions() {
        return new ArrayList<>(databaseForClass.values());
    }
}
