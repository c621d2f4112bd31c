/*
 * DBFlow alter-table migration for the Loan table that adds the two TEXT columns behind Loan's
 * unPaySleepApplyNo and unPaySettleApplyNo fields, so existing tables gain them when the migration
 * runs.
 */
package com.dalretix.android.modellib.data.adapter;

import com.dalretix.android.modellib.data.model.Loan;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

public class LoanTableAdapter extends AlterTableMigration<Loan> {
    public LoanTableAdapter(Class<Loan> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(SQLiteType.TEXT, "unPaySleepApplyNo");
        addColumn(SQLiteType.TEXT, "unPaySettleApplyNo");
    }
}
