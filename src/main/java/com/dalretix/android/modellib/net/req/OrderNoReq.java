/*
 * Request carrying one order number under the key orderNo, the same JSON shape as OrderIdReq.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class OrderNoReq extends BaseReq {

    @SerializedName("orderNo")
    public String orderNo;

    public OrderNoReq(String orderNo) {
        this.orderNo = orderNo;
    }
}
