// Stands in for DBFlow 4.x ModelSaver (library not served): writes one model through its adapter's statements.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Save = update when the row exists, else insert.
 */
public class ModelSaver<TModel> {

    public static final int INSERT_FAILED = -1;

    private ModelAdapter<TModel> modelAdapter;

    public void setModelAdapter(ModelAdapter<TModel> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<TModel> getModelAdapter() {
        return modelAdapter;
    }

    /**
     * No change notification is sent after a save, insert, update or delete, and no foreign-key
     * models are saved first, whereas DBFlow's ModelSaver does both.
     */
    public synchronized boolean save(TModel model, DatabaseWrapper wrapper) {
        boolean exists = modelAdapter.exists(model, wrapper);
        if (exists) {
            exists = update(model, wrapper);
        }
        if (!exists) {
            exists = insert(model, wrapper) > INSERT_FAILED;
        }
        return exists;
    }

    public synchronized boolean update(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = modelAdapter.getUpdateStatement(wrapper);
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /** Returns the new row id, or {@link #INSERT_FAILED}. */
    public synchronized long insert(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = modelAdapter.getInsertStatement(wrapper);
        try {
            modelAdapter.bindToInsertStatement(statement, model);
            long id = statement.executeInsert();
            if (id > INSERT_FAILED) {
                modelAdapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    /** Deletes the row and resets the model's id to 0. */
    public synchronized boolean delete(TModel model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = modelAdapter.getDeleteStatement(wrapper);
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            boolean success = statement.executeUpdateDelete() != 0;
            modelAdapter.updateAutoIncrement(model, 0);
            return success;
        } finally {
            statement.close();
        }
    }
}
