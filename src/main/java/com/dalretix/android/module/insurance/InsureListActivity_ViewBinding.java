/*
 * Finds the ListView of InsureListActivity in a given root view and assigns it to the activity's
 * field. unbind sets the field back to null and throws if it is called twice.
 */
package com.dalretix.android.module.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class InsureListActivity_ViewBinding implements Unbinder {
  private InsureListActivity target;

  @UiThread
  public InsureListActivity_ViewBinding(InsureListActivity target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is absent or is not a ListView.
    target.lvInsure = Utils.findRequiredViewAsType(source, R.id.lv_insure, "field 'lvInsure'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsureListActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvInsure = null;
  }
}
