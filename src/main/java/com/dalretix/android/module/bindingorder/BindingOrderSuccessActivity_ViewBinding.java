/*
 * Connects BindingOrderSuccessActivity's title bar and success-text fields to its layout, and
 * routes clicks on the back-to-loan view to onBackToLoanClick. The completed button is not handled
 * here, because the activity builds that button itself. unbind clears both fields and the
 * listener, and throws if it is called a second time.
 */
package com.dalretix.android.module.bindingorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class BindingOrderSuccessActivity_ViewBinding implements Unbinder {
    private BindingOrderSuccessActivity target;

    private View backToLoanView;

    @UiThread
    public BindingOrderSuccessActivity_ViewBinding(BindingOrderSuccessActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.tvCreditSuccess = Utils.findRequiredViewAsType(source, R.id.tv_credit_success, "field 'tvCreditSuccess'", TextView.class);

        // Only a method is bound to this id, so no field receives the view; it is kept in
        // backToLoanView for unbind.
        View viewBackToLoan = Utils.findRequiredView(source, R.id.tv_back_to_loan, "method 'onBackToLoanClick'");
        backToLoanView = viewBackToLoan;
        viewBackToLoan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackToLoanClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindingOrderSuccessActivity loginActivity = target;
        if (loginActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        loginActivity.mTitleBar = null;
        loginActivity.tvCreditSuccess = null;

        backToLoanView.setOnClickListener(null);
        backToLoanView = null;
    }
}
