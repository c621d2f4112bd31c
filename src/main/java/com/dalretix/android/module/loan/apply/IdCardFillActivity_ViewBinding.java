/*
 * Wires IdCardFillActivity's views. The constructor looks up the required views in the source
 * layout, assigns cardInput and confirmBtn, and sets click listeners that call onConfirmClick and
 * onScanCardClick. References to both clickable views are kept so unbind can remove their
 * listeners and clear the activity fields.
 */
package com.dalretix.android.module.loan.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class IdCardFillActivity_ViewBinding implements Unbinder {
  private IdCardFillActivity target;

  /**
   * Kept only so unbind can detach the confirm button's listener.
   */
  private View confirmButtonView;

  private View scanCardView;

  @UiThread
  public IdCardFillActivity_ViewBinding(final IdCardFillActivity target, View source) {
    this.target = target;

    View view;
    target.cardInput = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'cardInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'confirmBtn' and method 'onConfirmClick'");
    target.confirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'confirmBtn'", Button.class);
    confirmButtonView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous click has settled, so
    // a quick double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    // The scan icon has no field, only a click handler, so just its view is kept.
    view = Utils.findRequiredView(source, R.id.iv_scan_card, "method 'onScanCardClick'");
    scanCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanCardClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdCardFillActivity target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardInput = null;
    target.confirmBtn = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    scanCardView.setOnClickListener(null);
    scanCardView = null;
  }
}
