/*
 * Binds the footer holder's confirm button from a source view and clears it again on unbind. The
 * constructor finds the button by id and fails if it is missing or is not a Button. unbind can run
 * only once: it nulls the target first, so a second call throws.
 */
package com.dalretix.android.module.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.dalretix.loantoc.truck.R;

public class CheckAccountOnlineActivity$FooterViewHolder_ViewBinding implements Unbinder {
  private CheckAccountOnlineActivity.FooterViewHolder target;

  @UiThread
  public CheckAccountOnlineActivity$FooterViewHolder_ViewBinding(
      CheckAccountOnlineActivity.FooterViewHolder target, View source) {
    this.target = target;

    target.btnConfirm = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckAccountOnlineActivity.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;
  }
}
