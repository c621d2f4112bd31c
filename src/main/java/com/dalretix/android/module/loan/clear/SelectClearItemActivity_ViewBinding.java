/*
 * Connects SelectClearItemActivity to its layout. The constructor fills the list, date text,
 * select-all box and next button fields. It routes debounced clicks on the last three to
 * onSelectTimeClick, onSelectAllChange and onNextClick. unbind nulls every field and removes each
 * listener.
 */
package com.dalretix.android.module.loan.clear;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class SelectClearItemActivity_ViewBinding implements Unbinder {
  private SelectClearItemActivity target;

  private View selectTimeView;

  private View checkAllView;

  private View nextView;

  @UiThread
  public SelectClearItemActivity_ViewBinding(final SelectClearItemActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Each clickable view is looked up once and serves as both the field and the click source.
    // castView throws if the view is not of the field's type.
    view = Utils.findRequiredView(source, R.id.tv_select_time, "field 'selectTimeText' and method 'onSelectTimeClick'");
    target.selectTimeText = Utils.castView(view, R.id.tv_select_time, "field 'selectTimeText'", TextView.class);
    selectTimeView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_all, "field 'checkAllBox' and method 'onSelectAllChange'");
    target.checkAllBox = Utils.castView(view, R.id.cb_all, "field 'checkAllBox'", CheckBox.class);
    checkAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAllChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'nextBtn' and method 'onNextClick'");
    target.nextBtn = Utils.castView(view, R.id.bt_next, "field 'nextBtn'", Button.class);
    nextView = view;
    // A disabled button dispatches no clicks, so onNextClick runs only while updateNextButton has
    // enabled it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectClearItemActivity target = this.target;
    // unbind can succeed only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.selectTimeText = null;
    target.checkAllBox = null;
    target.nextBtn = null;

    // Removing the listeners drops their references to the activity through target.
    selectTimeView.setOnClickListener(null);
    selectTimeView = null;
    checkAllView.setOnClickListener(null);
    checkAllView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
