/*
 * Connects CreditRealLimitActivity's annotated fields to views in the given hierarchy and sends
 * clicks on the borrow button to onViewClicked; unbind undoes both and may run once, a second call
 * throwing IllegalStateException.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class CreditRealLimitActivity_ViewBinding implements Unbinder {
    private CreditRealLimitActivity target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View goBorrowView;

    @UiThread
    public CreditRealLimitActivity_ViewBinding(final CreditRealLimitActivity target, View source) {
        this.target = target;

        View view;
        target.tvFreightRealLimit = Utils.findRequiredViewAsType(source, R.id.tv_freight_real_limit, "field 'tvFreightRealLimit'", TextView.class);
        target.freightRealRefresh = Utils.findRequiredViewAsType(source, R.id.freight_real_refresh, "field 'freightRealRefresh'", SwipeRefreshLayout.class);
        // findRequiredView fails if the id is absent from the layout, naming both the field and
        // the handler in its error.
        view = Utils.findRequiredView(source, R.id.tv_freight_real_go_borrow, "field 'tvFreightRealGoBorrow' and method 'onViewClicked'");
        target.tvFreightRealGoBorrow = Utils.castView(view, R.id.tv_freight_real_go_borrow, "field 'tvFreightRealGoBorrow'", TextView.class);
        goBorrowView = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // handled, so a rapid double tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreditRealLimitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call fails at the check above.
        this.target = null;

        target.tvFreightRealLimit = null;
        target.freightRealRefresh = null;
        target.tvFreightRealGoBorrow = null;

        // Detaching the listener drops its reference to the activity.
        goBorrowView.setOnClickListener(null);
        goBorrowView = null;
    }
}
