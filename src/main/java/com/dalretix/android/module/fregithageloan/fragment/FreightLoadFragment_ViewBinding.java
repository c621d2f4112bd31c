/*
 * Binds FreightLoadFragment's views after its layout is inflated: the constructor looks up each
 * view by id, casts it to the field's type and stores it in the fragment. Six clickable views also
 * get a debounced listener that forwards every click to the fragment's single onViewClicked(View).
 * The binding keeps its own references to those six views. unbind can therefore remove their
 * listeners after it has nulled the fragment's fields.
 */
package com.dalretix.android.module.fregithageloan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class FreightLoadFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind uses this to detect the repeat.
   */
  private FreightLoadFragment target;

  /**
   * This and the five fields below hold the clickable views so that unbind can detach their
   * listeners without going through the fragment.
   */
  private View viewGoBorrow;

  private View viewProtocol;

  private View viewRealGoBorrow;

  private View viewStillDrawBtn;

  private View viewMine;

  private View viewRecredit;

  @UiThread
  public FreightLoadFragment_ViewBinding(final FreightLoadFragment target, View source) {
    this.target = target;

    // Reused as a temporary for each clickable view, because the untyped view is needed both for
    // the cast and for the listener.
    View view;
    target.rlFreightFragmentLayoutTop = Utils.findRequiredViewAsType(source, R.id.rl_freight_fragment_layout_top, "field 'rlFreightFragmentLayoutTop'", LinearLayout.class);
    target.tvFreightLimit = Utils.findRequiredViewAsType(source, R.id.tv_freight_limit, "field 'tvFreightLimit'", TextView.class);
    // The lookup and the cast are separate steps; the description names both the field and the
    // handler method so that a failure message points at both.
    view = Utils.findRequiredView(source, R.id.tv_freight_go_borrow, "field 'tvFreightGoBorrow' and method 'onViewClicked'");
    target.tvFreightGoBorrow = Utils.castView(view, R.id.tv_freight_go_borrow, "field 'tvFreightGoBorrow'", TextView.class);
    viewGoBorrow = view;
    // The debouncing listener drops rapid repeat clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six clickable views call this same method, so the fragment must tell them apart by
        // the clicked view's id.
        target.onViewClicked(v);
      }
    });
    target.cbFreightAgreeProtocol = Utils.findRequiredViewAsType(source, R.id.cb_freight_agree_protocol, "field 'cbFreightAgreeProtocol'", CheckBox.class);
    target.llCreditLimitStart = Utils.findRequiredViewAsType(source, R.id.ll_credit_limit_start, "field 'llCreditLimitStart'", LinearLayout.class);
    target.llCreditAuditLayout = Utils.findRequiredViewAsType(source, R.id.ll_credit_audit_layout, "field 'llCreditAuditLayout'", LinearLayout.class);
    target.llLoanStartLayout = Utils.findRequiredViewAsType(source, R.id.ll_loan_start_layout, "field 'llLoanStartLayout'", RelativeLayout.class);
    target.tvFreightRealLimit = Utils.findRequiredViewAsType(source, R.id.tv_freight_real_limit, "field 'tvFreightRealLimit'", TextView.class);
    // This SwipeRefreshLayout and srlStillRefresh below are two separate refresh containers in the
    // same layout.
    target.freFragmentRefresh = Utils.findRequiredViewAsType(source, R.id.fre_fragment_refresh, "field 'freFragmentRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_freight_protocol, "field 'tvFreightProtocol' and method 'onViewClicked'");
    target.tvFreightProtocol = Utils.castView(view, R.id.tv_freight_protocol, "field 'tvFreightProtocol'", TextView.class);
    viewProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llStillDrawMoney = Utils.findRequiredViewAsType(source, R.id.ll_still_draw_money, "field 'llStillDrawMoney'", LinearLayout.class);
    target.tvFreightStillLimit = Utils.findRequiredViewAsType(source, R.id.tv_freight_still_limit, "field 'tvFreightStillLimit'", TextView.class);
    // The cast must match RecyclerView, or the lookup throws at binding time.
    target.freightStillDrawRecycler = Utils.findRequiredViewAsType(source, R.id.freight_still_draw_recycler, "field 'freightStillDrawRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_freight_real_go_borrow, "field 'tvFreightRealGoBorrow' and method 'onViewClicked'");
    target.tvFreightRealGoBorrow = Utils.castView(view, R.id.tv_freight_real_go_borrow, "field 'tvFreightRealGoBorrow'", TextView.class);
    viewRealGoBorrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // TitleBar is a custom widget; the view declared in the layout must be this class or a
    // subclass.
    target.tbStillDrawMoney = Utils.findRequiredViewAsType(source, R.id.tb_still_draw_money, "field 'tbStillDrawMoney'", TitleBar.class);
    target.tvCreditFreightTime = Utils.findRequiredViewAsType(source, R.id.tv_credit_freight_time, "field 'tvCreditFreightTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_freight_still_draw_btn, "field 'tvFreightStillDrawBtn' and method 'onViewClicked'");
    target.tvFreightStillDrawBtn = Utils.castView(view, R.id.tv_freight_still_draw_btn, "field 'tvFreightStillDrawBtn'", TextView.class);
    viewStillDrawBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.srlStillRefresh = Utils.findRequiredViewAsType(source, R.id.srl_still_refresh, "field 'srlStillRefresh'", SwipeRefreshLayout.class);
    target.tvFreightAuditOne = Utils.findRequiredViewAsType(source, R.id.tv_freight_audit_one, "field 'tvFreightAuditOne'", TextView.class);
    target.tvFreightAuditSecond = Utils.findRequiredViewAsType(source, R.id.tv_freight_audit_second, "field 'tvFreightAuditSecond'", TextView.class);
    target.tvFreightAuditThird = Utils.findRequiredViewAsType(source, R.id.tv_freight_audit_third, "field 'tvFreightAuditThird'", TextView.class);
    // The field name does not follow the id tv_freight_audit_second_notice, so renaming either one
    // means updating this line.
    target.tvSecondNotice = Utils.findRequiredViewAsType(source, R.id.tv_freight_audit_second_notice, "field 'tvSecondNotice'", TextView.class);
    target.tvFreightSuccessRefresh = Utils.findRequiredViewAsType(source, R.id.tv_freight_success_refresh, "field 'tvFreightSuccessRefresh'", TextView.class);
    target.rlOverdueView = Utils.findRequiredViewAsType(source, R.id.rl_overdue_view, "field 'rlOverdueView'", RelativeLayout.class);
    target.rlStillDrawView = Utils.findRequiredViewAsType(source, R.id.rl_still_draw_view, "field 'rlStillDrawView'", RelativeLayout.class);
    target.tvFreightCreditStatus = Utils.findRequiredViewAsType(source, R.id.tv_freight_credit_status, "field 'tvFreightCreditStatus'", TextView.class);
    target.tvNoBorrow = Utils.findRequiredViewAsType(source, R.id.tv_no_borrow, "field 'tvNoBorrow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_freight_recredit, "field 'tvFreightRecredit' and method 'onViewClicked'");
    target.tvFreightRecredit = Utils.castView(view, R.id.tv_freight_recredit, "field 'tvFreightRecredit'", TextView.class);
    viewRecredit = view;
    // Like the other handlers, this forwards to onViewClicked instead of a dedicated method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llStillLimitView = Utils.findRequiredViewAsType(source, R.id.ll_still_limit_view, "field 'llStillLimitView'", LinearLayout.class);
    // The only ImageView bound here; it is also the last of the six click targets.
    view = Utils.findRequiredView(source, R.id.iv_freight_mine, "field 'ivFreightMine' and method 'onViewClicked'");
    target.ivFreightMine = Utils.castView(view, R.id.iv_freight_mine, "field 'ivFreightMine'", ImageView.class);
    viewMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases everything set in the constructor, so the fragment holds no views and the views hold
   * no listener capturing the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    FreightLoadFragment target = this.target;
    // Calling unbind twice throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any repeat call fails at the check above.
    this.target = null;

    // Each of the 30 fields set in the constructor is nulled here; a new binding needs a matching
    // line in both places.
    target.rlFreightFragmentLayoutTop = null;
    target.tvFreightLimit = null;
    target.tvFreightGoBorrow = null;
    target.cbFreightAgreeProtocol = null;
    target.llCreditLimitStart = null;
    target.llCreditAuditLayout = null;
    target.llLoanStartLayout = null;
    target.tvFreightRealLimit = null;
    target.freFragmentRefresh = null;
    target.tvFreightProtocol = null;
    target.llStillDrawMoney = null;
    target.tvFreightStillLimit = null;
    target.freightStillDrawRecycler = null;
    target.tvFreightRealGoBorrow = null;
    target.tbStillDrawMoney = null;
    target.tvCreditFreightTime = null;
    target.tvFreightStillDrawBtn = null;
    target.srlStillRefresh = null;
    target.tvFreightAuditOne = null;
    target.tvFreightAuditSecond = null;
    target.tvFreightAuditThird = null;
    target.tvSecondNotice = null;
    target.tvFreightSuccessRefresh = null;
    target.rlOverdueView = null;
    target.rlStillDrawView = null;
    target.tvFreightCreditStatus = null;
    target.tvNoBorrow = null;
    target.tvFreightRecredit = null;
    target.llStillLimitView = null;
    target.ivFreightMine = null;

    // Listener removal uses the binding's own references because the fragment fields were nulled
    // just above.
    viewGoBorrow.setOnClickListener(null);
    viewGoBorrow = null;
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
    viewRealGoBorrow.setOnClickListener(null);
    viewRealGoBorrow = null;
    viewStillDrawBtn.setOnClickListener(null);
    viewStillDrawBtn = null;
    viewRecredit.setOnClickListener(null);
    viewRecredit = null;
    viewMine.setOnClickListener(null);
    viewMine = null;
  }
}
