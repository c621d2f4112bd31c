/*
 * Routes clicks on CreditFailAcitivity's customer-service number view to its onViewClicked and
 * detaches that listener on unbind. The view is held only so that unbind can clear it.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class CreditFailAcitivity_ViewBinding implements Unbinder {
  private CreditFailAcitivity target;

  private View customerServiceNumberView;

  @UiThread
  public CreditFailAcitivity_ViewBinding(final CreditFailAcitivity target, View source) {
    this.target = target;

    View view;
    // Construction fails with an exception naming the method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_customer_service_number, "method 'onViewClicked'");
    customerServiceNumberView = view;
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
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    customerServiceNumberView.setOnClickListener(null);
    customerServiceNumberView = null;
  }
}
