/*
 * Finds the fragment's RecyclerView and SwipeRefreshLayout in the inflated view and stores them in
 * its fields when constructed; unbind clears them again.
 */
package com.dalretix.android.module.fregithageloan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class FreightBorrowMarkFragment_ViewBinding implements Unbinder {
  private FreightBorrowMarkFragment target;

  @UiThread
  public FreightBorrowMarkFragment_ViewBinding(FreightBorrowMarkFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is of another type, so a layout
    // change shows up when the view is created.
    target.freightPublicRecycyler = Utils.findRequiredViewAsType(source, R.id.freight_public_recycyler, "field 'freightPublicRecycyler'", RecyclerView.class);
    target.srlBorrowRefresh = Utils.findRequiredViewAsType(source, R.id.srl_borrow_refresh, "field 'srlBorrowRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreightBorrowMarkFragment target = this.target;
    // Only one unbind can succeed: the target is cleared first, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freightPublicRecycyler = null;
    target.srlBorrowRefresh = null;
  }
}
