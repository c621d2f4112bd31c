/*
 * ButterKnife view binding for FreightMineActivity. It fills the title, user name and customer
 * service fields. It routes clicks on customer service, common questions, the borrow and repayment
 * marks and the limit entry to one onViewClicked, which switches on the view id. Each clickable
 * view is kept so unbind can detach its listener. unbind also nulls the three fields and throws if
 * called twice.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.IconTextLayout;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class FreightMineActivity_ViewBinding implements Unbinder
{
    private FreightMineActivity target;

    /**
     * There is one reference per clickable id, held only so unbind can remove its listener.
     */
    private View viewCustomerService;
    private View viewCommonQuestion;
    private View viewBorrowMark;
    private View viewRepaymentMark;
    private View viewLimitMine;

    @UiThread public FreightMineActivity_ViewBinding(final FreightMineActivity target, View source)
    {
        this.target = target;

        View view;
        // The title bar and name text are bound as fields only and get no listeners.
        target.loanTitle = Utils.findRequiredViewAsType(source, R.id.loan_title, "field 'loanTitle'", TitleBar.class);
        target.tvFreightUserName = Utils.findRequiredViewAsType(source, R.id.tv_freight_user_name, "field 'tvFreightUserName'", TextView.class);
        // Customer service is both a field and a click target. One lookup feeds both, and castView
        // fails if the view is not an IconTextLayout.
        view = Utils.findRequiredView(source, R.id.tv_freight_customer_service, "field 'tvFreightCustomerService' and method 'onViewClicked'");
        target.tvFreightCustomerService = Utils.castView(view, R.id.tv_freight_customer_service, "field 'tvFreightCustomerService'",
            IconTextLayout.class);
        viewCustomerService = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
        // The remaining four ids are bound only as click targets and have no matching field in the
        // activity.
        view = Utils.findRequiredView(source, R.id.tv_freight_common_q, "method 'onViewClicked'");
        viewCommonQuestion = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_freight_borrow_mark, "method 'onViewClicked'");
        viewBorrowMark = view;
        // Every listener forwards the clicked view, so the activity's switch decides between the
        // login check and direct navigation.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_freight_repayment_mark, "method 'onViewClicked'");
        viewRepaymentMark = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_freight_limit_mine, "method 'onViewClicked'");
        viewLimitMine = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override public void doClick(View clickedView)
            {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * unbind reverses the constructor: it nulls the fields, then detaches and drops the listeners
     * of all five views.
     */
    @Override @CallSuper public void unbind()
    {
        FreightMineActivity target = this.target;
        // A null target means the bindings were already cleared, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loanTitle = null;
        target.tvFreightUserName = null;
        target.tvFreightCustomerService = null;

        // Detaching the listeners keeps the views from keeping the activity alive through their
        // anonymous listeners.
        viewCustomerService.setOnClickListener(null);
        viewCustomerService = null;
        viewCommonQuestion.setOnClickListener(null);
        viewCommonQuestion = null;
        viewBorrowMark.setOnClickListener(null);
        viewBorrowMark = null;
        viewRepaymentMark.setOnClickListener(null);
        viewRepaymentMark = null;
        viewLimitMine.setOnClickListener(null);
        viewLimitMine = null;
    }
}
