/*
 * Binds CalculageLoanResultActivity's two view fields from the inflated layout and clears them
 * again on unbind. Construction needs both ids to be present in the layout, and unbind may run
 * only once.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class CalculageLoanResultActivity_ViewBinding implements Unbinder {
  private CalculageLoanResultActivity target;

  @UiThread
  public CalculageLoanResultActivity_ViewBinding(CalculageLoanResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view is not of the given type.
    target.loanRecycler = Utils.findRequiredViewAsType(source, R.id.loan_recycler, "field 'loanRecycler'", RecyclerView.class);
    target.loanRefresh = Utils.findRequiredViewAsType(source, R.id.loan_refresh, "field 'loanRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculageLoanResultActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loanRecycler = null;
    target.loanRefresh = null;
  }
}
