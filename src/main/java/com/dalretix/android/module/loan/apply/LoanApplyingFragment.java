package com.dalretix.android.module.loan.apply;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.module.loan.LoanCallback;
import com.dalretix.android.widget.LoanCardView;
import com.dalretix.baselibs.fragment.BaseFragment;

import java.util.Collections;

/**
 * Car-finance tab page for one loan still in application: the loan card's progress page, whose
 * taps open the loan details. The loan may arrive before the view exists, so it is kept and shown
 * once the card is built.
 */
public class LoanApplyingFragment extends BaseFragment implements LoanCallback {

    private LoanCardView loanCard;
    private Loan loan;

    public static LoanApplyingFragment newInstance(boolean isTab) {
        Bundle args = new Bundle();
        args.putBoolean("IS_TAB", isTab);
        LoanApplyingFragment fragment = new LoanApplyingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loanCard = new LoanCardView(inflater.getContext());
        loanCard.setState(1);
        showLoan();
        return loanCard;
    }

    @Override
    public void onLoanSelected(Loan loan) {
        this.loan = loan;
        showLoan();
    }

    private void showLoan() {
        if (loanCard != null && loan != null) {
            loanCard.setData(Collections.singletonList(loan));
        }
    }
}
