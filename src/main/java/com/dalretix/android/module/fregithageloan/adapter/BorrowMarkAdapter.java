/*
 * Binds each loan summary to one list row showing the principal with a ¥ prefix, the start date,
 * and a settlement-state label chosen from payOffFlag. The quick-adapter base calls convert for
 * every row it binds, and convert passes straight to bindBorrowMark, so overriding that method
 * changes every row.
 */
package com.dalretix.android.module.fregithageloan.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.module.fregithageloan.resp.LoanSummaryResp;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

import java.util.List;

public class BorrowMarkAdapter extends BaseQuickAdapter<LoanSummaryResp,BaseViewHolder>{
    public BorrowMarkAdapter(@Nullable List<LoanSummaryResp> data) {
        super(R.layout.borrow_mark_adapter_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoanSummaryResp item) {
        bindBorrowMark(helper,item);
    }

    /**
     * Every call writes all three text views, so a recycled row never keeps text left from an item
     * it showed earlier.
     */
    protected void bindBorrowMark(BaseViewHolder holder, LoanSummaryResp resp){
        holder.setText(R.id.tv_borrow_adapter_money,
                "¥" + MoneyFormatter.format(""+resp.loanPrincipalAmt));

        holder.setText(R.id.tv_borrow_adapter_time, resp.loanStartDate);
        String state = resp.payOffFlag;

        // Only these three payOffFlag codes write a state label; any other value, null included,
        // clears the state text for this row.
        if ("30028001".equals(state)) {
            holder.setText(R.id.tv_borrow_adapter_state, "未结清");
        } else if ("30028002".equals(state)) {
            holder.setText(R.id.tv_borrow_adapter_state, "已结清");
        } else if ("30028003".equals(state)) {
            holder.setText(R.id.tv_borrow_adapter_state, "逾期回购");
        } else {
            holder.setText(R.id.tv_borrow_adapter_state, "");
        }
    }


}
