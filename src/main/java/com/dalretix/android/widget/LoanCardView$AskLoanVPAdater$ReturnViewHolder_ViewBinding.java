/*
 * Binds the six view fields of the repayment-card holder in LoanCardView's pager adapter to views
 * of an inflated item layout, and nulls them again in unbind, which can succeed only once per
 * binding.
 */
package com.dalretix.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class LoanCardView$AskLoanVPAdater$ReturnViewHolder_ViewBinding implements Unbinder {
  private LoanCardView.AskLoanVPAdater.ReturnViewHolder target;

  @UiThread
  public LoanCardView$AskLoanVPAdater$ReturnViewHolder_ViewBinding(LoanCardView.AskLoanVPAdater.ReturnViewHolder target, View source) {
    this.target = target;

    // Any id missing from the item layout, or bound to a view of another class, makes this lookup
    // throw while the holder is being built.
    target.tvReturnDays = Utils.findRequiredViewAsType(source, R.id.tv_return_days, "field 'tvReturnDays'", TextView.class);
    target.tvReturnMoney = Utils.findRequiredViewAsType(source, R.id.tv_return_money, "field 'tvReturnMoney'", TextView.class);
    target.btnReturnMoneyNow = Utils.findRequiredViewAsType(source, R.id.btn_return_money_now, "field 'btnReturnMoneyNow'", Button.class);
    target.tvReturnOverEarly = Utils.findRequiredViewAsType(source, R.id.tv_return_over_early, "field 'tvReturnOverEarly'", TextView.class);
    target.tvLoanInfo = Utils.findRequiredViewAsType(source, R.id.tv_loan_info, "field 'tvLoanInfo'", TextView.class);
    // The page indicator uses the same id as in the application-card binding, so both item layouts
    // must declare it.
    target.tvPageIndicator = Utils.findRequiredViewAsType(source, R.id.tv_page_indicator, "field 'tvPageIndicator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanCardView.AskLoanVPAdater.ReturnViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated unbind throws.
    this.target = null;

    target.tvReturnDays = null;
    target.tvReturnMoney = null;
    target.btnReturnMoneyNow = null;
    target.tvReturnOverEarly = null;
    target.tvLoanInfo = null;
    target.tvPageIndicator = null;
  }
}
