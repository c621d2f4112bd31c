/*
 * Assigns CarInfoActivity's recyclerView field from the inflated layout and clears it in unbind. A
 * missing view with that id, or one of the wrong type, fails as soon as binding runs. A second
 * unbind throws because the target reference is already null.
 */
package com.dalretix.android.module.loan.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class CarInfoActivity_ViewBinding implements Unbinder {
  private CarInfoActivity target;

  @UiThread
  public CarInfoActivity_ViewBinding(CarInfoActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
