package com.dalretix.android.module.loan.repay;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalretix.android.modellib.data.model.Loan;

/**
 * One row of the loan list: the loan and its row type (1 in application, 2 in repayment).
 */
public class PaybackItem implements MultiItemEntity {
    public Loan loan;
    public int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
