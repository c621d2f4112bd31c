/*
 * Binds LoanApplyActivity's title bar from the source layout, and unbind clears that field again,
 * rejecting a second call.
 */
package com.dalretix.android.module.loan.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class LoanApplyActivity_ViewBinding implements Unbinder {
  private LoanApplyActivity target;

  @UiThread
  public LoanApplyActivity_ViewBinding(LoanApplyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when title_bar is absent or is not a TitleBar.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
