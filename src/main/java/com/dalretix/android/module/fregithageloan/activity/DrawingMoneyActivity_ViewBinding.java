/*
 * Connects DrawingMoneyActivity's annotated fields to views in the given hierarchy. Clicks on four
 * of them, the apply, term, repayment method and purpose views, go to the activity's single
 * onViewClicked, which tells them apart by id. Each clickable view is also kept in a field of its
 * own so unbind can detach its listener. unbind nulls every bound field and throws
 * IllegalStateException on a second call. Binding has to happen before the activity touches these
 * views, and onCreate does it right after setting the layout.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class DrawingMoneyActivity_ViewBinding implements Unbinder {
    /**
     * Null only after unbind, which checks it to detect a repeated call.
     */
    private DrawingMoneyActivity target;

    /**
     * One field per clickable view, set in the constructor and read only by unbind to remove its
     * listener.
     */
    private View applyView;
    private View borrowHowLongView;
    private View howToUseView;
    private View howToRepayView;

    @UiThread
    public DrawingMoneyActivity_ViewBinding(final DrawingMoneyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from the layout; the description names the
        // field and the handler so the error points to both.
        view = Utils.findRequiredView(source, R.id.tv_freight_apply, "field 'tvFreightApply' and method 'onViewClicked'");
        // castView checks that the found view is a TextView and fails with the same kind of
        // description otherwise.
        target.tvFreightApply = Utils.castView(view, R.id.tv_freight_apply, "field 'tvFreightApply'", TextView.class);
        applyView = view;
        // The debouncing listener ignores a click that comes before the previous one was handled,
        // so a double tap on apply reaches submitDrawing once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are found and cast in one call.
        target.etDrawMoney = Utils.findRequiredViewAsType(source, R.id.et_draw_money, "field 'etDrawMoney'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_freight_how_to_use, "field 'tvFreightHowToUse' and method 'onViewClicked'");
        target.tvFreightHowToUse = Utils.castView(view, R.id.tv_freight_how_to_use, "field 'tvFreightHowToUse'", TextView.class);
        howToUseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_freight_borrow_how_long, "field 'tvFreightBorrowHowLong' and method 'onViewClicked'");
        target.tvFreightBorrowHowLong = Utils.castView(view, R.id.tv_freight_borrow_how_long, "field 'tvFreightBorrowHowLong'", TextView.class);
        borrowHowLongView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_freight_how_to_repay, "field 'tvFreightHowToRepay' and method 'onViewClicked'");
        target.tvFreightHowToRepay = Utils.castView(view, R.id.tv_freight_how_to_repay, "field 'tvFreightHowToRepay'", TextView.class);
        howToRepayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvFreightTatolInterest = Utils.findRequiredViewAsType(source, R.id.tv_freight_tatol_interest, "field 'tvFreightTatolInterest'", TextView.class);
        target.tvFreightRepayDay = Utils.findRequiredViewAsType(source, R.id.tv_freight_repay_day, "field 'tvFreightRepayDay'", TextView.class);
        target.tvFreightRepayCompany = Utils.findRequiredViewAsType(source, R.id.tv_freight_repay_company, "field 'tvFreightRepayCompany'", TextView.class);
        target.freightRepaymentRecycler = Utils.findRequiredViewAsType(source, R.id.freight_repayment_recycler, "field 'freightRepaymentRecycler'", RecyclerView.class);
        target.tvFreightBorrowRule = Utils.findRequiredViewAsType(source, R.id.tv_freight_borrow_rule, "field 'tvFreightBorrowRule'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DrawingMoneyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second call fails at the check above.
        this.target = null;

        // Nulls each field the constructor set, so those fields no longer refer to views after
        // unbinding.
        target.tvFreightApply = null;
        target.etDrawMoney = null;
        target.tvFreightHowToUse = null;
        target.tvFreightBorrowHowLong = null;
        target.tvFreightHowToRepay = null;
        target.tvFreightTatolInterest = null;
        target.tvFreightRepayDay = null;
        target.tvFreightRepayCompany = null;
        target.freightRepaymentRecycler = null;
        target.tvFreightBorrowRule = null;

        // Detaching each listener drops its reference to the activity before the stored view is
        // released.
        applyView.setOnClickListener(null);
        applyView = null;
        howToUseView.setOnClickListener(null);
        howToUseView = null;
        borrowHowLongView.setOnClickListener(null);
        borrowHowLongView = null;
        howToRepayView.setOnClickListener(null);
        howToRepayView = null;
    }
}
