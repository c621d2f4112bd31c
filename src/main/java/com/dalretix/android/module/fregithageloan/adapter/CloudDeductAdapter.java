/*
 * Shows actual repayments in the same row layout as the loan-summary list: the repaid amount goes
 * in the money slot, the repayment number in the slot used for time there, and a fixed deduction
 * label in the state slot.
 */
package com.dalretix.android.module.fregithageloan.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.module.fregithageloan.resp.RealRepayResp;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

import java.util.List;

public class CloudDeductAdapter extends BaseQuickAdapter<RealRepayResp, BaseViewHolder> {
    public CloudDeductAdapter(@Nullable List<RealRepayResp> data) {
        super(R.layout.borrow_mark_adapter_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RealRepayResp item) {
        bindCloudDeduct(helper, item);
    }

    /**
     * The state label is the same for every item and never depends on its data.
     */
    protected void bindCloudDeduct(BaseViewHolder holder, RealRepayResp resp) {

        holder.setText(R.id.tv_borrow_adapter_money,"¥"+ MoneyFormatter.format(""+resp.realRepayAmt));
        holder.setText(R.id.tv_borrow_adapter_time, resp.repayNo);
        holder.setText(R.id.tv_borrow_adapter_state,"云贷代扣");

    }

}
