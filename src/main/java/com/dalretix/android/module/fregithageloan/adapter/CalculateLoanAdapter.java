/*
 * Lays out a repayment schedule with one row per period: a reformatted repay date, the period
 * total of interest plus principal, a principal-plus-interest breakdown, and a vertical connector
 * hidden on the last row. The adapter keeps its own reference to the list it was built with and
 * uses that list's size to find the last row.
 */
package com.dalretix.android.module.fregithageloan.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.module.fregithageloan.resp.RepayPlanResp;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

import java.math.BigDecimal;
import java.util.List;

public class CalculateLoanAdapter extends BaseQuickAdapter<RepayPlanResp.RepayPlanItem, BaseViewHolder> {

    List<RepayPlanResp.RepayPlanItem> orders;
    public CalculateLoanAdapter(@Nullable List<RepayPlanResp.RepayPlanItem> data) {
        super(R.layout.calculate_loan_adapter_layout, data);
        orders = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepayPlanResp.RepayPlanItem item) {
        bindCalculation(helper,item);
    }

    protected void bindCalculation(BaseViewHolder holder, RepayPlanResp.RepayPlanItem item){
        holder.setText(R.id.tv_freight_loan_time, formatDate(item.repayDate));

        // The sum is rounded to two places half-up, then doubleValue drops trailing zeros, so
        // interest 0.125 plus principal 100 gives 100.13, while a sum of 100.50 reaches the
        // formatter as "100.5".
        holder.setText(R.id.tv_freight_should_repay,
                "¥ " + MoneyFormatter.format(""+new BigDecimal(item.interest).add(new BigDecimal(item.principal))
                        .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));

        holder.setText(R.id.tv_freight_repay_descible, "本金："
                        + "¥" + MoneyFormatter.format("" + item.principal)+" + 利息："+
                        "¥" + MoneyFormatter.format("" + item.interest));

        // Compares the holder's adapter position with the last index of the stored list, so only
        // the final item drops the connector; the else branch restores it because a recycled view
        // may still be GONE from that row.
        if(holder.getAdapterPosition()==orders.size()-1){
            holder.getView(R.id.loan_view_vertical).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.loan_view_vertical).setVisibility(View.VISIBLE);
        }
    }

    // yyyyMMdd... -> yyyy-MM-dd...
    private String formatDate(String date) {
        return date.length() <= 6 ? "---" : date.substring(0, 4)
                + "-" + date.substring(4, 6) + "-" + date.substring(6, date.length());
    }
}
