// Stands in for DBFlow 4.x FlowManager (library not served): set-up and lookup of databases and table adapters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: {@link #init(FlowConfig)} creates the configured holders and applies each database's config;
 * databases open on first use.
 */
public class FlowManager {

    private static volatile FlowConfig config;
    private static final List<DatabaseHolder> holders = new ArrayList<>();

    /**
     * Sets up the databases of the given config, closing any set up before (a process inits once; tests again).
     */
    public static synchronized void init(FlowConfig flowConfig) {
        destroy();
        config = flowConfig;
        for (Class<? extends DatabaseHolder> holderClass : flowConfig.databaseHolders) {
            try {
                holders.add(holderClass.newInstance());
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot create database holder " + holderClass.getName(), e);
            }
        }
        for (DatabaseHolder holder : holders) {
            for (DatabaseDefinition database : holder.getDatabaseDefinitions()) {
                database.applyDatabaseConfig(flowConfig.databaseConfigMap.get(database.getAssociatedDatabaseClassFile()));
            }
        }
    }

    /**
     * Closes every open database and forgets the set-up.
     */
    public static synchronized void destroy() {
        for (DatabaseHolder holder : holders) {
            for (DatabaseDefinition database : holder.getDatabaseDefinitions()) {
                database.close();
            }
        }
        holders.clear();
        config = null;
    }

    static Context getContext() {
        FlowConfig config = FlowManager.config;
        if (config == null) {
            throw new IllegalStateException("FlowManager.init() was not called");
        }
        return config.context;
    }

    /**
     * The database declared by the given class (e.g. the "app" or the per-user database).
     */
    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        for (DatabaseHolder holder : holders) {
            DatabaseDefinition database = holder.databaseForClass.get(databaseClass);
            if (database != null) {
                return database;
            }
        }
        throw new IllegalStateException("Database: " + databaseClass.getName() + " is not registered. Was FlowManager.init() called?");
    }

    private static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        for (DatabaseHolder holder : holders) {
            DatabaseDefinition database = holder.databaseForTable.get(table);
            if (database != null) {
                return database;
            }
        }
        throw new IllegalStateException("Model object: " + table.getName() + " is not registered with a Database. Was FlowManager.init() called?");
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        return getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
    }

    /**
     * The adapter that creates and loads instances of the class (here always its ModelAdapter).
     */
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        return getModelAdapter(modelClass);
    }

    /**
     * The quoted table name, e.g. "`VehicleFamily`".
     */
    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }
}
