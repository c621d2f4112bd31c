/*
 * Binds SimpleBottomDialog's four button fields by id and sends every button's clicks to its
 * onViewClick, which tells them apart by view id; unbind clears the fields and detaches the
 * listeners. Each of the four lookups follows the same steps: find the view, cast it to TextView,
 * keep a reference for unbinding and attach a debouncing click listener.
 */
package com.dalretix.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class SimpleBottomDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private SimpleBottomDialog target;

  private View viewBtn1;

  private View viewBtn2;

  private View viewBtnSp;

  private View viewBtnCancel;

  @UiThread
  public SimpleBottomDialog_ViewBinding(SimpleBottomDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks btn_1, and castView throws if that view is not a
    // TextView, so a layout change fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'btn1View' and method 'onViewClick'");
    target.btn1View = Utils.castView(view, R.id.btn_1, "field 'btn1View'", TextView.class);
    viewBtn1 = view;
    // Debouncing ignores further clicks until the current one has been handled, so a quick double
    // tap cannot fire two callbacks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'btn2View' and method 'onViewClick'");
    target.btn2View = Utils.castView(view, R.id.btn_2, "field 'btn2View'", TextView.class);
    viewBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sp, "field 'btnSpView' and method 'onViewClick'");
    target.btnSpView = Utils.castView(view, R.id.btn_sp, "field 'btnSpView'", TextView.class);
    viewBtnSp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelView' and method 'onViewClick'");
    target.cancelView = Utils.castView(view, R.id.btn_cancel, "field 'cancelView'", TextView.class);
    viewBtnCancel = view;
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
    SimpleBottomDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn1View = null;
    target.btn2View = null;
    target.btnSpView = null;
    target.cancelView = null;

    // Each listener captured the constructor's target, so removing the listeners breaks the views'
    // references to the dialog.
    viewBtn1.setOnClickListener(null);
    viewBtn1 = null;
    viewBtn2.setOnClickListener(null);
    viewBtn2 = null;
    viewBtnSp.setOnClickListener(null);
    viewBtnSp = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
