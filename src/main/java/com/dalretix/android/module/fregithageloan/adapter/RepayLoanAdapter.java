/*
 * Renders a repayment plan with one row per period: term number, amount due, due date, a state
 * label that joins the repayment state with an overdue prefix, and the principal, overdue,
 * interest and penalty amounts. Amounts go to MoneyFormatter as the item holds them, and the
 * adapter does no arithmetic on them.
 */
package com.dalretix.android.module.fregithageloan.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.module.fregithageloan.resp.RmRepayPlanResp;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

import java.util.List;

public class RepayLoanAdapter extends BaseQuickAdapter<RmRepayPlanResp.RmRepayPlanItem, BaseViewHolder> {

    public RepayLoanAdapter(List<RmRepayPlanResp.RmRepayPlanItem> data) {
        super(R.layout.repay_loan_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RmRepayPlanResp.RmRepayPlanItem item) {
        bindRepay(helper, item);
    }


    protected void bindRepay(BaseViewHolder holder, RmRepayPlanResp.RmRepayPlanItem resp) {
        holder.setText(R.id.tv_freight_repay_time, resp.term + "期");
        holder.setText(R.id.tv_freight_repay_this_time, "¥" + MoneyFormatter.format(resp.shouldRepayAmt));

        holder.setText(R.id.tv_freight_repay_date, resp.shouldRepayDate);

        // Five known repayStateId codes map to their own labels; any other value, null included,
        // gets the final label, so state is never null below.
        String state;
        if ("30026001".equals(resp.repayStateId)) {
            state = "未还款";
        } else if ("30026002".equals(resp.repayStateId)) {
            state = "部分还款";
        } else if ("30026003".equals(resp.repayStateId)) {
            state = "正常还款";
        } else if ("30026004".equals(resp.repayStateId)) {
            state = "提前还款";
        } else if ("30026005".equals(resp.repayStateId)) {
            state = "逾期还款";
        } else {
            state = "核销收回还款";
        }

        // overdueId picks the prefix: none, overdue, or pending overdue. The plain form sets the
        // normal dark text colour and the two overdue forms turn the text red. Any other overdueId
        // clears the state text.
        if ("30027001".equals(resp.overdueId)) {
            // The plain branch sets the dark colour explicitly because a recycled row may still be
            // red from an overdue period.
            holder.setText(R.id.tv_freight_repay_state, state);
            ((TextView) holder.getView(R.id.tv_freight_repay_state)).setTextColor(0xFF333333);
        } else if ("30027002".equals(resp.overdueId)) {
            holder.setText(R.id.tv_freight_repay_state, "逾期-" + state);
            ((TextView) holder.getView(R.id.tv_freight_repay_state)).setTextColor(Color.RED);
        } else if ("30027003".equals(resp.overdueId)) {
            holder.setText(R.id.tv_freight_repay_state, "待转逾期-" + state);
            ((TextView) holder.getView(R.id.tv_freight_repay_state)).setTextColor(Color.RED);
        } else {
            holder.setText(R.id.tv_freight_repay_state, "");
        }

        holder.setText(R.id.tv_freight_repay_principal, "当期本金 ¥" + MoneyFormatter.format(resp.shouldRepayPrincipalAmt));

        // Only the first overdueId code shows a fixed zero overdue amount; every other value,
        // including unknown ones whose state text was cleared above, shows the period's full
        // shouldRepayAmt as the overdue amount.
        if ("30027001".equals(resp.overdueId)) {
            holder.setText(R.id.tv_freight_overdue_money, "逾期金额 ¥0.00");
        } else {
            holder.setText(R.id.tv_freight_overdue_money, "逾期金额 ¥" + MoneyFormatter.format(resp.shouldRepayAmt));
        }
        holder.setText(R.id.tv_freight_repay_interest, "当期利息 ¥" + MoneyFormatter.format(resp.shouldRepayInterestAmt));
        holder.setText(R.id.tv_freight_punish_interest, "罚息金额 ¥" + MoneyFormatter.format(resp.shouldRepayPrincipalPenaltyAmt));
    }
}
