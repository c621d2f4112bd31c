/*
 * Fills a plain list in which each row shows only the name of one record item, with the
 * quick-adapter base inflating the row layout and calling convert for each item.
 */
package com.dalretix.android.module.fregithageloan.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.module.fregithageloan.resp.RecordListResp;
import com.dalretix.loantoc.truck.R;

import java.util.List;

public class FreightProtocolAdapter extends BaseQuickAdapter<RecordListResp.RecordItem, BaseViewHolder> {

    public FreightProtocolAdapter(List<RecordListResp.RecordItem> data) {
        super(R.layout.freight_protocol_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordListResp.RecordItem item) {
        bindProtocol(helper, item);
    }

    /**
     * Only the name field is read from the item.
     */
    protected void bindProtocol(BaseViewHolder holder, RecordListResp.RecordItem resp) {
        holder.setText(R.id.tv_adapter_freight_protocol, resp.name);
    }
}
