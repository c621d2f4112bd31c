/*
 * Connects the activity's view fields to the inflated layout and clears them again. The
 * constructor looks up each of the fourteen @BindView ids in source and assigns the view to the
 * matching field. unbind sets the same fields back to null and works only once per binding.
 */
package com.dalretix.android.module.loan.repay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class PaybackMoneyShowActivity_ViewBinding implements Unbinder {
  private PaybackMoneyShowActivity target;

  @UiThread
  public PaybackMoneyShowActivity_ViewBinding(PaybackMoneyShowActivity target, View source) {
    this.target = target;

    target.benjinContainer = Utils.findRequiredViewAsType(source, R.id.benjin_item_container, "field 'benjinContainer'", LinearLayout.class);
    target.lixiContainer = Utils.findRequiredViewAsType(source, R.id.lixi_item_container, "field 'lixiContainer'", LinearLayout.class);
    target.benjinDiv = Utils.findRequiredView(source, R.id.benjin_div, "field 'benjinDiv'");
    target.lixiDiv = Utils.findRequiredView(source, R.id.lixi_div, "field 'lixiDiv'");
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", EditText.class);
    target.benjinTotal = Utils.findRequiredViewAsType(source, R.id.benjin_total, "field 'benjinTotal'", TextView.class);
    target.lixiTotal = Utils.findRequiredViewAsType(source, R.id.lixi_total, "field 'lixiTotal'", TextView.class);
    target.faxiTotal = Utils.findRequiredViewAsType(source, R.id.faxi_total, "field 'faxiTotal'", TextView.class);
    target.yuqiTotal = Utils.findRequiredViewAsType(source, R.id.yuqi_total, "field 'yuqiTotal'", TextView.class);
    target.payBtn = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'payBtn'", Button.class);
    target.mingyijiaContainer = Utils.findRequiredView(source, R.id.minyijia_container, "field 'mingyijiaContainer'");
    target.faxiContainer = Utils.findRequiredView(source, R.id.faxi_container, "field 'faxiContainer'");
    target.mingyijiaTotal = Utils.findRequiredViewAsType(source, R.id.minyijia_total, "field 'mingyijiaTotal'", TextView.class);
    target.paybackTips = Utils.findRequiredViewAsType(source, R.id.payback_tips, "field 'paybackTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind hits the null check and throws
    // instead of touching the activity again.
    PaybackMoneyShowActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.benjinContainer = null;
    target.lixiContainer = null;
    target.benjinDiv = null;
    target.lixiDiv = null;
    target.totalMoney = null;
    target.benjinTotal = null;
    target.lixiTotal = null;
    target.faxiTotal = null;
    target.yuqiTotal = null;
    target.payBtn = null;
    target.mingyijiaContainer = null;
    target.faxiContainer = null;
    target.mingyijiaTotal = null;
    target.paybackTips = null;
  }
}
