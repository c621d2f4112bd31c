/*
 * Listener contract that receives a whole loaded list of Loan records.
 */
package com.dalretix.android.module.loan;

import com.dalretix.android.modellib.data.model.Loan;

import java.util.List;

public interface LoansCallback {
    void onLoansLoaded(List<Loan> loans);
}
