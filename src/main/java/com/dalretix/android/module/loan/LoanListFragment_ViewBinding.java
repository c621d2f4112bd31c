/*
 * Binds the fragment's list view from its inflated layout and releases it on unbind. The lookup
 * fails if the id is missing or the view is not a RecyclerView. unbind works once and then throws,
 * because the target is already null.
 */
package com.dalretix.android.module.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.dalretix.loantoc.truck.R;

public class LoanListFragment_ViewBinding implements Unbinder {
  private LoanListFragment target;

  @UiThread
  public LoanListFragment_ViewBinding(LoanListFragment target, View source) {
    this.target = target;

    target.listView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
