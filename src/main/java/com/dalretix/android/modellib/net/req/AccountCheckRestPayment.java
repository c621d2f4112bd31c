/*
 * Holds one instalment row of a repayment schedule, with Gson key names.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Unlike the request classes, this type does not extend BaseReq. It therefore carries no token or
 * version fields. Being Serializable, it can be put into an Android Bundle. All amounts and dates
 * are kept as strings, so they are sent exactly as given.
 */
public class AccountCheckRestPayment implements Serializable {

    /**
     * 期数状态
     */
    @SerializedName("status")
    public int status;

    /**
     * 期次
     */
    @SerializedName("divideNo")
    public int divideNo;

    /**
     * 租金
     */
    @SerializedName("divideCash")
    public String divideCash;

    /**
     * 租金中的本金
     */
    @SerializedName("capital")
    public String capital;

    /**
     * 租金中的利息
     */
    @SerializedName("interest")
    public String interest;

    /**
     * 罚金
     */
    @SerializedName("penalty")
    public String penalty;

    /**
     * 到期时间
     */
    @SerializedName("repaymentDate")
    public String repaymentDate;

    /**
     * 多的利息
     */
    @SerializedName("moreIntereset")
    public String moreIntereset;

    /**
     * 实际还款时间
     */
    @SerializedName("realPaymentDate")
    public String realPaymentDate;

    /**
     * 支付类型
     */
    @SerializedName("payType")
    public String payType;

}
