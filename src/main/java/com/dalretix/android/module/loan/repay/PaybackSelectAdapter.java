/*
 * Shows the repayment schedule as a checklist in which the user picks a run of terms to pay, with
 * overdue terms forced into the selection. setDataWithSelection seeds two sets and a counter
 * before loading the rows: selectedSet holds the chosen term numbers, lockedSet the overdue ones,
 * and selectedCount how many are chosen. Each bind reads that shared state to tick, fade and
 * enable the checkbox. It also compares the row's adapter position with selectedCount, so only
 * rows up to the next unchosen one accept input. A row click adds or removes its term, adjusts the
 * count, rebinds every row and then notifies the listener set through setOnClickListener.
 */
package com.dalretix.android.module.loan.repay;

import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.data.model.DividePayment;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PaybackSelectAdapter extends BaseQuickAdapter<DividePayment, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, DividePayment item) {
        bindSelectablePayment(helper, item);
    }

    PaybackSelectAdapter() {
        super(R.layout.adapter_payback_select, null);
    }

    /**
     * The parameters are final so the click listener created below can capture this bind's holder
     * and payment.
     */
    protected void bindSelectablePayment(final BaseViewHolder holder, final DividePayment payment) {
        @ColorInt final int textColorDisabled = ContextCompat.getColor(mContext, R.color.black_30p);
        @ColorInt final int textColorRegular = ContextCompat.getColor(mContext, R.color.black_60p);
        @ColorInt final int textColorStrong = ContextCompat.getColor(mContext, R.color.black_90p);

        // Unlike the plain schedule, a repaid row keeps its amount in the strong colour. Only the
        // term label and the breakdown are faded.
        if (payment.status == 2) {
            holder.setTextColor(R.id.tv_term_index, textColorDisabled)
                    .setTextColor(R.id.tv_payback_money, textColorStrong)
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
                    .setTextColor(R.id.tv_payback_money, textColorStrong)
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

        holder.setGone(R.id.real_payback_layout, payment.status == 2 || payment.status == 1);
        @ColorInt int stateColor = textColorDisabled;
        if (payment.status == 3) {
            stateColor = ContextCompat.getColor(mContext, R.color.red_ff5b5b);
        }
        holder.setTextColor(R.id.tv_payback_state, stateColor);
        holder.setText(R.id.tv_term_index, mContext.getString(R.string.format_rest_times, payment.divideNo))
                .setText(R.id.tv_payback_money, MoneyFormatter.formatYuanSpanLarge(payment.divideCash))
                .setText(R.id.tv_payback_state, statusText(payment.status))
                .setText(R.id.tv_payback_date, payment.repaymentDate)
                .setText(R.id.tv_current_principal_value, "¥" + MoneyFormatter.format(payment.capital))
                .setText(R.id.tv_loan_overdue_value, "¥" + MoneyFormatter.format(payment.penalty))
                .setText(R.id.tv_current_interest_value, "¥" + MoneyFormatter.format(payment.interest))
                .setText(R.id.tv_penalty_amount_value, "¥" + MoneyFormatter.format(payment.moreIntereset));

        // A selected term is ticked, and if it is also locked its checkbox is disabled and drawn
        // at 30% opacity. Unselected rows are always reset to enabled and opaque, because views
        // are recycled.
        if (isSelected(payment.divideNo)) {
            holder.setChecked(com.baidu.ocr.ui.R.id.checkbox, true);
            if (lockedSet.contains(payment.divideNo)) {
                holder.getView(com.baidu.ocr.ui.R.id.checkbox).setEnabled(false);
                holder.getView(com.baidu.ocr.ui.R.id.checkbox).setAlpha(0.3f);
            } else {
                holder.getView(com.baidu.ocr.ui.R.id.checkbox).setEnabled(true);
                holder.getView(com.baidu.ocr.ui.R.id.checkbox).setAlpha(1.0f);
            }
        } else {
            holder.getView(com.baidu.ocr.ui.R.id.checkbox).setEnabled(true);
            holder.setChecked(com.baidu.ocr.ui.R.id.checkbox, false);
            holder.getView(com.baidu.ocr.ui.R.id.checkbox).setAlpha(1.0f);
        }

        // Terms are selected in order: only rows up to the next unselected one are enabled.
        if (holder.getAdapterPosition() > selectedCount) {
            holder.getView(com.baidu.ocr.ui.R.id.checkbox).setEnabled(false);
            holder.itemView.setEnabled(false);
        } else {
            holder.itemView.setEnabled(true);
            // Within the allowed range the checkbox is still disabled for locked terms.
            holder.getView(com.baidu.ocr.ui.R.id.checkbox).setEnabled(!lockedSet.contains(payment.divideNo));
        }

        // A new listener is attached on each bind, so it always refers to the payment now shown in
        // this recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged on every click, including clicks that end up
                // changing nothing.
                AnalyticsManager.onEvent("020501");
                // Only the last selected or the next term can be toggled; locked terms never change.
                if (holder.getAdapterPosition() >= selectedCount - 1) {
                    if (lockedSet.contains(payment.divideNo)) return;
                    if (isSelected(payment.divideNo)) {
                        selectedSet.remove(payment.divideNo);
                        holder.setChecked(com.baidu.ocr.ui.R.id.checkbox, false);
                        selectedCount--;
                    } else {
                        selectedSet.add(payment.divideNo);
                        holder.setChecked(com.baidu.ocr.ui.R.id.checkbox, true);
                        selectedCount++;
                    }
                    // Every row is rebound so the enabled range follows the new selectedCount. The
                    // external listener runs afterwards and can read the updated selection.
                    notifyDataSetChanged();
                    if (clickListener != null) {
                        clickListener.onClick(holder.itemView);
                    }
                }
            }
        });

    }

    /**
     * Selection is tracked by term number, not by row position.
     */
    public boolean isSelected(int no) {
        return selectedSet.contains(no);
    }

    /**
     * Number of chosen terms. The click handler moves it with each add or remove, and
     * setDataWithSelection rebuilds it from zero.
     */
    private int selectedCount = 0;
    HashSet<Integer> selectedSet = new HashSet<>();
    HashSet<Integer> lockedSet = new HashSet<>();

    /**
     * Returns a new list on each call, so changing it does not change the selection. The order
     * comes from the HashSet, so the numbers are not sorted by term.
     */
    public List<Integer> getSelectedDivideNos() {
        return new ArrayList<>(selectedSet);
    }

    /**
     * Same mapping as the plain schedule: codes 0 to 3 give the four state labels and any other
     * code gives an empty string.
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
     * Overdue terms are both locked and selected, and the term numbered no is also selected.
     * Example: terms 1 to 4 with term 1 overdue and no = 2 give selected {1, 2}, locked {1} and a
     * count of 2.
     */
    public void setDataWithSelection(@Nullable List<DividePayment> data, int no) {
        selectedCount = 0;
        for (DividePayment item : data) {
            // Overdue terms are always selected and cannot be deselected.
            if (item.status == 3) {
                lockedSet.add(item.divideNo);
                selectedSet.add(item.divideNo);
                selectedCount++;
                continue;
            }
            if (item.divideNo == no) {
                selectedSet.add(item.divideNo);
                selectedCount++;
            }
        }
        // When nothing is selected and there is more than one row, the first row's term is chosen.
        // A single-row list gets no default.
        if (selectedSet.size() == 0 && data.size() > 1) {
            DividePayment payment = data.get(0);
            selectedSet.add(payment.divideNo);
            selectedCount++;
        }
        super.setNewData(data);
    }


    /**
     * Optional listener, called after each accepted toggle with the clicked row's view and skipped
     * when null.
     */
    View.OnClickListener clickListener;

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
