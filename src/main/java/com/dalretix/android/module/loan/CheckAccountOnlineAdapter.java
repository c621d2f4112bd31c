/*
 * Binds one installment of an online account check into a list row. convert hands each item to
 * fillItem, which sets fixed text colors, copies the dates and pay type, formats the term number
 * and money fields, and turns the numeric status into a label through getStatusText. Every row
 * uses the single adapter_check_account_online layout.
 */
package com.dalretix.android.module.loan;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.net.req.AccountCheckRestPayment;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

/**
 * Rows are AccountCheckRestPayment records, and passing null data to the base class means the list
 * starts empty until data is supplied.
 */
class CheckAccountOnlineAdapter extends BaseQuickAdapter<AccountCheckRestPayment, BaseViewHolder> {
    public CheckAccountOnlineAdapter() {
        super(R.layout.adapter_check_account_online, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountCheckRestPayment item) {
        fillItem(helper, item);
    }

    protected void fillItem(BaseViewHolder holder, AccountCheckRestPayment item) {
        // Colors are resolved from resources on every bind. The term index and the total amount
        // get the 90% shade, and the four breakdown labels and their values get the 60% shade.
        int black30p = ContextCompat.getColor(mContext, R.color.black_30p);
        int black60p = ContextCompat.getColor(mContext, R.color.black_60p);
        int black90p = ContextCompat.getColor(mContext, R.color.black_90p);
        holder.setTextColor(R.id.tv_term_index, black90p)
                .setTextColor(R.id.tv_payback_money, black90p)
                .setTextColor(R.id.tv_current_principal_tip, black60p)
                .setTextColor(R.id.tv_current_principal_value, black60p)
                .setTextColor(R.id.tv_loan_overdue_tip, black60p)
                .setTextColor(R.id.tv_loan_overdue_value, black60p)
                .setTextColor(R.id.tv_current_interest_tip, black60p)
                .setTextColor(R.id.tv_current_interest_value, black60p)
                .setTextColor(R.id.tv_penalty_amount_tip, black60p)
                .setTextColor(R.id.tv_penalty_amount_value, black60p);

        holder.setText(R.id.tv_real_payback_date, item.realPaymentDate)
                .setText(R.id.tv_payback_style_value, item.payType);

        // The term number goes through the format_rest_times string and the total cash goes
        // through formatYuanSpanLarge. The principal, overdue, interest and penalty amounts are
        // MoneyFormatter.format text with a ¥ prefix.
        holder.setText(R.id.tv_term_index, mContext.getString(R.string.format_rest_times, item.divideNo))
                .setText(R.id.tv_payback_money, MoneyFormatter.formatYuanSpanLarge(item.divideCash))
                .setText(R.id.tv_payback_state, getStatusText(item.status))
                .setText(R.id.tv_payback_date, item.repaymentDate)
                .setText(R.id.tv_current_principal_value, "¥" + MoneyFormatter.format(item.capital))
                .setText(R.id.tv_loan_overdue_value, "¥" + MoneyFormatter.format(item.penalty))
                .setText(R.id.tv_current_interest_value, "¥" + MoneyFormatter.format(item.interest))
                .setText(R.id.tv_penalty_amount_value, "¥" + MoneyFormatter.format(item.moreIntereset));
    }

    /**
     * Maps status codes 0 to 3 to fixed labels. Any other code, such as -1 or 4, matches no case,
     * and the row shows an empty string.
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
