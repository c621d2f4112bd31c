/*
 * Wires CalculateLoanActivity's calculate view to onViewClicked and removes that listener on
 * unbind. The view is kept in a field only so that unbind can detach it.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class CalculateLoanActivity_ViewBinding implements Unbinder {
  private CalculateLoanActivity target;

  private View calculateLoanView;

  @UiThread
  public CalculateLoanActivity_ViewBinding(final CalculateLoanActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_freight_calculate_loan, "method 'onViewClicked'");
    calculateLoanView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that follow too closely, so a double
    // tap opens the result screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws, because target is nulled here on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    calculateLoanView.setOnClickListener(null);
    calculateLoanView = null;
  }
}
