package com.dalretix.android.modellib.data.adapter;

import com.dalretix.android.modellib.data.model.Loan;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.a.a_2;

public class LoanTableAdapter extends a_2<Loan> {
    public LoanTableAdapter(Class<Loan> table) {
        super(table);
    }

    @Override
    public void iF() {
        super.iF();
        // These strings match Loan's unPaySleepApplyNo and unPaySettleApplyNo fields. Rename both
        // together.
        a(SQLiteType.TEXT, "unPaySleepApplyNo");
        a(SQLiteType.TEXT, "unPaySettleApplyNo");
    }
}
