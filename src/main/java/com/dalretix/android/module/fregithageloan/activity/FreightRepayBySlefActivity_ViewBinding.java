/*
 * Binds the repay-by-self screen's views to its fields and the confirm view's click to
 * onViewClicked, then undoes both in unbind. The constructor runs on the UI thread against the
 * inflated layout. Every lookup is required, so a view missing from the layout throws at bind
 * time, with the quoted field name in the message. unbind may run only once, since a second call
 * throws.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class FreightRepayBySlefActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeat call is detected.
   */
  private FreightRepayBySlefActivity target;

  /**
   * Kept only so unbind can remove the click listener from it.
   */
  private View confirmRepayView;

  @UiThread
  public FreightRepayBySlefActivity_ViewBinding(final FreightRepayBySlefActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvFreightRepayPrincipalConfirm = Utils.findRequiredViewAsType(source, R.id.tv_freight_repay_principal_confirm, "field 'tvFreightRepayPrincipalConfirm'", TextView.class);
    target.tvFreightRepayInterestConfirm = Utils.findRequiredViewAsType(source, R.id.tv_freight_repay_interest_confirm, "field 'tvFreightRepayInterestConfirm'", TextView.class);
    target.tvFreightRepayOverdueConfirm = Utils.findRequiredViewAsType(source, R.id.tv_freight_repay_overdue_confirm, "field 'tvFreightRepayOverdueConfirm'", TextView.class);
    target.tvFreightRepayPunishConfirm = Utils.findRequiredViewAsType(source, R.id.tv_freight_repay_punish_confirm, "field 'tvFreightRepayPunishConfirm'", TextView.class);
    target.tvFreightShouleRepayMoneyBack = Utils.findRequiredViewAsType(source, R.id.tv_freight_shoule_repay_money_back, "field 'tvFreightShouleRepayMoneyBack'", TextView.class);
    target.tvFreightShouleRepayMoney = Utils.findRequiredViewAsType(source, R.id.tv_freight_shoule_repay_money, "field 'tvFreightShouleRepayMoney'", TextView.class);
    // Found untyped first so the same view can take the listener and be kept for unbind. castView
    // then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_freight_confirm_repay, "field 'tvFreightConfirmRepay' and method 'onViewClicked'");
    target.tvFreightConfirmRepay = Utils.castView(view, R.id.tv_freight_confirm_repay, "field 'tvFreightConfirmRepay'", TextView.class);
    confirmRepayView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap opens a single confirm dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tvFreightRepayOverdueFx = Utils.findRequiredViewAsType(source, R.id.tv_freight_repay_overdue_fx, "field 'tvFreightRepayOverdueFx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreightRepayBySlefActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFreightRepayPrincipalConfirm = null;
    target.tvFreightRepayInterestConfirm = null;
    target.tvFreightRepayOverdueConfirm = null;
    target.tvFreightRepayPunishConfirm = null;
    target.tvFreightShouleRepayMoneyBack = null;
    target.tvFreightShouleRepayMoney = null;
    target.tvFreightConfirmRepay = null;
    target.tvFreightRepayOverdueFx = null;

    // Dropping the listener releases the anonymous class, which holds the activity through the
    // captured target.
    confirmRepayView.setOnClickListener(null);
    confirmRepayView = null;
  }
}
