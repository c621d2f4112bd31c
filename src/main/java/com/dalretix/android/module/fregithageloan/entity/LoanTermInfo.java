/*
 * All three fields are primitives, so each is always written, with 0 as the value when unset.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 贷款试算的请求体。
 */
public class LoanTermInfo {

    @SerializedName("returnDay")
    public int returnDay;//每月还款日
    @SerializedName("totalAmount")
    public double totalAmount;//借款金额
    @SerializedName("loanTerm")
    public int loanTerm;//借款期数
}
