// Stands in for DBFlow 4.x FastStoreModelTransaction (library not served): stores a list of models in one go.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Saves (insert or update) every added model on the given database; run it inside a transaction.
 */
public class FastStoreModelTransaction<TModel> implements ITransaction {

    private final ModelAdapter<TModel> adapter;
    private final List<TModel> models;

    FastStoreModelTransaction(Builder<TModel> builder) {
        adapter = builder.adapter;
        models = builder.models;
    }

    public static <TModel> Builder<TModel> saveBuilder(ModelAdapter<TModel> adapter) {
        return new Builder<>(adapter);
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        adapter.saveAll(models, databaseWrapper);
    }

    public static final class Builder<TModel> {
        final ModelAdapter<TModel> adapter;
        final List<TModel> models = new ArrayList<>();

        Builder(ModelAdapter<TModel> adapter) {
            this.adapter = adapter;
        }

        public Builder<TModel> addAll(Collection<? extends TModel> collection) {
            if (collection != null) {
                models.addAll(collection);
            }
            return this;
        }

        public FastStoreModelTransaction<TModel> build() {
            return new FastStoreModelTransaction<>(this);
        }
    }
}
