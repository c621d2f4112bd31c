/*
 * Connects WaitCreditActivity's fields to views found under the given root and routes taps on the
 * customer-service and back views to onViewClicked. unbind reverses this by clearing the fields
 * and removing both listeners. It may run only once.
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

public class WaitCreditActivity_ViewBinding implements Unbinder {
  private WaitCreditActivity target;

  /**
   * Kept so unbind can detach the listener; the text views need no such field.
   */
  private View customerServiceView;

  private View backView;

  @UiThread
  public WaitCreditActivity_ViewBinding(final WaitCreditActivity target, View source) {
    this.target = target;

    View view;
    target.tvFreightAuditOne = Utils.findRequiredViewAsType(source, R.id.tv_freight_audit_one, "field 'tvFreightAuditOne'", TextView.class);
    target.tvFreightAuditSecond = Utils.findRequiredViewAsType(source, R.id.tv_freight_audit_second, "field 'tvFreightAuditSecond'", TextView.class);
    target.tvFreightAuditThird = Utils.findRequiredViewAsType(source, R.id.tv_freight_audit_third, "field 'tvFreightAuditThird'", TextView.class);
    target.tvFreightSuccessRefresh = Utils.findRequiredViewAsType(source, R.id.tv_freight_success_refresh, "field 'tvFreightSuccessRefresh'", TextView.class);
    target.freightWaitRefresh = Utils.findRequiredViewAsType(source, R.id.freight_wait_refresh, "field 'freightWaitRefresh'", SwipeRefreshLayout.class);
    target.tvCreditFreightTime = Utils.findRequiredViewAsType(source, R.id.tv_credit_freight_time, "field 'tvCreditFreightTime'", TextView.class);
    target.tvFreightAuditSecondNotice = Utils.findRequiredViewAsType(source, R.id.tv_freight_audit_second_notice, "field 'tvFreightAuditSecondNotice'", TextView.class);
    target.tvFreCreditStatus = Utils.findRequiredViewAsType(source, R.id.tv_fre_credit_status, "field 'tvFreCreditStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_freight_customer_service, "method 'onViewClicked'");
    customerServiceView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so a double tap
    // calls onViewClicked once.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitCreditActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFreightAuditOne = null;
    target.tvFreightAuditSecond = null;
    target.tvFreightAuditThird = null;
    target.tvFreightSuccessRefresh = null;
    target.freightWaitRefresh = null;
    target.tvCreditFreightTime = null;
    target.tvFreightAuditSecondNotice = null;
    target.tvFreCreditStatus = null;

    // Listeners are removed before the references are dropped, so a later tap cannot reach the
    // released activity.
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
