// Stands in for DBFlow 4.x ModelAdapter (library not served): base of the per-table adapters in modellib.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

/**
 * Maps one model class to its table: subclasses give the SQL and the bind/load code; writes go through the
 * {@link ModelSaver} from {@link #createSingleModelSaver()}. Calls without a DatabaseWrapper use the table's database.
 */
public abstract class ModelAdapter<TModel> {

    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<TModel> modelSaver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<TModel> getModelClass();

    /** Quoted, e.g. "`Loan`". */
    public abstract String getTableName();

    public abstract TModel newInstance();

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues contentValues, TModel model);

    public void bindToContentValues(ContentValues contentValues, TModel model) {
        bindToInsertValues(contentValues, model);
    }

    /** Binds the columns of {@link #getInsertStatementQuery()}, the first at slot start + 1. */
    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    public void bindToInsertStatement(DatabaseStatement statement, TModel model) {
        bindToInsertStatement(statement, model, 0);
    }

    /** Binds every column of {@link #getCompiledStatementQuery()}. */
    public void bindToStatement(DatabaseStatement statement, TModel model) {
        bindToInsertStatement(statement, model, 0);
    }

    public abstract void bindToUpdateStatement(DatabaseStatement statement, TModel model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, TModel model);

    /** INSERT of every column. */
    protected abstract String getCompiledStatementQuery();

    /** INSERT used when no id is set (an auto-increment table leaves its id out). */
    protected String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    protected abstract String getUpdateStatementQuery();

    protected abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(FlowCursor cursor, TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(TModel model);

    public void updateAutoIncrement(TModel model, Number id) {
    }

    /**
     * Both fallbacks throw IllegalStateException, whereas DBFlow throws InvalidDBConfiguration
     * here, so code that catches that type would not catch these.
     */
    public Number getAutoIncrementingId(TModel model) {
        throw new IllegalStateException(getModelClass().getName() + " has no autoincrementing column");
    }

    public String getAutoIncrementingColumnName() {
        throw new IllegalStateException(getModelClass().getName() + " has no autoincrementing column");
    }

    /** True when the model already carries an id (greater than 0). */
    public boolean hasAutoIncrement(TModel model) {
        Number id = getAutoIncrementingId(model);
        if (id == null) {
            throw new IllegalStateException("An autoincrementing column field cannot be null.");
        }
        return id.longValue() > 0;
    }

    protected ModelSaver<TModel> createSingleModelSaver() {
        return new ModelSaver<>();
    }

    public ModelSaver<TModel> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    /**
     * Only the forms that take a wrapper exist here, and each call compiles a new statement that
     * the caller must close; DBFlow also has forms without a wrapper that keep one cached
     * statement per adapter.
     */
    public DatabaseStatement getInsertStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getInsertStatementQuery());
    }

    public DatabaseStatement getCompiledStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getCompiledStatementQuery());
    }

    public DatabaseStatement getUpdateStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getUpdateStatementQuery());
    }

    public DatabaseStatement getDeleteStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getDeleteStatementQuery());
    }

    private DatabaseWrapper getWritableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean save(TModel model) {
        return getModelSaver().save(model, getWritableDatabase());
    }

    public boolean save(TModel model, DatabaseWrapper wrapper) {
        return getModelSaver().save(model, wrapper);
    }

    public long insert(TModel model) {
        return getModelSaver().insert(model, getWritableDatabase());
    }

    public long insert(TModel model, DatabaseWrapper wrapper) {
        return getModelSaver().insert(model, wrapper);
    }

    public boolean update(TModel model) {
        return getModelSaver().update(model, getWritableDatabase());
    }

    public boolean update(TModel model, DatabaseWrapper wrapper) {
        return getModelSaver().update(model, wrapper);
    }

    public boolean delete(TModel model) {
        return getModelSaver().delete(model, getWritableDatabase());
    }

    public boolean delete(TModel model, DatabaseWrapper wrapper) {
        return getModelSaver().delete(model, wrapper);
    }

    public void saveAll(Collection<TModel> models) {
        saveAll(models, getWritableDatabase());
    }

    /**
     * Each model goes through the single-model saver, which compiles new statements for every
     * model; DBFlow's list saver compiles the insert and update statements once for the whole
     * collection, with the same rows as the result.
     */
    public void saveAll(Collection<TModel> models, DatabaseWrapper wrapper) {
        for (TModel model : models) {
            getModelSaver().save(model, wrapper);
        }
    }

    public void insertAll(Collection<TModel> models) {
        insertAll(models, getWritableDatabase());
    }

    public void insertAll(Collection<TModel> models, DatabaseWrapper wrapper) {
        for (TModel model : models) {
            getModelSaver().insert(model, wrapper);
        }
    }

    public void updateAll(Collection<TModel> models) {
        updateAll(models, getWritableDatabase());
    }

    public void updateAll(Collection<TModel> models, DatabaseWrapper wrapper) {
        for (TModel model : models) {
            getModelSaver().update(model, wrapper);
        }
    }

    public void deleteAll(Collection<TModel> models) {
        deleteAll(models, getWritableDatabase());
    }

    public void deleteAll(Collection<TModel> models, DatabaseWrapper wrapper) {
        for (TModel model : models) {
            getModelSaver().delete(model, wrapper);
        }
    }
}
