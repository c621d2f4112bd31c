/*
 * Looks up the eight views of the loan detail screen, assigns them to its fields and clears them
 * in unbind. Every lookup is required, so a missing id or a view of another class throws at bind
 * time, with the quoted field name in the message. No click listeners are set here.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class LoanDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private LoanDetailActivity target;

  @UiThread
  public LoanDetailActivity_ViewBinding(LoanDetailActivity target, View source) {
    this.target = target;

    target.tvLoanOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_loan_order_no, "field 'tvLoanOrderNo'", TextView.class);
    target.tvLoanOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_loan_order_money, "field 'tvLoanOrderMoney'", TextView.class);
    target.tvLoanOrderRadio = Utils.findRequiredViewAsType(source, R.id.tv_loan_order_radio, "field 'tvLoanOrderRadio'", TextView.class);
    target.tvLoanOrderLimit = Utils.findRequiredViewAsType(source, R.id.tv_loan_order_limit, "field 'tvLoanOrderLimit'", TextView.class);
    target.tvLoanOrderUserName = Utils.findRequiredViewAsType(source, R.id.tv_loan_order_user_name, "field 'tvLoanOrderUserName'", TextView.class);
    target.tvLoanOrderAccount = Utils.findRequiredViewAsType(source, R.id.tv_loan_order_account, "field 'tvLoanOrderAccount'", TextView.class);
    // The two row layouts are bound as RelativeLayout so that init can hide them with
    // setVisibility.
    target.rlLoanCycly = Utils.findRequiredViewAsType(source, R.id.rl_loan_cycly, "field 'rlLoanCycly'", RelativeLayout.class);
    target.rlLoanMoney = Utils.findRequiredViewAsType(source, R.id.rl_loan_money, "field 'rlLoanMoney'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoanOrderNo = null;
    target.tvLoanOrderMoney = null;
    target.tvLoanOrderRadio = null;
    target.tvLoanOrderLimit = null;
    target.tvLoanOrderUserName = null;
    target.tvLoanOrderAccount = null;
    target.rlLoanCycly = null;
    target.rlLoanMoney = null;
  }
}
