// Stands in for DBFlow 4.x AutoIncrementModelSaver (library not served): insert for tables with an autoincrement id.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A model that already has an id is inserted with it (the full statement); otherwise without, and the id
 * SQLite assigns is written back to the model.
 */
public class AutoIncrementModelSaver<TModel> extends ModelSaver<TModel> {

    @Override
    public synchronized long insert(TModel model, DatabaseWrapper wrapper) {
        ModelAdapter<TModel> adapter = getModelAdapter();
        boolean hasId = adapter.hasAutoIncrement(model);
        DatabaseStatement statement = hasId ? adapter.getCompiledStatement(wrapper) : adapter.getInsertStatement(wrapper);
        try {
            if (hasId) {
                adapter.bindToStatement(statement, model);
            } else {
                adapter.bindToInsertStatement(statement, model);
            }
            long id = statement.executeInsert();
            if (id > INSERT_FAILED) {
                adapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }
}
