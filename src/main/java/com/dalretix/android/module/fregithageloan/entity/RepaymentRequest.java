/*
 * The top-level repayAmount is a double, while each item's returnAmount and term are Strings, so
 * the caller formats per-term values as text. repayAccountType and repayAmount are primitives, so
 * they are always written, as 0 when unset.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 还款申请的请求体；repayType "a" 正常还款（带 repaymentList），"b" 提前结清。
 */
public class RepaymentRequest {

    @SerializedName("bizNo")
    public String bizNo;//借据ID
    @SerializedName("repayType")
    public String repayType;
    @SerializedName("repayAccountType")
    public int repayAccountType;
    @SerializedName("repayAmount")
    public double repayAmount;
    @SerializedName("repaymentList")
    public List<RepaymentItem> repaymentList;

    /** 还款期次及金额 */
    public static class RepaymentItem {
        @SerializedName("returnAmount")
        public String returnAmount;
        @SerializedName("term")
        public String term;
    }
}
