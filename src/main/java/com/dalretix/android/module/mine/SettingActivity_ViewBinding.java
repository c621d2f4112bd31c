/*
 * Routes clicks on the change-password row and the logout button to onViewClick. No fields are
 * assigned, so unbind only detaches the two listeners and clears its own references.
 */
package com.dalretix.android.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View changePwdView;

  private View logoutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // Both views are required; a layout missing either id throws during binding.
    view = Utils.findRequiredView(source, R.id.change_pwd_layout, "method 'onViewClick'");
    changePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onViewClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners are cleared because each anonymous listener holds the activity passed to the
    // constructor.
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
