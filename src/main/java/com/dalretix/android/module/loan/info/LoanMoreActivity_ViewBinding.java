/*
 * Wires LoanMoreActivity to its layout. The constructor finds the card-number text view and three
 * clickable layouts inside source by ID, stores the text view on the activity, and sends each
 * layout's clicks to its handler. The layouts are kept in fields so that unbind can detach their
 * listeners, and unbind may run only once.
 */
package com.dalretix.android.module.loan.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class LoanMoreActivity_ViewBinding implements Unbinder {
  private LoanMoreActivity target;

  private View layoutReturnMoneySleepy;

  private View layoutInvoice;

  private View layoutBankcard;

  @UiThread
  public LoanMoreActivity_ViewBinding(LoanMoreActivity target, View source) {
    this.target = target;

    View view;
    target.tvBankCardNum = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_num, "field 'tvBankCardNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_return_money_sleepy, "method 'onReturnMoneySleepyClick'");
    layoutReturnMoneySleepy = view;
    // Debouncing listeners suppress rapid repeat taps, so a double tap does not start two requests
    // or two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturnMoneySleepyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_invoice, "method 'onInvoiceClick'");
    layoutInvoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInvoiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.payback_bankcard_layout, "method 'onBankLayoutClick'");
    layoutBankcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBankLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanMoreActivity target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBankCardNum = null;

    // Detaching the listeners stops clicks from reaching the activity after unbind.
    layoutReturnMoneySleepy.setOnClickListener(null);
    layoutReturnMoneySleepy = null;
    layoutInvoice.setOnClickListener(null);
    layoutInvoice = null;
    layoutBankcard.setOnClickListener(null);
    layoutBankcard = null;
  }
}
