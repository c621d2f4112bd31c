/*
 * Finds the three views of InsuranceRecordListActivity inside a given root view and assigns them
 * to its fields. unbind sets those fields back to null, and it may run only once per binding.
 */
package com.dalretix.android.module.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class InsuranceRecordListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means unbind has already run.
   */
  private InsuranceRecordListActivity target;

  @UiThread
  public InsuranceRecordListActivity_ViewBinding(InsuranceRecordListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.insurance_record_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsuranceRecordListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the activity.
    this.target = null;

    target.recyclerView = null;
    target.mRefreshLayout = null;
    target.mTitleBar = null;
  }
}
