/*
 * ButterKnife view binding for FreightLoanPageActivity. It looks up tv_cust_can_borrower into
 * tvBtnBorrow and wires the pay, back and borrow views to onViewClicked through debouncing
 * listeners. It keeps each clickable view so unbind can detach its listener. unbind works once; a
 * second call throws.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class FreightLoanPageActivity_ViewBinding implements Unbinder
{
    private FreightLoanPageActivity target;

    /**
     * These references exist only so unbind can remove the listeners set in the constructor.
     */
    private View viewBtnPay;
    private View viewFreightBack;
    private View viewBtnBorrow;

    @UiThread public FreightLoanPageActivity_ViewBinding(final FreightLoanPageActivity target, View source)
    {
        this.target = target;

        View view;
        // The description string is used in the exception thrown when the layout lacks this id or
        // the view is of the wrong type.
        target.tvBtnBorrow = Utils.findRequiredViewAsType(source, R.id.tv_cust_can_borrower, "field 'tvBtnBorrow'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_btn_pay, "method 'onViewClicked'");
        viewBtnPay = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks. Each listener passes the
        // clicked view on, so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_freight_back, "method 'onViewClicked'");
        viewFreightBack = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_btn_borrow, "method 'onViewClicked'");
        viewBtnBorrow = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override @CallSuper public void unbind()
    {
        FreightLoanPageActivity target = this.target;
        // A null target means unbind already ran, so a second call fails rather than dereferencing
        // the cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBtnBorrow = null;

        viewBtnPay.setOnClickListener(null);
        viewBtnPay = null;
        viewFreightBack.setOnClickListener(null);
        viewFreightBack = null;
        viewBtnBorrow.setOnClickListener(null);
        viewBtnBorrow = null;
    }
}
