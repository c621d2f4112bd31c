// Stands in for DBFlow 4.x FlowConfig (library not served): the context, database holders and per-database configs.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * What {@link FlowManager#init(FlowConfig)} sets up: the holders that register the databases and their tables,
 * and the settings of each database.
 */
public final class FlowConfig {

    final Context context;
    final Set<Class<? extends DatabaseHolder>> databaseHolders;
    final Map<Class<?>, DatabaseConfig> databaseConfigMap;

    FlowConfig(Builder builder) {
        context = builder.context;
        databaseHolders = builder.databaseHolders;
        databaseConfigMap = builder.databaseConfigMap;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        final Context context;
        final Set<Class<? extends DatabaseHolder>> databaseHolders = new LinkedHashSet<>();
        final Map<Class<?>, DatabaseConfig> databaseConfigMap = new HashMap<>();

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> databaseHolderClass) {
            databaseHolders.add(databaseHolderClass);
            return this;
        }

        public Builder addDatabaseConfig(DatabaseConfig databaseConfig) {
            databaseConfigMap.put(databaseConfig.getDatabaseClass(), databaseConfig);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
