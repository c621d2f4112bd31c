// Stands in for DBFlow 4.x ModelQueriable (library not served): a query that loads models.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface ModelQueriable<TModel> {

    List<TModel> queryList();
}
