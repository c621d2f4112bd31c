/*
 * Binds ReplaceBankCardActivity's views by ID inside source and sends clicks on the scan icon and
 * the next button to the shared onViewClick handler. The two clickable views are assigned to
 * activity fields through castView and also kept in this class's fields, so unbind can detach
 * their listeners. unbind nulls the six activity fields and throws if it is called a second time.
 */
package com.dalretix.android.module.loan.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class ReplaceBankCardActivity_ViewBinding implements Unbinder {
  private ReplaceBankCardActivity target;

  private View scanBankcardView;

  private View nextButtonView;

  @UiThread
  public ReplaceBankCardActivity_ViewBinding(ReplaceBankCardActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdcardNumber = Utils.findRequiredViewAsType(source, R.id.tv_idcard_number, "field 'tvIdcardNumber'", TextView.class);
    target.etBankNum = Utils.findRequiredViewAsType(source, R.id.et_bank_num, "field 'etBankNum'", EditText.class);
    // findRequiredView throws, naming the field and method, when the ID is absent from the layout;
    // castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_scan_bankcard, "field 'ivScanBankcard' and method 'onViewClick'");
    target.ivScanBankcard = Utils.castView(view, R.id.iv_scan_bankcard, "field 'ivScanBankcard'", ImageView.class);
    scanBankcardView = view;
    // The clicked view is passed on so onViewClick can switch on its ID. The debouncing listener
    // suppresses rapid repeat taps, so a double tap does not open two dialogs or two scans.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplaceBankCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second call hit the guard above.
    this.target = null;

    target.titleBar = null;
    target.tvName = null;
    target.tvIdcardNumber = null;
    target.etBankNum = null;
    target.ivScanBankcard = null;
    target.btnNext = null;

    // Removing the listeners from the held views stops clicks from reaching the activity after
    // unbind.
    scanBankcardView.setOnClickListener(null);
    scanBankcardView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
