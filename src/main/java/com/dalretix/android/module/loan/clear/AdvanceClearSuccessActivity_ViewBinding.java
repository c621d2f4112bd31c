/*
 * Connects AdvanceClearSuccessActivity to its layout. The constructor fills titleBar and routes
 * debounced taps on tv_back_to_home to onBackToHomeClick. unbind clears both, so the binding no
 * longer refers to the activity or the view.
 */
package com.dalretix.android.module.loan.clear;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class AdvanceClearSuccessActivity_ViewBinding implements Unbinder {
  private AdvanceClearSuccessActivity target;

  private View backToHomeView;

  @UiThread
  public AdvanceClearSuccessActivity_ViewBinding(final AdvanceClearSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // findRequiredView throws if the id is absent, so the layout must contain tv_back_to_home.
    view = Utils.findRequiredView(source, R.id.tv_back_to_home, "method 'onBackToHomeClick'");
    // This view is kept only so that unbind can remove its listener.
    backToHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackToHomeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvanceClearSuccessActivity target = this.target;
    // A second unbind call fails here, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;

    backToHomeView.setOnClickListener(null);
    backToHomeView = null;
  }
}
