/*
 * Binds each Receipt in the list to one row of the invoice layout, putting its title, formatted
 * amount, message and id into four text views.
 */
package com.dalretix.android.module.loan.info;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.data.model.Receipt;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

/**
 * @file InvoiceAdapter
 * @brief : Receipt列表的适配器
 */

public class InvoiceAdapter extends BaseQuickAdapter<Receipt, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, Receipt item) {
        bindInvoice(helper, item);
    }

    public InvoiceAdapter() {
        // The row layout is fixed here and the list starts with no items; data is supplied later
        // through the base adapter.
        super(R.layout.adapter_electronic_invoice, null);
    }

    protected void bindInvoice(BaseViewHolder holder, Receipt receipt) {
        // The amount is passed through MoneyFormatter and given a ¥ prefix; the other three fields
        // are shown as stored.
        holder.setText(R.id.tv_invoice_head, receipt.receipttitle)
                .setText(R.id.tv_invoice_money, "¥" + MoneyFormatter.format(receipt.receiptamout))
                .setText(R.id.tv_invoice_content, receipt.receiptmessage)
                .setText(R.id.tv_invoice_id, receipt.receiptid)
        ;
    }

}
