/*
 * Request body for changing the bank card tied to a contract and order.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * 银行卡变更
 */
public class BankChangeReq extends BaseReq {

    /**
     *  合同号
     */
    @SerializedName("contractNo")
    public String contractNo;

    /**
     * 新银行卡号
     */
    @SerializedName("newBankNo")
    public String newBankNo;

    /**
     *  订单号
     */
    @SerializedName("orderNo")
    public String orderNo;

    /**
     * All three values are Strings, so swapping arguments is not caught when compiling.
     */
    public BankChangeReq(String contractNo, String newBankNo, String orderNo) {
        this.contractNo = contractNo;
        this.newBankNo = newBankNo;
        this.orderNo = orderNo;
    }
}
