/*
 * Binds the header holder's contract text view from a source view and releases it on unbind. The
 * lookup by id fails when the view is absent or is not a TextView. unbind nulls its target before
 * the field, so any later unbind throws instead of clearing the field twice.
 */
package com.dalretix.android.module.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dalretix.loantoc.truck.R;

public class CheckAccountOnlineActivity$HeaderViewHolder_ViewBinding implements Unbinder {
  private CheckAccountOnlineActivity.HeaderViewHolder target;

  @UiThread
  public CheckAccountOnlineActivity$HeaderViewHolder_ViewBinding(
      CheckAccountOnlineActivity.HeaderViewHolder target, View source) {
    this.target = target;

    target.tvContract = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_contract, "field 'tvContract'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckAccountOnlineActivity.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContract = null;
  }
}
