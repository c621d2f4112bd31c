/*
 * Connects the activity's annotated fields and click handler to views in the inflated layout, and
 * disconnects them again. The constructor looks up each required view by id and casts it, and it
 * sends clicks on the draw button and the re-credit view through debounced listeners to
 * onViewClicked. unbind clears the fields and listeners and may run only once.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class FreStillDrawMoneyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private FreStillDrawMoneyActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View drawBtnView;

  private View recreditView;

  @UiThread
  public FreStillDrawMoneyActivity_ViewBinding(final FreStillDrawMoneyActivity target,
      View source) {
    this.target = target;

    target.tvFreightStillLimit = Utils.findRequiredViewAsType(source, R.id.tv_freight_still_limit, "field 'tvFreightStillLimit'", TextView.class);
    target.freightStillDrawRecycler = Utils.findRequiredViewAsType(source, R.id.freight_still_draw_recycler, "field 'freightStillDrawRecycler'", RecyclerView.class);
    target.llStillDrawMoney = Utils.findRequiredViewAsType(source, R.id.ll_still_draw_money, "field 'llStillDrawMoney'", LinearLayout.class);
    target.srlStillRefresh = Utils.findRequiredViewAsType(source, R.id.srl_still_refresh, "field 'srlStillRefresh'", SwipeRefreshLayout.class);
    target.tbStillDrawMoney = Utils.findRequiredViewAsType(source, R.id.tb_still_draw_money, "field 'tbStillDrawMoney'", TitleBar.class);
    View view;
    // findRequiredView fails if the id is missing from the layout, so every bound view must exist
    // in the layout.
    view = Utils.findRequiredView(source, R.id.tv_freight_still_draw_btn, "field 'tvFreightStillDrawBtn' and method 'onViewClicked'");
    target.tvFreightStillDrawBtn = Utils.castView(view, R.id.tv_freight_still_draw_btn, "field 'tvFreightStillDrawBtn'", TextView.class);
    drawBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap cannot start two status
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlOverdueView = Utils.findRequiredViewAsType(source, R.id.rl_overdue_view, "field 'rlOverdueView'", RelativeLayout.class);
    target.rlStillDrawView = Utils.findRequiredViewAsType(source, R.id.rl_still_draw_view, "field 'rlStillDrawView'", RelativeLayout.class);
    target.tvNoBorrow = Utils.findRequiredViewAsType(source, R.id.tv_no_borrow, "field 'tvNoBorrow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_freight_recredit, "field 'tvFreightRecredit' and method 'onViewClicked'");
    target.tvFreightRecredit = Utils.castView(view, R.id.tv_freight_recredit, "field 'tvFreightRecredit'", TextView.class);
    recreditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llStillLimitView = Utils.findRequiredViewAsType(source, R.id.ll_still_limit_view, "field 'llStillLimitView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreStillDrawMoneyActivity target = this.target;
    // A second call throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFreightStillLimit = null;
    target.freightStillDrawRecycler = null;
    target.llStillDrawMoney = null;
    target.srlStillRefresh = null;
    target.tbStillDrawMoney = null;
    target.tvFreightStillDrawBtn = null;
    target.rlOverdueView = null;
    target.rlStillDrawView = null;
    target.tvNoBorrow = null;
    target.tvFreightRecredit = null;
    target.llStillLimitView = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    drawBtnView.setOnClickListener(null);
    drawBtnView = null;
    recreditView.setOnClickListener(null);
    recreditView = null;
  }
}
