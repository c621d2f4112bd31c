/*
 * Attaches click handling for FreightProductPageActivity: the back button and both product entries
 * each get a debouncing listener that forwards to target.onViewClicked. The activity binds no view
 * fields, so unbind only clears the target and detaches the three listeners; clearing the target
 * makes a second call throw.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class FreightProductPageActivity_ViewBinding implements Unbinder {
  private FreightProductPageActivity target;

  /**
   * Held only so unbind can detach its listener; the same holds for the two product views below.
   */
  private View freightBackView;

  private View firstProductView;

  private View secondProductView;

  @UiThread
  public FreightProductPageActivity_ViewBinding(final FreightProductPageActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a removed button is caught as soon
    // as the activity binds.
    view = Utils.findRequiredView(source, R.id.iv_freight_back, "method 'onViewClicked'");
    freightBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_first_product, "method 'onViewClicked'");
    firstProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_second_product, "method 'onViewClicked'");
    secondProductView = view;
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
    FreightProductPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    freightBackView.setOnClickListener(null);
    freightBackView = null;
    firstProductView.setOnClickListener(null);
    firstProductView = null;
    secondProductView.setOnClickListener(null);
    secondProductView = null;
  }
}
