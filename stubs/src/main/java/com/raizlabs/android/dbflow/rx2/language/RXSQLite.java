// Stands in for DBFlow 4.x rx2 RXSQLite (library not served): runs a query as an RxJava 2 Single.
package com.raizlabs.android.dbflow.rx2.language;

import com.raizlabs.android.dbflow.sql.language.ModelQueriable;

public class RXSQLite {

    public static <TModel> RXModelQueriable<TModel> rx(ModelQueriable<TModel> modelQueriable) {
        return new RXModelQueriable<>(modelQueriable);
    }
}
