/*
 * Fills the view fields of a HomePageFragment.HeaderViewHolder from the inflated header layout and
 * clears them again later. The constructor looks up each child by resource id inside the given
 * source view and stores it in the matching holder field. unbind() sets the same fields back to
 * null. The holder reference is dropped before the fields are cleared, so a second unbind() call
 * finds it null and throws instead of running twice.
 */
package com.dalretix.android.module.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalretix.android.widget.LoanCardView;
import com.dalretix.android.widget.VerticalSwitchTextView;
import com.dalretix.loantoc.truck.R;
import com.youth.banner.Banner;

/**
 * Pairs with the HeaderViewHolder constructor's ButterKnife.bind call, which builds one instance
 * per header view.
 */
public class HomePageFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind(); null afterwards marks the binding as cleared.
   */
  private HomePageFragment.HeaderViewHolder holder;

  /**
   * Each lookup searches only inside source, the header view. If an id is missing or has the wrong
   * type, ButterKnife's required-view helpers throw, and the quoted field name appears in the
   * error message.
   */
  @UiThread
  public HomePageFragment$HeaderViewHolder_ViewBinding(HomePageFragment.HeaderViewHolder holder, View source) {
    this.holder = holder;

    holder.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    holder.cvLoan = Utils.findRequiredViewAsType(source, R.id.cv_loan, "field 'cvLoan'", LoanCardView.class);
    // R.id.recyclerView is resolved inside the header view, so this binds the header's own
    // horizontal list and not the fragment's tool list that uses the same id.
    holder.carRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'carRecyclerView'", RecyclerView.class);
    // Uses the untyped lookup because the holder declares this field as a plain View, so no cast
    // is needed.
    holder.tvApplyLoan = Utils.findRequiredView(source, R.id.tv_apply_loan, "field 'tvApplyLoan'");
    holder.tvBindLoanOrder = Utils.findRequiredViewAsType(source, R.id.tv_bind_loan_order, "field 'tvBindLoanOrder'", TextView.class);
    holder.tvGetFreightage = Utils.findRequiredViewAsType(source, R.id.tv_get_freightage, "field 'tvGetFreightage'", TextView.class);
    holder.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", VerticalSwitchTextView.class);
    holder.rlNotice = Utils.findRequiredViewAsType(source, R.id.rl_notice_layout, "field 'rlNotice'", RelativeLayout.class);
    holder.rlFreNoLoginStatus = Utils.findRequiredViewAsType(source, R.id.rl_fre_no_login_status, "field 'rlFreNoLoginStatus'", RelativeLayout.class);
    holder.cvFreLoanLayout = Utils.findRequiredViewAsType(source, R.id.cv_fre_loan_layout, "field 'cvFreLoanLayout'", CardView.class);
    holder.btnCheckUserLoanDetail = Utils.findRequiredViewAsType(source, R.id.btn_check_user_loan_detail, "field 'btnCheckUserLoanDetail'", TextView.class);
    holder.tvFreUserLoanFront = Utils.findRequiredViewAsType(source, R.id.tv_fre_user_loan_front, "field 'tvFreUserLoanFront'", TextView.class);
    holder.tvFreShouldPayFront = Utils.findRequiredViewAsType(source, R.id.tv_fre_should_pay_front, "field 'tvFreShouldPayFront'", TextView.class);
    holder.tvFreShouldPayBack = Utils.findRequiredViewAsType(source, R.id.tv_fre_should_pay_back, "field 'tvFreShouldPayBack'", TextView.class);
    holder.tvFreUserLoanBack = Utils.findRequiredViewAsType(source, R.id.tv_fre_user_loan_back, "field 'tvFreUserLoanBack'", TextView.class);
    holder.tvFreCanUserMoneyWord = Utils.findRequiredViewAsType(source, R.id.tv_fre_can_user_money_word, "field 'tvFreCanUserMoneyWord'", TextView.class);
    holder.tvUserLoanStatusWord = Utils.findRequiredViewAsType(source, R.id.tv_user_loan_status_word, "field 'tvUserLoanStatusWord'", TextView.class);
    holder.rlIconIas = Utils.findRequiredViewAsType(source, R.id.rl_icon_ias, "field 'rlIconIas'", ImageView.class);
  }

  /**
   * Called from outside to release the header views; it must follow the constructor and may run
   * only once.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment.HeaderViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that a repeated call fails the null check above instead of
    // running again.
    this.holder = null;

    // Nulls each field in the same order it was bound, so the holder keeps no reference to the
    // header view tree.
    holder.banner = null;
    holder.cvLoan = null;
    holder.carRecyclerView = null;
    holder.tvApplyLoan = null;
    holder.tvBindLoanOrder = null;
    holder.tvGetFreightage = null;
    holder.marqueeView = null;
    holder.rlNotice = null;
    holder.rlFreNoLoginStatus = null;
    holder.cvFreLoanLayout = null;
    holder.btnCheckUserLoanDetail = null;
    holder.tvFreUserLoanFront = null;
    holder.tvFreShouldPayFront = null;
    holder.tvFreShouldPayBack = null;
    holder.tvFreUserLoanBack = null;
    holder.tvFreCanUserMoneyWord = null;
    holder.tvUserLoanStatusWord = null;
    holder.rlIconIas = null;
  }
}
