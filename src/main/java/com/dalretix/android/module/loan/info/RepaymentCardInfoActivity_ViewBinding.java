/*
 * Finds the seven views RepaymentCardInfoActivity uses inside source by ID and assigns them to its
 * fields, casting each to its type except layoutBank, which stays a plain View. No click listeners
 * are set here, because the replace button is added in code in onCreate. unbind nulls every field
 * and refuses a second call.
 */
package com.dalretix.android.module.loan.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class RepaymentCardInfoActivity_ViewBinding implements Unbinder {
  private RepaymentCardInfoActivity target;

  @UiThread
  public RepaymentCardInfoActivity_ViewBinding(RepaymentCardInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view has another
    // type, and the field name in the message identifies which one.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.layoutBank = Utils.findRequiredView(source, R.id.layout_bank, "field 'layoutBank'");
    target.ivBankPattern = Utils.findRequiredViewAsType(source, R.id.iv_bank_pattern, "field 'ivBankPattern'", ImageView.class);
    target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'tvBank'", TextView.class);
    target.tvBankNum = Utils.findRequiredViewAsType(source, R.id.tv_bank_num, "field 'tvBankNum'", TextView.class);
    target.tvPayTip = Utils.findRequiredViewAsType(source, R.id.tv_pay_tip, "field 'tvPayTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepaymentCardInfoActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.layoutBank = null;
    target.ivBankPattern = null;
    target.ivBank = null;
    target.tvBank = null;
    target.tvBankNum = null;
    target.tvPayTip = null;
  }
}
