/*
 * Connects ChinaPayBackActivity's annotated fields and click handlers to the views under a given
 * root view, and undoes this in unbind. The constructor finds each view by id, casts it to the
 * field's type and assigns it. The two buttons also get listeners that call onViewClicked and
 * payClick. The button views are kept in fields here so unbind can remove their listeners after
 * the target's fields are cleared.
 */
package com.dalretix.android.module.loan.repay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.ClearEditText;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class ChinaPayBackActivity_ViewBinding implements Unbinder {
  private ChinaPayBackActivity target;

  private View viewBtnChinaPaySms;

  private View viewBtnCpPay;

  @UiThread
  public ChinaPayBackActivity_ViewBinding(final ChinaPayBackActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw an exception naming the field, so the layout and the
    // annotated fields must stay in step.
    target.etChinaPayCode = Utils.findRequiredViewAsType(source, R.id.et_china_pay_code, "field 'etChinaPayCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_china_pay_sms, "field 'btnChinaPaySms' and method 'onViewClicked'");
    target.btnChinaPaySms = Utils.castView(view, R.id.btn_china_pay_sms, "field 'btnChinaPaySms'", TextView.class);
    viewBtnChinaPaySms = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one is handled,
    // so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvCpShouldPay = Utils.findRequiredViewAsType(source, R.id.tv_cp_should_pay, "field 'tvCpShouldPay'", TextView.class);
    target.tvCpBankcardNo = Utils.findRequiredViewAsType(source, R.id.tv_cp_bankcard_no, "field 'tvCpBankcardNo'", TextView.class);
    target.etCpBankPhone = Utils.findRequiredViewAsType(source, R.id.et_cp_bank_phone, "field 'etCpBankPhone'", ClearEditText.class);
    target.layoutSmsCode = Utils.findRequiredViewAsType(source, R.id.layout_sms_code, "field 'layoutSmsCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cp_pay, "field 'btnCpPay' and method 'payClick'");
    target.btnCpPay = Utils.castView(view, R.id.btn_cp_pay, "field 'btnCpPay'", Button.class);
    viewBtnCpPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payClick();
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChinaPayBackActivity target = this.target;
    // A second unbind throws; setting target to null first is what makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etChinaPayCode = null;
    target.btnChinaPaySms = null;
    target.tvCpShouldPay = null;
    target.tvCpBankcardNo = null;
    target.etCpBankPhone = null;
    target.layoutSmsCode = null;
    target.btnCpPay = null;
    target.titleBar = null;

    // Listeners are removed so the views no longer reference the activity through them.
    viewBtnChinaPaySms.setOnClickListener(null);
    viewBtnChinaPaySms = null;
    viewBtnCpPay.setOnClickListener(null);
    viewBtnCpPay = null;
  }
}
