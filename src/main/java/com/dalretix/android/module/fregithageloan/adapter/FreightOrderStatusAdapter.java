/*
 * Drives the freight-loan order status cards. Each item goes to one of three panel bindings chosen
 * by isSuccess: withdrawn, still withdrawing, or buy-back. Each binding shows its own panel and
 * hides the other two, because row views are recycled between items. Panel clicks open repayment
 * or loan-detail screens through ActivityNavigator, using the host Activity given to the
 * constructor, and a node-B tap calls back into that activity or its current fragment. The
 * nodeBDisabled flag is set from outside and read only when a row is bound.
 */
package com.dalretix.android.module.fregithageloan.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.activity.FreStillDrawMoneyActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightReapayLoanActivity;
import com.dalretix.android.module.fregithageloan.activity.LoanDetailActivity;
import com.dalretix.android.module.fregithageloan.fragment.FreightLoadFragment;
import com.dalretix.android.module.fregithageloan.resp.OrderStatusDataResp;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.android.module.mainpage.MainActivity;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

import java.util.List;

public class FreightOrderStatusAdapter extends BaseQuickAdapter<OrderStatusDataResp, BaseViewHolder> {

    /**
     * Host activity, used to start screens, resolve colours and find who handles a node-B tap;
     * that tap does something only when this is a FreStillDrawMoneyActivity or a MainActivity.
     */
    private Activity context;
    private List<OrderStatusDataResp> list;
    /**
     * Read only in bindDrawingMoney; the setter does not refresh rows, so rows already on screen
     * keep their old look until they are bound again.
     */
    private boolean nodeBDisabled = false;

    public FreightOrderStatusAdapter(Activity context, List<OrderStatusDataResp> data) {
        super(R.layout.fre_order_status_layout, data);
        this.list = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderStatusDataResp item) {
        bindOrderStatus(helper, item);
    }

    protected void bindOrderStatus(BaseViewHolder holder, OrderStatusDataResp resp) {

        // Only the exact strings LOAN_SUCCESS and LOAN_ING select the first two panels; any other
        // value, null included, falls through to the buy-back panel.
        if ("LOAN_SUCCESS".equals(resp.isSuccess)) {
            //提现成功
            bindDrawingSuccess(holder, resp);
        } else if ("LOAN_ING".equals(resp.isSuccess)) {
            //提现中
            bindDrawingMoney(holder, resp);
        } else {
            //回购
            bindBuyBack(holder, resp);
        }


    }

    public void setNodeBDisabled(boolean disabled){
        this.nodeBDisabled = disabled;
    }

