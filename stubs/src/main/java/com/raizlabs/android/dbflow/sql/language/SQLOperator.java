// Stands in for DBFlow 4.x SQLOperator (library not served): a condition or assignment in a query.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /** Appends this condition's SQL, with "?" for each value it adds to args. */
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
