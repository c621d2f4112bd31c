/*
 * Wires ChinaPayBindCardActivity's six view fields and two click targets from a root view, and
 * clears them again in unbind. The SMS button and the bind button both call the same
 * onViewClicked(View), passing the clicked view so the activity can switch on its id. The bind
 * button has no field in the activity, so only its listener is attached, and its view is kept here
 * for unbind.
 */
package com.dalretix.android.module.loan.repay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.ClearEditText;
import com.dalretix.loantoc.truck.R;

public class ChinaPayBindCardActivity_ViewBinding implements Unbinder {
  private ChinaPayBindCardActivity target;

  private View viewBtnCpSendSms;

  private View viewBtnBindCard;

  @UiThread
  public ChinaPayBindCardActivity_ViewBinding(final ChinaPayBindCardActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or has another type, so the constructor completes
    // only when the layout matches every field.
    target.tvCpUserName = Utils.findRequiredViewAsType(source, R.id.tv_cp_user_name, "field 'tvCpUserName'", TextView.class);
    target.tvCpIdcardNo = Utils.findRequiredViewAsType(source, R.id.tv_cp_idcard_no, "field 'tvCpIdcardNo'", TextView.class);
    target.etCpBankcardNo = Utils.findRequiredViewAsType(source, R.id.et_cp_bankcard_no, "field 'etCpBankcardNo'", ClearEditText.class);
    target.etCpBankPhone = Utils.findRequiredViewAsType(source, R.id.et_cp_bank_phone, "field 'etCpBankPhone'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cp_send_sms, "field 'btnCpSendSms' and method 'onViewClicked'");
    target.btnCpSendSms = Utils.castView(view, R.id.btn_cp_send_sms, "field 'btnCpSendSms'", TextView.class);
    viewBtnCpSendSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etBankSmsCode = Utils.findRequiredViewAsType(source, R.id.et_bank_sms_code, "field 'etBankSmsCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bind_card, "method 'onViewClicked'");
    viewBtnBindCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChinaPayBindCardActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCpUserName = null;
    target.tvCpIdcardNo = null;
    target.etCpBankcardNo = null;
    target.etCpBankPhone = null;
    target.btnCpSendSms = null;
    target.etBankSmsCode = null;

    // Listeners are detached last, using the views kept here, because the target's fields are
    // already null by this point.
    viewBtnCpSendSms.setOnClickListener(null);
    viewBtnCpSendSms = null;
    viewBtnBindCard.setOnClickListener(null);
    viewBtnBindCard = null;
  }
}
