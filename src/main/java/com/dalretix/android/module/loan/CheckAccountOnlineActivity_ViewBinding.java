/*
 * Binds the activity's title bar and recycler view from its content view and clears them on
 * unbind. Each lookup fails fast when the id is missing or the view has a different type. unbind
 * nulls the target before the fields, so a second call throws instead of running again.
 */
package com.dalretix.android.module.loan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class CheckAccountOnlineActivity_ViewBinding implements Unbinder {
  private CheckAccountOnlineActivity target;

  @UiThread
  public CheckAccountOnlineActivity_ViewBinding(CheckAccountOnlineActivity target, View source) {
    this.target = target;

    target.titleBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckAccountOnlineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
  }
}
