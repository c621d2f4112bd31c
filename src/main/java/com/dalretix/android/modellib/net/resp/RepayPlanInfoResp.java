/*
 * Serializable repayment plan for a loan, holding totals, bank details, pending application
 * numbers and a list of DividePayment installments. Every value except divideList and currentTerm
 * is a string taken as sent.
 */
package com.dalretix.android.modellib.net.resp;

import com.dalretix.android.modellib.data.model.DividePayment;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RepayPlanInfoResp implements Serializable {

    @SerializedName("bankNo")
    public String bankNo;
    @SerializedName("surplusPay")
    public String surplusPay;
    /**
     * isSleepOrder, isPeridPay and the other flags are strings, so checks must compare text rather
     * than booleans.
     */
    @SerializedName("isSleepOrder")
    public String isSleepOrder;
    @SerializedName("withholdDay")
    public String withholdDay;
    @SerializedName("isPeridPay")
    public String isPeridPay;
    /**
     * The JSON key totalCaptial is spelled this way, unlike totalInterest below.
     */
    @SerializedName("totalCaptial")
    public String totalCaptial;
    @SerializedName("delayPay")
    public String delayPay;
    @SerializedName("payType")
    public String payType;
    @SerializedName("totalInterest")
    public String totalInterest;
    @SerializedName("divideList")
    public List<DividePayment> divideList;
    @SerializedName("remainPerid")
    public String remainPerid;
    @SerializedName("totalPay")
    public String totalPay;
    @SerializedName("contractNo")
    public String contractNo;

    @SerializedName("orderPerid")
    public String orderPerid;
    @SerializedName("peridPay")
    public String peridPay;

    @SerializedName("bankName")
    public String bankName;

    /**
     * Like unPaySleepApplyNo, this field stays null when the server omits its key.
     */
    @SerializedName("unPaySettleApplyNo")
    public String unPaySettleApplyNo;

    @SerializedName(value = "bankCode")
    public String bankCode;


    @SerializedName("isAdvanceOrder")//是否存在提前还款订单
    public String isAdvanceOrder;


    @SerializedName(value = "unPaySleepApplyNo")
    public String unPaySleepApplyNo; //未支付睡眠申请编号

    /**
     * currentTerm is a primitive int, so a missing currentTerm key reads as 0, which cannot be
     * told apart from a real 0.
     */
    @SerializedName(value = "currentTerm")
    public int currentTerm;//当前期数

    @SerializedName("totalRepayAmount")
    public String totalRepayAmount;

    @SerializedName("currentTotal")
    public String currentTotal;

    @SerializedName("isEnsurePlan")
    public String isEnsurePlan;
}
