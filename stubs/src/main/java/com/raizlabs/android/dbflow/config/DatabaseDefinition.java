// Stands in for DBFlow 4.x DatabaseDefinition (library not served): one SQLite database, its tables and transactions.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A database: subclasses register their tables with {@link #addModelAdapter}; the file "name.db" opens on first
 * use and every table's creation query runs when it is created or upgraded.
 */
public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
    private DatabaseConfig databaseConfig;
    private SQLiteOpenHelper openHelper;
    private DatabaseWrapper writableDatabase;

    public DatabaseDefinition() {
    }

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract int getDatabaseVersion();

    public abstract boolean isForeignKeysSupported();

    /** Not supported by this replacement (no backup copy is kept). */
    public abstract boolean backupEnabled();

    /** Not supported by this replacement (no integrity check on open). */
    public abstract boolean areConsistencyChecksEnabled();

    void applyDatabaseConfig(DatabaseConfig config) {
        databaseConfig = config;
    }

    public String getDatabaseName() {
        return databaseConfig != null && databaseConfig.getDatabaseName() != null
                ? databaseConfig.getDatabaseName() : getAssociatedDatabaseClassFile().getSimpleName();
    }

    private String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    @SuppressWarnings("unchecked")
    <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        ModelAdapter<T> adapter = modelAdapters.get(table);
        if (adapter == null) {
            throw new IllegalStateException("Cannot find ModelAdapter for " + table.getName());
        }
        return adapter;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (writableDatabase == null) {
            openHelper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseFileName(), null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    executeTableCreations(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    executeTableCreations(db);
                }

                @Override
                public void onOpen(SQLiteDatabase db) {
                    if (isForeignKeysSupported()) {
                        db.execSQL("PRAGMA foreign_keys=ON;");
                    }
                }
            };
            writableDatabase = new DatabaseWrapper(openHelper.getWritableDatabase());
        }
        return writableDatabase;
    }

    private void executeTableCreations(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            for (ModelAdapter adapter : modelAdapters.values()) {
                db.execSQL(adapter.getCreationQuery());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs the transaction now, on this thread, inside one SQLite transaction (rolled back if it throws).
     */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Closes the database and opens it again under the given config (another file name).
     */
    public synchronized void reopen(DatabaseConfig config) {
        close();
        applyDatabaseConfig(config);
        getWritableDatabase();
    }

    synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        writableDatabase = null;
    }
}
