/*
 * Connects QRCodeScanActivity's layout to its field and click handler. The constructor looks up
 * the scanner view and the pick-photo button in source and wires the button to onPickPhotoClick;
 * unbind clears both. unbind may run only once, because target is nulled on the first call.
 */
package com.dalretix.android.module.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.dalretix.loantoc.truck.R;

public class QRCodeScanActivity_ViewBinding implements Unbinder {
  private QRCodeScanActivity target;

  private View pickPhotoView;

  @UiThread
  public QRCodeScanActivity_ViewBinding(final QRCodeScanActivity target, View source) {
    this.target = target;

    View view;
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mQRCodeView'", QRCodeView.class);
    view = Utils.findRequiredView(source, R.id.btn_pick_photo, "method 'onPickPhotoClick'");
    pickPhotoView = view;
    // The debouncing listener drops rapid repeated clicks before onPickPhotoClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickPhotoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeScanActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRCodeView = null;

    // Removing the listener drops the anonymous class that holds the activity.
    pickPhotoView.setOnClickListener(null);
    pickPhotoView = null;
  }
}
