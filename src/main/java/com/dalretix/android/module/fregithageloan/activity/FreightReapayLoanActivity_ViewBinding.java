/*
 * Binds FreightReapayLoanActivity's thirteen view fields and four clickable views. Each field is
 * looked up by id and type, and a missing id or wrong type throws at bind time. The early-repay
 * text view is both a field and a click target, so it is found once and cast. Every click passes
 * through a debouncing listener to target.onViewClicked, which switches on the view id. unbind
 * clears the target first so that a second call throws, then nulls all thirteen fields and
 * detaches the four listeners.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class FreightReapayLoanActivity_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind; a null here means the bindings are already cleared.
   */
  private FreightReapayLoanActivity target;

  /**
   * The four click views are held only so unbind can detach their listeners.
   */
  private View repayAdvanceView;

  private View custServiceView;

  private View repayBackView;

  private View repayBySelfView;

  @UiThread
  public FreightReapayLoanActivity_ViewBinding(final FreightReapayLoanActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the field's name in the message when the id is missing or
    // the view is not of the requested type.
    target.rvReapyLoan = Utils.findRequiredViewAsType(source, R.id.rv_reapy_loan, "field 'rvReapyLoan'", RecyclerView.class);
    target.tvFreightRepayFrontMoney = Utils.findRequiredViewAsType(source, R.id.tv_freight_repay_front_money, "field 'tvFreightRepayFrontMoney'", TextView.class);
    target.tvFreightRepayBackMoney = Utils.findRequiredViewAsType(source, R.id.tv_freight_repay_back_money, "field 'tvFreightRepayBackMoney'", TextView.class);
    target.tvFreightOverdueRepay = Utils.findRequiredViewAsType(source, R.id.tv_freight_overdue_repay, "field 'tvFreightOverdueRepay'", TextView.class);
    target.tvFreightLeftRepay = Utils.findRequiredViewAsType(source, R.id.tv_freight_left_repay, "field 'tvFreightLeftRepay'", TextView.class);
    target.tvFreightTotalRepay = Utils.findRequiredViewAsType(source, R.id.tv_freight_total_repay, "field 'tvFreightTotalRepay'", TextView.class);
    target.tvFreightLoanLeftDays = Utils.findRequiredViewAsType(source, R.id.tv_freight_loan_left_days, "field 'tvFreightLoanLeftDays'", TextView.class);
    target.tvFreRepayWord = Utils.findRequiredViewAsType(source, R.id.tv_fre_repay_word, "field 'tvFreRepayWord'", TextView.class);
    // The early-repay view is looked up once and cast for the field, so the field and the click
    // listener share one view; the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.tv_freight_repay_advance, "field 'tvFreightRepayAdvance' and method 'onViewClicked'");
    target.tvFreightRepayAdvance = Utils.castView(view, R.id.tv_freight_repay_advance, "field 'tvFreightRepayAdvance'", TextView.class);
    repayAdvanceView = view;
    // Debouncing drops a second tap that arrives before the first is handled, so a quick double
    // tap does not open two repay screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFreNopayWord = Utils.findRequiredViewAsType(source, R.id.tv_fre_nopay_word, "field 'tvFreNopayWord'", TextView.class);
    target.tvFreIntestWord = Utils.findRequiredViewAsType(source, R.id.tv_fre_intest_word, "field 'tvFreIntestWord'", TextView.class);
    target.tvFreFx = Utils.findRequiredViewAsType(source, R.id.tv_fre_fx, "field 'tvFreFx'", TextView.class);
    target.tvFreRepoDefaultAmt = Utils.findRequiredViewAsType(source, R.id.tv_fre_repoDefaultAmt, "field 'tvFreRepoDefaultAmt'", TextView.class);
    // The remaining three click views are bound only for clicks; the activity keeps no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.iv_freight_customer_service, "method 'onViewClicked'");
    custServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_repay_back, "method 'onViewClicked'");
    repayBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_freight_rapay_bymyself, "method 'onViewClicked'");
    repayBySelfView = view;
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
    FreightReapayLoanActivity target = this.target;
    // Throwing on a second unbind makes a double teardown visible instead of hiding it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer references any of the layout's views.
    target.rvReapyLoan = null;
    target.tvFreightRepayFrontMoney = null;
    target.tvFreightRepayBackMoney = null;
    target.tvFreightOverdueRepay = null;
    target.tvFreightLeftRepay = null;
    target.tvFreightTotalRepay = null;
    target.tvFreightLoanLeftDays = null;
    target.tvFreRepayWord = null;
    target.tvFreightRepayAdvance = null;
    target.tvFreNopayWord = null;
    target.tvFreIntestWord = null;
    target.tvFreFx = null;
    target.tvFreRepoDefaultAmt = null;

    // Removing each listener drops the view's reference to its listener and, through it, to the
    // activity.
    repayAdvanceView.setOnClickListener(null);
    repayAdvanceView = null;
    custServiceView.setOnClickListener(null);
    custServiceView = null;
    repayBackView.setOnClickListener(null);
    repayBackView = null;
    repayBySelfView.setOnClickListener(null);
    repayBySelfView = null;
  }
}
