/*
 * Request body reporting a payment outcome. It includes the order, the trade serial number, a
 * status code, the periods, the order type and the margin step.
 */
package com.dalretix.android.modellib.net.req;

import com.dalretix.baselibs.util.StringUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Callers should pass one of the PAY_STATUS constants as payStatus so the codes stay consistent.
 */
public class PayResultReq extends BaseReq {
    /**
     * The status codes are Strings, not ints, because payStatus is serialized as a String.
     */
    public static final String PAY_STATUS_PAYING = "1";
    public static final String PAY_STATUS_SUCCESS = "2";
    public static final String PAY_STATUS_FAILED = "3";
    public static final String PAY_STATUS_CANCEL = "4";

    /**
     * 订单号
     */
    @SerializedName("orderNo")
    public String orderNo;

    /**
     * 交易流水号
     */
    @SerializedName("tradeSerialNo")
    public String tradeSerialNo;

    /**
     * 支付状态 1-支付中 2-支付成功 3-支付失败 4-支付取消
     */
    @SerializedName("payStatus")
    public String payStatus;

    /**
     * 期数
     */
    @SerializedName("periods")
    public String periods;

    /**
     * 订单类型
     */
    @SerializedName("orderType")
    public String orderType;

    /**
     * 保证金阶段
     */
    @SerializedName("marginStep")
    public String marginStep;


    /**
     * Only periods is transformed, through StringUtils.sortIntList. Every other argument is stored
     * unchanged, and marginStep may be null.
     */
    public PayResultReq(String orderNo, String tradeSerialNo, String payStatus, String periods, String orderType, String marginStep) {
        this.orderNo = orderNo;
        this.tradeSerialNo = tradeSerialNo;
        this.payStatus = payStatus;
        // This matches PayOrderReq, so both requests for one payment send periods in the same
        // form.
        this.periods = StringUtils.sortIntList(periods);
        this.orderType = orderType;
        this.marginStep = marginStep;
    }
}
