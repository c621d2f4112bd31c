/*
 * Shows the installments of a trial repayment plan read-only, in the same row layout as the
 * selectable month list. convert passes each item to bindPayment, which sets colors and texts from
 * GetSleepLoanTestResp.DividePayment fields. It takes the amount from currentReplay and the date
 * from payTime. It hides the checkbox so no term can be picked, and it keeps no state beyond the
 * adapter's data.
 */
package com.dalretix.android.module.loan.sleeploan;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.data.model.GetSleepLoanTestResp;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

public class SleepLoanTestSelectMonthAdapter extends BaseQuickAdapter<GetSleepLoanTestResp.DividePayment, BaseViewHolder> {

    SleepLoanTestSelectMonthAdapter() {
        // Uses the layout-only constructor, so rows appear once data is supplied.
        super(R.layout.adapter_sleep_loan_select_month);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetSleepLoanTestResp.DividePayment item) {
        bindPayment(helper, item);
    }

    protected void bindPayment(BaseViewHolder holder, GetSleepLoanTestResp.DividePayment payment) {
        // Colors are reapplied on every bind so that a recycled row does not keep another item's
        // colors.
        int grayC = ContextCompat.getColor(mContext, R.color.black_30p);
        int graySC = ContextCompat.getColor(mContext, R.color.black_60p);
        int blackC = ContextCompat.getColor(mContext, R.color.black_90p);
        holder.setTextColor(R.id.tv_term_index, blackC)
                .setTextColor(R.id.tv_payback_money, blackC)
                .setTextColor(R.id.tv_current_principal_tip, graySC)
                .setTextColor(R.id.tv_current_principal_value, graySC)
                .setTextColor(R.id.tv_loan_overdue_tip, graySC)
                .setTextColor(R.id.tv_loan_overdue_value, graySC)
                .setTextColor(R.id.tv_current_interest_tip, graySC)
                .setTextColor(R.id.tv_current_interest_value, graySC)
                .setTextColor(R.id.tv_penalty_amount_tip, graySC)
                .setTextColor(R.id.tv_penalty_amount_value, graySC);

        // Hides the real-payback section, as the selectable list does.
        holder.setGone(R.id.real_payback_layout, false);

        int stateColor = grayC;
        // Overdue status 3 turns the state label red; every other code stays gray.
        if (payment.status == 3) {
            stateColor = ContextCompat.getColor(mContext, R.color.red_ff5b5b);
        }
        holder.setTextColor(R.id.tv_payback_state, stateColor);

        // The amount comes from currentReplay and the date from payTime, while the breakdown rows
        // use the same field names as the selectable list.
        holder.setText(R.id.tv_term_index, mContext.getString(R.string.format_rest_times, payment.divideNo))
                .setText(R.id.tv_payback_money, MoneyFormatter.formatYuanSpanLarge(payment.currentReplay))
                .setText(R.id.tv_payback_state, getStatusText(payment.status))
                .setText(R.id.tv_payback_date, payment.payTime)
                .setText(R.id.tv_current_principal_value, "¥" + MoneyFormatter.format(payment.capital))
                .setText(R.id.tv_loan_overdue_value, "¥" + MoneyFormatter.format(payment.penalty))
                .setText(R.id.tv_current_interest_value, "¥" + MoneyFormatter.format(payment.interest))
                .setText(R.id.tv_penalty_amount_value, "¥" + MoneyFormatter.format(payment.moreIntereset))
        ;
        // Hides the checkbox, because this list offers no selection.
        holder.setGone(R.id.checkbox, false);
    }

    /**
     * Uses the same mapping as the selectable adapter: codes 0 to 3 get labels and anything else
     * gets an empty string.
     */
    private String getStatusText(int status) {
        String statusText = "";
        switch (status) {
            case 0:
                statusText = "未还款";
                break;
            case 1:
                statusText = "部分还款";
                break;
            case 2:
                statusText = "已还款";
                break;
            case 3:
                statusText = "已逾期";
                break;
        }
        return statusText;
    }

}
