/*
 * Request body for starting payment of an order, with its amount, type and periods.
 */
package com.dalretix.android.modellib.net.req;

import com.dalretix.baselibs.util.StringUtils;
import com.google.gson.annotations.SerializedName;

public class PayOrderReq extends BaseReq {

    /**
     * 金额
     */
    @SerializedName("money")
    public String money;

    /**
     * 订单号
     */
    @SerializedName("orderNo")
    public String orderNo;

    /**
     * 订单类型
     */
    @SerializedName("orderType")
    public String orderType;

    /**
     * 期数
     */
    @SerializedName("periods")
    public String periods;

    /**
     * The money value is a String, so no numeric conversion or rounding happens here.
     */
    public PayOrderReq(String money, String orderNo, String orderType, String periods) {
        this.money = money;
        this.orderNo = orderNo;
        this.orderType = orderType;
        // The periods argument passes through StringUtils.sortIntList before it is stored. The
        // body therefore holds that method's output, not the raw argument, and PayResultReq does
        // the same.
        this.periods = StringUtils.sortIntList(periods);
    }
}
