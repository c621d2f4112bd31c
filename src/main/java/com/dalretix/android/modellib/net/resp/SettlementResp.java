/*
 * Gson model for a settlement repayment reply, holding only the settlement order number.
 */
package com.dalretix.android.modellib.net.resp;

import com.google.gson.annotations.SerializedName;

/**
 * 结清还款
 */
public class SettlementResp {
	@SerializedName("settlementNo")
	public String settlementNo;// settlementNo 结清对应的请款订单号
}
