/*
 * Sets WaitingCreditActivity's single text field from the given root, failing if the view is
 * missing or not a TextView. unbind clears that field and throws if it is called twice.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class WaitingCreditActivity_ViewBinding implements Unbinder {
  private WaitingCreditActivity target;

  @UiThread
  public WaitingCreditActivity_ViewBinding(WaitingCreditActivity target, View source) {
    this.target = target;

    target.tvFreightWaitWord = Utils.findRequiredViewAsType(source, R.id.tv_freight_wait_word, "field 'tvFreightWaitWord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitingCreditActivity target = this.target;
    // Clearing target first makes any repeated unbind call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFreightWaitWord = null;
  }
}
