/*
 * Listener contract that receives the single Loan a user selected.
 */
package com.dalretix.android.module.loan;

import com.dalretix.android.modellib.data.model.Loan;

public interface LoanCallback {
    void onLoanSelected(Loan loan);
}
