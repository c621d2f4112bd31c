/*
 * Request body for a repayment query or action. It names a loan, a date, a type and plate numbers.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * The type field is an int and is always sent. The other fields are Strings and may be null.
 */
public class RepaymentReq extends BaseReq {

    @SerializedName("loanNo")
    public String loanNo;

    /**
     * 还款日期
     */
    @SerializedName("payDate")
    public String payDate;

    /**
     * 还款类型
     */
    @SerializedName("type")
    public int type;


    /**
     * 车牌号list
     */
    @SerializedName("plateNos")
    public String plateNos;

    /**
     * plateNos is a single String, not a list. Callers must join multiple plates themselves before
     * passing them.
     */
    public RepaymentReq(String loanNo, String payDate, int type, String plateNos) {
        this.loanNo = loanNo;
        this.payDate = payDate;
        this.type = type;
        this.plateNos = plateNos;
    }
}
