/*
 * Renders each installment of a repayment plan as a list row and lets the user tick eligible
 * terms. convert hands each item to bindPayment, which repaints every color and text and sets the
 * checkbox from the shared selectedDivideNos list. toggleSelection edits that list and asks for
 * the row to be rebound, so the tick shown follows the list. Both methods use the same eligibility
 * window: from term 4 up to two below the divideNo of the last item in the data.
 * getSelectedDivideNos hands out the live list itself.
 */
package com.dalretix.android.module.loan.sleeploan;

import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.data.model.DividePayment;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.List;

public class SleepLoanSelectMonthAdapter extends BaseQuickAdapter<DividePayment, BaseViewHolder> {

    /**
     * Holds term numbers (divideNo values, not adapter positions) in the order the user picked
     * them.
     */
    private List<Integer> selectedDivideNos = new ArrayList<>();

    /**
     * Passes null data, so the adapter starts with no rows until data is supplied.
     */
    SleepLoanSelectMonthAdapter() {
        super(R.layout.adapter_sleep_loan_select_month, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, DividePayment item) {
        bindPayment(helper, item);
    }

    protected void bindPayment(BaseViewHolder holder, DividePayment payment) {
        // Every color and visibility is set again on each bind because rows are recycled. A value
        // skipped here would keep whatever the previous item left in the row.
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

        // Hides the real-payback section in this list.
        holder.setGone(R.id.real_payback_layout, false);

        int stateColor = grayC;
        // Status 3 is the overdue label in getStatusText and is the only status drawn in red.
        if (payment.status == 3) {
            stateColor = ContextCompat.getColor(mContext, R.color.red_ff5b5b);
        }
        holder.setTextColor(R.id.tv_payback_state, stateColor);

        holder.setText(R.id.tv_term_index, mContext.getString(R.string.format_rest_times, payment.divideNo))
                .setText(R.id.tv_payback_money, MoneyFormatter.formatYuanSpanLarge(payment.divideCash))
                .setText(R.id.tv_payback_state, getStatusText(payment.status))
                .setText(R.id.tv_payback_date, payment.repaymentDate)
                .setText(R.id.tv_current_principal_value, "¥" + MoneyFormatter.format(payment.capital))
                .setText(R.id.tv_loan_overdue_value, "¥" + MoneyFormatter.format(payment.penalty))
                .setText(R.id.tv_current_interest_value, "¥" + MoneyFormatter.format(payment.interest))
                .setText(R.id.tv_penalty_amount_value, "¥" + MoneyFormatter.format(payment.moreIntereset))
        ;
        CheckBox checkBox = holder.getView(R.id.checkbox);
        // Example: if the last item has divideNo 12, terms 4 through 10 get an enabled checkbox
        // whose tick comes from selectedDivideNos. Terms 1 to 3 and 11 to 12 are disabled and
        // forced unchecked, so a recycled row cannot show a stale tick.
        if (payment.divideNo >= 4 && payment.divideNo < getData().get(getData().size() - 1).divideNo - 1) {
            checkBox.setEnabled(true);
            checkBox.setChecked(selectedDivideNos.contains(payment.divideNo));
        } else {
            checkBox.setEnabled(false);
            checkBox.setChecked(false);
        }
    }

    /**
     * Maps a status code to its display label; any code outside 0 to 3 yields an empty string.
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

    // Only terms from the 4th up to the third-to-last can be picked, at most three of them.
    public void toggleSelection(int position) {
        DividePayment divide = getItem(position);
        // Uses the same window as bindPayment, so taps on disabled rows, or on a position with no
        // item, change nothing.
        if (divide != null && divide.divideNo >= 4 && divide.divideNo < getData().get(getData().size() - 1).divideNo - 1) {
            int divideNo = divide.divideNo;
            if (selectedDivideNos.contains(divideNo)) {
                // The boxing matters here: remove(int) would remove by list index instead of by
                // value.
                selectedDivideNos.remove(Integer.valueOf(divideNo));
                // Rebinding the row lets bindPayment redraw the checkbox from the updated list.
                notifyItemChanged(position, divide);
            } else {
                // Once three terms are held, a further pick is dropped silently and the row is not
                // refreshed.
                if (selectedDivideNos.size() <= 2) {
                    selectedDivideNos.add(divideNo);
                    notifyItemChanged(position, divide);
                }
            }
        }
    }


    /**
     * Returns the adapter's own list, so changes made by a caller alter the ticks drawn on the
     * next bind.
     */
    public List<Integer> getSelectedDivideNos() {
        return selectedDivideNos;
    }
}
