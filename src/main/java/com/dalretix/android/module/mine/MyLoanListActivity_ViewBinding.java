/*
 * Binds the loan list screen's recycler view, empty layout and refresh layout into a
 * MyLoanListActivity and sends taps on the apply button to toLoanApplyView. The button view is
 * kept so unbind can detach its listener. After unbind the activity's three fields are null, and a
 * second call throws.
 */
package com.dalretix.android.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class MyLoanListActivity_ViewBinding implements Unbinder {
  private MyLoanListActivity target;

  private View viewLoanApply;

  @UiThread
  public MyLoanListActivity_ViewBinding(final MyLoanListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the layout has no view with that id or the view is
    // of another class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_loan_apply, "method 'toLoanApplyView'");
    viewLoanApply = view;
    // The debounced listener ignores a tap that comes while the previous one is still being
    // handled, so a burst of taps switches tabs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLoanApplyView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLoanListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyLayout = null;
    target.swipeRefreshLayout = null;

    // Clearing the listener removes the view's reference to the activity, held through the
    // anonymous class.
    viewLoanApply.setOnClickListener(null);
    viewLoanApply = null;
  }
}
