// Stands in for DBFlow 4.x rx2 RXModelQueriable (library not served): a model query run on subscribe.
package com.raizlabs.android.dbflow.rx2.language;

import com.raizlabs.android.dbflow.sql.language.ModelQueriable;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RXModelQueriable<TModel> {

    private final ModelQueriable<TModel> queriable;

    RXModelQueriable(ModelQueriable<TModel> queriable) {
        this.queriable = queriable;
    }

    /** Queries on the subscribing thread. */
    public Single<List<TModel>> queryList() {
        return Single.fromCallable(new Callable<List<TModel>>() {
            @Override
            public List<TModel> call() {
                return queriable.queryList();
            }
        });
    }
}
