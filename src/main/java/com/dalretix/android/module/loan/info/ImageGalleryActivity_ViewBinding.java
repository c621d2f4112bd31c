/*
 * Connects an ImageGalleryActivity to its layout by finding the required ViewPager under the given
 * root view and storing it in the activity's field, then clears that field on unbind.
 */
package com.dalretix.android.module.loan.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class ImageGalleryActivity_ViewBinding implements Unbinder {
  private ImageGalleryActivity target;

  @UiThread
  public ImageGalleryActivity_ViewBinding(ImageGalleryActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageGalleryActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
