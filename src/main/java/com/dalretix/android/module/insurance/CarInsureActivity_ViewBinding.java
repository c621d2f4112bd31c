/*
 * Connects the two views CarInsureActivity uses by looking each one up by id in the given root
 * view as its field type, and clears those fields again on unbind.
 */
package com.dalretix.android.module.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class CarInsureActivity_ViewBinding implements Unbinder {
  private CarInsureActivity target;

  @UiThread public CarInsureActivity_ViewBinding(CarInsureActivity target, View source) {
    this.target = target;

    target.reInsureView = Utils.findRequiredViewAsType(source, R.id.re_insure_view, "field 'reInsureView'", RecyclerView.class);
    target.tvNoInsure = Utils.findRequiredViewAsType(source, R.id.tv_no_insure, "field 'tvNoInsure'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    CarInsureActivity target = this.target;
    if (target == null) {
      // The first unbind nulls target, so calling unbind a second time reaches this throw.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // The fields are nulled so the activity no longer references the views after unbinding.
    target.reInsureView = null;
    target.tvNoInsure = null;
  }
}
