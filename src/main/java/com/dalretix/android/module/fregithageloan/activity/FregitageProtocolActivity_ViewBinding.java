/*
 * Binds the protocol screen's RecyclerView and SwipeRefreshLayout to the activity fields by view
 * id, and clears them again on unbind.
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

public class FregitageProtocolActivity_ViewBinding implements Unbinder {
  private FregitageProtocolActivity target;

  @UiThread
  public FregitageProtocolActivity_ViewBinding(FregitageProtocolActivity target, View source) {
    this.target = target;

    target.freightRecyclerView = Utils.findRequiredViewAsType(source, R.id.freight_recyclerView, "field 'freightRecyclerView'", RecyclerView.class);
    target.freightFreshLayout = Utils.findRequiredViewAsType(source, R.id.freight_freshLayout, "field 'freightFreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FregitageProtocolActivity target = this.target;
    // A second unbind throws, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freightRecyclerView = null;
    target.freightFreshLayout = null;
  }
}
