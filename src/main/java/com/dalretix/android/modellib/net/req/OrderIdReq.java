/*
 * Request carrying one order number, sent under the JSON key orderNo.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class OrderIdReq extends BaseReq {

    @SerializedName("orderNo")
    public String orderNo;

    public OrderIdReq(String orderNo) {
        this.orderNo = orderNo;
    }
}
