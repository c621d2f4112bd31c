// Stands in for DBFlow 4.x rx2 BaseRXModel (library not served): base of the stored models, writes as RxJava 2 Singles.
package com.raizlabs.android.dbflow.rx2.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * Each write runs synchronously on the subscribing thread through the class's ModelAdapter. Models are also
 * Gson/fastjson-serialised: keep fields transient and add no public getters here.
 */
public class BaseRXModel {

    private transient ModelAdapter modelAdapter;

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseRXModel> adapter() {
        if (modelAdapter == null) {
            modelAdapter = FlowManager.getModelAdapter(getClass());
        }
        return modelAdapter;
    }

    /** Updates the row if it exists, else inserts it; true on success. */
    public Single<Boolean> save() {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter().save(BaseRXModel.this);
            }
        });
    }

    public Single<Boolean> save(final DatabaseWrapper wrapper) {
        return Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter().save(BaseRXModel.this, wrapper);
            }
        });
    }

    /** Inserts the row; gives the new row id (-1 on failure). */
    public Single<Long> insert(final DatabaseWrapper wrapper) {
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                return adapter().insert(BaseRXModel.this, wrapper);
            }
        });
    }
}
