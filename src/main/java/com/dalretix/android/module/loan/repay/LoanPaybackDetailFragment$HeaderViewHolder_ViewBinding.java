/*
 * Connects a HeaderViewHolder to its inflated header layout. The constructor looks up each
 * required view by id and stores it in the holder's fields. It also attaches debouncing click
 * listeners that forward taps to the holder's four click methods. The binding keeps its own
 * references to the four clickable views so that unbind can later detach their listeners. unbind
 * clears the holder's fields and listeners and works once per binding, because the first call
 * nulls the target.
 */
package com.dalretix.android.module.loan.repay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class LoanPaybackDetailFragment$HeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. unbind sets this to null, which is how a second unbind call is detected.
     */
    private LoanPaybackDetailFragment.HeaderViewHolder target;

    /**
     * Clickable views are kept here, apart from the holder's fields. The online-reconciliation
     * view has no holder field, yet its listener still has to be removed in unbind.
     */
    private View advanceClearView;

    private View loanInfoView;

    private View paybackView;

    private View onlineReconciliationView;

    @UiThread
    public LoanPaybackDetailFragment$HeaderViewHolder_ViewBinding(final LoanPaybackDetailFragment.HeaderViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view has the wrong type. The header layout must therefore contain every one of these
        // ids.
        target.mPaybackMoneyView = Utils.findRequiredViewAsType(source, R.id.tv_payback_money, "field 'mPaybackMoneyView'", TextView.class);
        target.mOverduePaybackView = Utils.findRequiredViewAsType(source, R.id.tv_overdue_payback_value, "field 'mOverduePaybackView'", TextView.class);
        target.mRemainPaybackView = Utils.findRequiredViewAsType(source, R.id.tv_remain_payback_value, "field 'mRemainPaybackView'", TextView.class);
        target.mTotalPaybackView = Utils.findRequiredViewAsType(source, R.id.tv_total_payback_value, "field 'mTotalPaybackView'", TextView.class);
        target.mRemainPeriod = Utils.findRequiredViewAsType(source, R.id.tv_remain_period, "field 'mRemainPeriod'", TextView.class);
        // One lookup serves both the field and the click method, which is why the description
        // names both.
        view = Utils.findRequiredView(source, R.id.tv_advance_clear, "field 'mAdvanceClearBtn' and method 'onAdvanceClearClick'");
        target.mAdvanceClearBtn = Utils.castView(view, R.id.tv_advance_clear, "field 'mAdvanceClearBtn'", TextView.class);
        advanceClearView = view;
        // DebouncingOnClickListener ignores clicks posted in quick succession, so a fast double
        // tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAdvanceClearClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_loan_info, "field 'mLoanInfoBtn' and method 'onLoanInfoClick'");
        target.mLoanInfoBtn = Utils.castView(view, R.id.tv_loan_info, "field 'mLoanInfoBtn'", TextView.class);
        loanInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoanInfoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_payback, "field 'paybackButton' and method 'onPaybackClick'");
        target.paybackButton = Utils.castView(view, R.id.btn_payback, "field 'paybackButton'", Button.class);
        paybackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPaybackClick();
            }
        });
        target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.tv_page_indicator, "field 'mPageIndicatorView'", TextView.class);
        // This view is bound only for its click, since the holder has no field for it.
        view = Utils.findRequiredView(source, R.id.tv_online_reconciliation, "method 'onCheckAccountOnlineClick'");
        onlineReconciliationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckAccountOnlineClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoanPaybackDetailFragment.HeaderViewHolder target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPaybackMoneyView = null;
        target.mOverduePaybackView = null;
        target.mRemainPaybackView = null;
        target.mTotalPaybackView = null;
        target.mRemainPeriod = null;
        target.mAdvanceClearBtn = null;
        target.mLoanInfoBtn = null;
        target.paybackButton = null;
        target.mPageIndicatorView = null;

        // The listeners reach the target through their closures. They are detached as well as
        // dropping the view references, so the views no longer call into the holder.
        advanceClearView.setOnClickListener(null);
        advanceClearView = null;
        loanInfoView.setOnClickListener(null);
        loanInfoView = null;
        paybackView.setOnClickListener(null);
        paybackView = null;
        onlineReconciliationView.setOnClickListener(null);
        onlineReconciliationView = null;
    }
}
