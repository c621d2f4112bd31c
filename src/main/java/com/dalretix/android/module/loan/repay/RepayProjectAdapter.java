/*
 * Binds each DividePayment to a read-only repayment plan row showing the term title, amount, due
 * date, status label and four yen-prefixed breakdown amounts. Unlike the other two schedule
 * adapters, it sets no colours, visibility or selection state. Rows therefore differ only in their
 * text.
 */
package com.dalretix.android.module.loan.repay;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.data.model.DividePayment;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

public class RepayProjectAdapter extends BaseQuickAdapter<DividePayment, BaseViewHolder> {


    /**
     * Uses the layout-only constructor, so the adapter starts with no data.
     */
    public RepayProjectAdapter() {
        super(R.layout.item_reapy_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, DividePayment item) {
        bindRepayItem(helper, item);
    }

    protected void bindRepayItem(BaseViewHolder holder, DividePayment payment) {
        // The title fills the shared term format string with the term number, and each breakdown
        // amount is formatted before the yen sign is prepended.
        holder.setText(R.id.tv_period, mContext.getString(R.string.format_rest_times, payment.divideNo))
                .setText(R.id.tv_amount, MoneyFormatter.formatYuanSpanLarge(payment.divideCash))
                .setText(R.id.tv_date, payment.repaymentDate)
                .setText(R.id.tv_payback_state, statusText(payment.status))
                .setText(R.id.tv_principal, "¥" + MoneyFormatter.format(payment.capital))
                .setText(R.id.tv_over_amount, "¥" + MoneyFormatter.format(payment.penalty))
                .setText(R.id.tv_interest, "¥" + MoneyFormatter.format(payment.interest))
                .setText(R.id.tv_fine_amount, "¥" + MoneyFormatter.format(payment.moreIntereset));
    }

    /**
     * Codes 0 to 3 become the four state labels, and any other code leaves the state text empty.
     */
    private String statusText(int status) {
        String text = "";
        switch (status) {
            case 0:
                text = "未还款";
                break;
            case 1:
                text = "部分还款";
                break;
            case 2:
                text = "已还款";
                break;
            case 3:
                text = "已逾期";
                break;
            default:
                break;
        }
        return text;
    }


}
