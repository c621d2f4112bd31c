/*
 * Binds the five view fields of the application-card holder in LoanCardView's pager adapter to
 * views in an inflated item layout, and nulls them again in unbind. The constructor fills every
 * field by id, and unbind can succeed only once per binding.
 */
package com.dalretix.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.android.nodeprogressview.NodeProgressView;
import com.dalretix.loantoc.truck.R;

public class LoanCardView$AskLoanVPAdater$AskViewHolder_ViewBinding implements Unbinder {
  private LoanCardView.AskLoanVPAdater.AskViewHolder target;

  @UiThread
  public LoanCardView$AskLoanVPAdater$AskViewHolder_ViewBinding(LoanCardView.AskLoanVPAdater.AskViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class, so
    // the item layout must contain all five ids.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvLoanMoney = Utils.findRequiredViewAsType(source, R.id.tv_loan_money, "field 'tvLoanMoney'", TextView.class);
    target.btnLoanMoney = Utils.findRequiredViewAsType(source, R.id.btn_loan_money, "field 'btnLoanMoney'", RelativeLayout.class);
    target.npvAsk = Utils.findRequiredViewAsType(source, R.id.npv_ask, "field 'npvAsk'", NodeProgressView.class);
    target.tvPageIndicator = Utils.findRequiredViewAsType(source, R.id.tv_page_indicator, "field 'tvPageIndicator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanCardView.AskLoanVPAdater.AskViewHolder target = this.target;
    // Clearing the target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvLoanMoney = null;
    target.btnLoanMoney = null;
    target.npvAsk = null;
    target.tvPageIndicator = null;
  }
}
