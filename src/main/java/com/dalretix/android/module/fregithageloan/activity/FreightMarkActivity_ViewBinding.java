/*
 * ButterKnife view binding for FreightMarkActivity. It fills the frame layout field and both tab
 * label fields, and routes clicks on the two tabs to onViewClicked through debouncing listeners.
 * It keeps each clicked view so unbind can clear the listeners and fields, and a second unbind
 * call throws.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class FreightMarkActivity_ViewBinding implements Unbinder
{
    private FreightMarkActivity target;

    private View viewBorrowBtn;
    private View viewRepaymentBtn;

    @UiThread public FreightMarkActivity_ViewBinding(final FreightMarkActivity target, View source)
    {
        this.target = target;

        View view;
        // The container is bound as a field only and gets no click listener.
        target.flFreightMarkFragmentLayout = Utils.findRequiredViewAsType(source, R.id.fl_freight_mark_fragment_layout, "field 'flFreightMarkFragmentLayout'",
            FrameLayout.class);
        // The view is looked up once and then cast, so the same instance serves both as the field
        // and as the click target. castView fails if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_freight_borrow_btn, "field 'tvFreightBorrowBtn' and method 'onViewClicked'");
        target.tvFreightBorrowBtn = Utils.castView(view, R.id.tv_freight_borrow_btn, "field 'tvFreightBorrowBtn'", TextView.class);
        viewBorrowBtn = view;
        // Rapid repeat taps are filtered before they reach onViewClicked, so a double tap does not
        // start two fragment transactions.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_freight_repayment_btn, "field 'tvFreightRepaymentBtn' and method 'onViewClicked'");
        target.tvFreightRepaymentBtn = Utils.castView(view, R.id.tv_freight_repayment_btn, "field 'tvFreightRepaymentBtn'", TextView.class);
        viewRepaymentBtn = view;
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
        FreightMarkActivity target = this.target;
        // Clearing target first means a repeated unbind meets null and throws instead of touching
        // views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flFreightMarkFragmentLayout = null;
        target.tvFreightBorrowBtn = null;
        target.tvFreightRepaymentBtn = null;

        // Removing the listeners stops the views from holding the activity through their anonymous
        // listeners after unbind.
        viewBorrowBtn.setOnClickListener(null);
        viewBorrowBtn = null;
        viewRepaymentBtn.setOnClickListener(null);
        viewRepaymentBtn = null;
    }
}
