/*
 * Connects ApplyChangeBankNoSuccessActivity's annotated fields to views in an inflated layout and
 * sends taps on the go-back-home text to its onViewClicked. unbind undoes all of this. The
 * constructor runs on the UI thread, and a missing view fails right away. unbind may run only
 * once, because it nulls the target reference that it checks first.
 */
package com.dalretix.android.module.loan.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class ApplyChangeBankNoSuccessActivity_ViewBinding implements Unbinder {
  private ApplyChangeBankNoSuccessActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View viewGoBackHome;

  @UiThread
  public ApplyChangeBankNoSuccessActivity_ViewBinding(final ApplyChangeBankNoSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_go_back_home, "field 'tvGoBackHome' and method 'onViewClicked'");
    target.tvGoBackHome = Utils.castView(view, R.id.tv_go_back_home, "field 'tvGoBackHome'", TextView.class);
    viewGoBackHome = view;
    // The debouncing listener ignores rapid repeat taps before it passes the view to the
    // activity's handler.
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
    ApplyChangeBankNoSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvGoBackHome = null;

    // Clearing the listener drops the anonymous listener's reference to the activity.
    viewGoBackHome.setOnClickListener(null);
    viewGoBackHome = null;
  }
}
