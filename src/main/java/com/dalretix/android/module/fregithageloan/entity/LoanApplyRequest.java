/*
 * applyAmount, loanTerm and repayDate are primitives, so an unset one is still sent as 0 rather
 * than left out; the String fields stay null until set.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 提款申请的请求体。
 */
public class LoanApplyRequest {

    @SerializedName("applyAmount")
    public double applyAmount;//申请金额
    @SerializedName("id")
    public String id;//提款记录ID
    @SerializedName("loanTerm")
    public int loanTerm;//借款期数
    @SerializedName("idNumber")
    public String idNumber;
    @SerializedName("calcType")
    public String calcType;//还款方式
    @SerializedName("loanPurposeId")
    public String loanPurposeId;//借款用途
    @SerializedName("repayDate")
    public int repayDate;//每月还款日
}
