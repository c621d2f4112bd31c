/*
 * Binds ElectronicInvoiceListActivity's list, empty-state layout and content container to views in
 * its layout, and clears those fields in unbind. Every lookup is required, so a missing id fails
 * as soon as binding runs.
 */
package com.dalretix.android.module.loan.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class ElectronicInvoiceListActivity_ViewBinding implements Unbinder {
  private ElectronicInvoiceListActivity target;

  @UiThread
  public ElectronicInvoiceListActivity_ViewBinding(ElectronicInvoiceListActivity target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyView'", LinearLayout.class);
    // A plain View is enough, since the activity only changes its background color.
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ElectronicInvoiceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first means a second unbind call hits the check above and throws.
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.contentLayout = null;
  }
}
