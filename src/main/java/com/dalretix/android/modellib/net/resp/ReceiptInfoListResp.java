/*
 * Gson model for repayment records; the JSON key is receiptinfoList, with a lowercase i.
 */
package com.dalretix.android.modellib.net.resp;

import com.dalretix.android.modellib.data.model.Receipt;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 还款记录
 */
public class ReceiptInfoListResp {

	@SerializedName("receiptinfoList")
	public List<Receipt> receiptInfoList;

}
