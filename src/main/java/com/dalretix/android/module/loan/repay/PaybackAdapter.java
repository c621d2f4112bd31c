/*
 * Binds each DividePayment instalment to one row of a repayment schedule list, colouring,
 * formatting and labelling it by its status code. The list library calls convert for every visible
 * row, and convert hands the work to bindPayment. setDataWithSelection stores which term number to
 * mark before it replaces the data, so the refresh that follows sees the new mark. Status 2 rows
 * are faded and status 3 rows get a red dot and red state text. The term matching the stored
 * number gets a blue dot unless it is overdue.
 */
package com.dalretix.android.module.loan.repay;

import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.data.model.DividePayment;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

import java.util.List;

public class PaybackAdapter extends BaseQuickAdapter<DividePayment, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, DividePayment item) {
        bindPayment(helper, item);
    }

    /**
     * Starts with no data, so rows appear only after setDataWithSelection or another data call.
     */
    PaybackAdapter() {
        super(R.layout.adapter_loan_payback, null);
    }

    protected void bindPayment(BaseViewHolder holder, DividePayment payment) {
        // The dot checks overdue first, so an overdue term that is also the selected one shows
        // red, not blue. Rows that are neither hide the dot entirely.
        View ind = holder.getView(R.id.v_indicator);
        if (payment.status == 3) {
            ind.setVisibility(View.VISIBLE);
            ind.setBackgroundResource(R.drawable.shape_red_oval);
        } else if (selectedNo == payment.divideNo) {
            ind.setVisibility(View.VISIBLE);
            ind.setBackgroundResource(R.drawable.shape_blue_oval);
        } else {
            ind.setVisibility(View.GONE);
        }

        // Colours are looked up from resources on every bind rather than cached.
        @ColorInt int textColorDisabled = ContextCompat.getColor(mContext, R.color.black_30p);
        @ColorInt int textColorRegular = ContextCompat.getColor(mContext, R.color.black_60p);
        @ColorInt int textColorStrong = ContextCompat.getColor(mContext, R.color.black_90p);

        // Repaid rows fade every amount and label. Every row gets the actual payment date and pay
        // type written here.
        if (payment.status == 2) {
            holder.setTextColor(R.id.tv_term_index, textColorDisabled)
                    .setTextColor(R.id.tv_payback_money, textColorDisabled)
                    .setTextColor(R.id.tv_current_principal_tip, textColorDisabled)
                    .setTextColor(R.id.tv_current_principal_value, textColorDisabled)
                    .setTextColor(R.id.tv_loan_overdue_tip, textColorDisabled)
                    .setTextColor(R.id.tv_loan_overdue_value, textColorDisabled)
                    .setTextColor(R.id.tv_current_interest_tip, textColorDisabled)
                    .setTextColor(R.id.tv_current_interest_value, textColorDisabled)
                    .setTextColor(R.id.tv_penalty_amount_tip, textColorDisabled)
                    .setTextColor(R.id.tv_penalty_amount_value, textColorDisabled);
        } else {
            holder.setTextColor(R.id.tv_term_index, textColorStrong)
                    .setTextColor(R.id.tv_payback_money, textColorRegular)
                    .setTextColor(R.id.tv_current_principal_tip, textColorRegular)
                    .setTextColor(R.id.tv_current_principal_value, textColorRegular)
                    .setTextColor(R.id.tv_loan_overdue_tip, textColorRegular)
                    .setTextColor(R.id.tv_loan_overdue_value, textColorRegular)
                    .setTextColor(R.id.tv_current_interest_tip, textColorRegular)
                    .setTextColor(R.id.tv_current_interest_value, textColorRegular)
                    .setTextColor(R.id.tv_penalty_amount_tip, textColorRegular)
                    .setTextColor(R.id.tv_penalty_amount_value, textColorRegular);
        }

        holder.setText(R.id.tv_real_payback_date, payment.realPaymentDate)
                .setText(R.id.tv_payback_style_value, payment.payType);

        // Only the row at adapter position 1 shows the top divider. Every other row hides it,
        // which also resets recycled views that had it shown.
        if (holder.getAdapterPosition() == 1) {
            holder.setVisible(R.id.top_divider, true);
        } else {
            holder.setGone(R.id.top_divider, false);
        }

        // The actual-payment block's visibility follows whether the term is partly repaid (1) or
        // repaid (2). Its date and pay type are filled above either way.
        holder.setGone(R.id.real_payback_layout, payment.status == 2 || payment.status == 1);
        // State text defaults to the faded colour and turns red only for overdue terms (3).
        @ColorInt int stateColor = textColorDisabled;
        if (payment.status == 3) {
            stateColor = ContextCompat.getColor(mContext, R.color.red_ff5b5b);
        }
        holder.setTextColor(R.id.tv_payback_state, stateColor);
        // The term title comes from a format string filled with the term number, so term 3 fills
        // the placeholder with 3. Each breakdown amount is formatted and then prefixed with the
        // yen sign by string concatenation.
        holder.setText(R.id.tv_term_index, mContext.getString(R.string.format_rest_times, payment.divideNo))
                .setText(R.id.tv_payback_money, MoneyFormatter.formatYuanSpanLarge(payment.divideCash))
                .setText(R.id.tv_payback_state, statusText(payment.status))
                .setText(R.id.tv_payback_date, payment.repaymentDate)
                .setText(R.id.tv_current_principal_value, "¥" + MoneyFormatter.format(payment.capital))
                .setText(R.id.tv_loan_overdue_value, "¥" + MoneyFormatter.format(payment.penalty))
                .setText(R.id.tv_current_interest_value, "¥" + MoneyFormatter.format(payment.interest))
                .setText(R.id.tv_penalty_amount_value, "¥" + MoneyFormatter.format(payment.moreIntereset));
    }

    /**
     * Maps status codes 0 to 3 to the unpaid, partly repaid, repaid and overdue labels. Any other
     * code yields an empty string, which leaves the state text blank.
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


    /**
     * Term number to highlight. It is -1 until setDataWithSelection sets it.
     */
    private int selectedNo = -1;

    /**
     * The highlighted term is stored before setNewData, so the rows bound by that refresh already
     * use the new value.
     */
    public void setDataWithSelection(@Nullable List<DividePayment> data, int no) {
        selectedNo = no;
        super.setNewData(data);
    }

}
