/*
 * Request body naming an order, a type and optionally its periods.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class OrderPeriodReq extends BaseReq {

    @SerializedName("orderNo")
    public String orderNo;

    @SerializedName("type")
    public String type;

    /**
     * The constructor never sets this field. It stays null unless assigned afterward, and Gson's
     * default settings leave it out of the body.
     */
    @SerializedName("periods")
    public String periods;

    /**
     * Only orderNo and type are taken here.
     */
    public OrderPeriodReq(String orderNo, String type) {
        this.orderNo = orderNo;
        this.type = type;
    }
}
