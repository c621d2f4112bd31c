/*
 * Binds the image screen's title bar and view pager by id and clears them in unbind, which throws
 * if called a second time. A missing or mistyped view throws at bind time.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class PlusImageActivity_ViewBinding implements Unbinder {
  private PlusImageActivity target;

  @UiThread
  public PlusImageActivity_ViewBinding(PlusImageActivity target, View source) {
    this.target = target;

    target.tbImgCheck = Utils.findRequiredViewAsType(source, R.id.tb_img_check, "field 'tbImgCheck'", TitleBar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the views can still be
    // nulled after the binding lets go of the activity.
    PlusImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbImgCheck = null;
    target.viewPager = null;
  }
}
