/*
 * Binds CreditExtengsionLimitActivity's four view fields and sends clicks from five views to the
 * single onViewClicked(View) handler, which picks the action by view id. The borrow button is both
 * a field and a click source. The other four click sources are held only in this binder's private
 * fields. unbind nulls the activity's fields, detaches all five listeners and may run only once.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class CreditExtengsionLimitActivity_ViewBinding implements Unbinder {
  private CreditExtengsionLimitActivity target;

  private View goBorrowView;

  private View customerServiceView;

  private View backView;

  private View protocolView;

  private View calculateLoanView;

  @UiThread
  public CreditExtengsionLimitActivity_ViewBinding(final CreditExtengsionLimitActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails with an exception quoting its description string if its id is
    // absent or its type is wrong, so the layout must contain all eight ids.
    target.tvFreightLimit = Utils.findRequiredViewAsType(source, R.id.tv_freight_limit, "field 'tvFreightLimit'", TextView.class);
    target.cbFreightAgreeProtocol = Utils.findRequiredViewAsType(source, R.id.cb_freight_agree_protocol, "field 'cbFreightAgreeProtocol'", CheckBox.class);
    target.freightLimitRefresh = Utils.findRequiredViewAsType(source, R.id.freight_limit_refresh, "field 'freightLimitRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_freight_go_borrow, "field 'tvFreightGoBorrow' and method 'onViewClicked'");
    target.tvFreightGoBorrow = Utils.castView(view, R.id.tv_freight_go_borrow, "field 'tvFreightGoBorrow'", TextView.class);
    goBorrowView = view;
    // The debounced listener ignores a rapid second tap, so one double tap on borrow does not send
    // the status request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound only for clicks have no field in the activity, so their description names only
    // the method.
    view = Utils.findRequiredView(source, R.id.iv_freight_customer_service, "method 'onViewClicked'");
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_freight_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_freight_protocol, "method 'onViewClicked'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_freight_calculate_loan, "method 'onViewClicked'");
    calculateLoanView = view;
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
    CreditExtengsionLimitActivity target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFreightLimit = null;
    target.cbFreightAgreeProtocol = null;
    target.freightLimitRefresh = null;
    target.tvFreightGoBorrow = null;

    // Each listener is removed so that the views no longer reach the activity through target.
    goBorrowView.setOnClickListener(null);
    goBorrowView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
    backView.setOnClickListener(null);
    backView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    calculateLoanView.setOnClickListener(null);
    calculateLoanView = null;
  }
}
