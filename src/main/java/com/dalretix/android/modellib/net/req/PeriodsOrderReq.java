/*
 * Request naming an order, its periods and the total period count. Unlike in PaymentSubmitReq,
 * periods is stored exactly as passed.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class PeriodsOrderReq extends BaseReq {

    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("periods")
    public String periods;
    @SerializedName("totalPeriods")
    public String totalPeriods;

    public PeriodsOrderReq(String orderNo, String periods, String totalPeriods) {
        this.orderNo = orderNo;
        this.periods = periods;
        this.totalPeriods = totalPeriods;
    }
}
