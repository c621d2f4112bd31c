// Stands in for DBFlow 4.x ITransaction (library not served): work run inside a database transaction.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface ITransaction {

    /** Runs with the database the transaction was opened on. */
    void execute(DatabaseWrapper databaseWrapper);
}