    private void bindBuyBack(BaseViewHolder holder, OrderStatusDataResp resp) {

        holder.getView(R.id.ll_order_drawing_money).setVisibility(View.GONE);
        holder.getView(R.id.ll_order_drawing_success).setVisibility(View.GONE);
        holder.getView(R.id.ll_order_buy_back).setVisibility(View.VISIBLE);

        // The amount is split across two text views: the first gets trimDecimals of the formatted
        // amount with a ¥ prefix, the second gets decimalSuffix of the raw value.
        holder.setText(R.id.tv_freight_buyback_front_money, "¥" + LoanHelper.trimDecimals(MoneyFormatter.format("" + resp.repolAmt)));
        holder.setText(R.id.tv_freight_buyback_back_money, LoanHelper.decimalSuffix("" + resp.repolAmt));
        holder.setText(R.id.tv_freight_payback_days, resp.repoTerm + "天");
        holder.setText(R.id.tv_freight_buyback_principal, "¥" + MoneyFormatter.format("" + resp.repayPrincipalAmt));

        // Opens the repayment screen through the three-argument createIntent with true, while the
        // withdrawn panel uses the two-argument form.
        holder.getView(R.id.ll_order_buy_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回购
                ActivityNavigator.startActivityAnimated(context
                        , FreightReapayLoanActivity.createIntent(context, resp,true));
            }
        });
    }

    /**
     * 提现成功把部分
     */
    private void bindDrawingSuccess(BaseViewHolder holder, OrderStatusDataResp resp) {

        holder.getView(R.id.ll_order_drawing_money).setVisibility(View.GONE);
        holder.getView(R.id.ll_order_drawing_success).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_order_buy_back).setVisibility(View.GONE);
        holder.setText(R.id.tv_freight_repay_front_money, "¥" + LoanHelper.trimDecimals(MoneyFormatter.format("" + resp.thisMonthShouldRepayAmt)));
        holder.setText(R.id.tv_freight_repay_back_money, LoanHelper.decimalSuffix("" + resp.thisMonthShouldRepayAmt));
        holder.setText(R.id.tv_freight_norepay_time, resp.undueTerm + "期");


        // A null or empty overdueAmt counts as not overdue; otherwise the parsed value must be
        // above zero for the red notice, so "0.00" still shows the days-until-due text in gray.
        if (!TextUtils.isEmpty(resp.overdueAmt) && Double.valueOf(resp.overdueAmt) > 0) {
            holder.setText(R.id.tv_feright_should_pay_how_long, "您当前存在逾期");
            ((TextView) holder.getView(R.id.tv_feright_should_pay_how_long)).setTextColor(Color.RED);
        } else {
            holder.setText(R.id.tv_feright_should_pay_how_long, "距离还款日还有" + resp.currentRepayDays + "天");
            ((TextView) holder.getView(R.id.tv_feright_should_pay_how_long)).setTextColor(context.getResources().getColor(R.color.gray_666666));

        }
        holder.setText(R.id.tv_freight_no_repay_principal, "¥" + MoneyFormatter.format("" + resp.principalBalanceAmt));

        holder.getView(R.id.ll_order_drawing_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未还款本金信息
                ActivityNavigator.startActivityAnimated(
                        context, FreightReapayLoanActivity.createIntent(context, resp));
            }
        });
    }

    /**
     * 提现中的
     */
    private void bindDrawingMoney(BaseViewHolder holder, OrderStatusDataResp resp) {

        holder.getView(R.id.ll_order_drawing_success).setVisibility(View.GONE);
        holder.getView(R.id.ll_order_drawing_money).setVisibility(View.VISIBLE);
        holder.getView(R.id.ll_order_buy_back).setVisibility(View.GONE);
        // Keeps only the text before the first space of the formatted timestamp.
        String time = LoanHelper.formatDateTime(resp.lastModifiedDate);
        holder.setText(R.id.tv_freight_order_time, time.substring(0, time.indexOf(" ")));
        // With no applied amount the placeholder goes into the main field and the decimal-part
        // view is hidden; the if branch makes that view visible again for recycled rows.
        if (!TextUtils.isEmpty(resp.applyAmt)) {
            holder.setText(R.id.tv_freight_order_money, LoanHelper.trimDecimals(MoneyFormatter.format(resp.applyAmt)));
            holder.setText(R.id.tv_freight_order_money_change, LoanHelper.decimalSuffix(resp.applyAmt));
            holder.getView(R.id.tv_freight_order_money_change).setVisibility(View.VISIBLE);
        } else {
            holder.setText(R.id.tv_freight_order_money, "暂无申请金额");
            holder.getView(R.id.tv_freight_order_money_change).setVisibility(View.GONE);
        }

        // The cashSpeedId code changes only the labels of the three progress nodes, and node A
        // gets the same label in both branches.
        if ("30020005".equals(resp.cashSpeedId)) {
            holder.setText(R.id.tv_freight_order_node_a, "提款申请");
            holder.setText(R.id.tv_freight_order_node_b, "放款审核");
            holder.setText(R.id.tv_freight_order_node_c, "放款成功");
        } else {
            holder.setText(R.id.tv_freight_order_node_a, "提款申请");
            holder.setText(R.id.tv_freight_order_node_b, "签约");
            holder.setText(R.id.tv_freight_order_node_c, "放款");
        }

        if(nodeBDisabled){
            //按钮不可用
            holder.getView(R.id.tv_freight_order_node_b).setBackgroundResource(R.drawable.fre_freight_loan_gray_b);
            holder.getView(R.id.tv_freight_order_node_b).setClickable(false);
        }else {
            holder.getView(R.id.tv_freight_order_node_b).setBackgroundResource(R.drawable.fre_freight_loan);
            holder.getView(R.id.tv_freight_order_node_b).setClickable(true);
        }

        // A node-B tap goes to onDrawMoneyClicked when the host is FreStillDrawMoneyActivity, or
        // to onStillDrawConfirmed when the host is MainActivity and its current fragment is a
        // FreightLoadFragment; any other host or fragment ignores the tap.
        holder.getView(R.id.tv_freight_order_node_b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof FreStillDrawMoneyActivity){
                    ((FreStillDrawMoneyActivity)context).onDrawMoneyClicked();
                    return;
                }
                if(context instanceof MainActivity) {
                    Fragment fragment = ((MainActivity) context).currentFragment;
                    if (fragment != null && fragment instanceof FreightLoadFragment) {
                        ((FreightLoadFragment) fragment).onStillDrawConfirmed();
                    }
                    return;
                }
            }
        });

        // The detail screen receives display-ready strings: applyAmt with a 元 suffix, the term
        // with a 期 suffix, and productRatio times 100, so "0.5" becomes "50.0" before trimDecimals
        // and the percent sign.
        holder.getView(R.id.ll_order_drawing_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityNavigator.startActivityAnimated(context
                        , LoanDetailActivity.newIntent(context,
                                resp.id,
                                resp.applyAmt + "元",
                                LoanHelper.trimDecimals((Float.valueOf(resp.productRatio) * 100) + "") + "%",
                                resp.applyTerm + "期",
                                resp.grantToName,
                                resp.grantToAccount));
            }
        });

    }
}
