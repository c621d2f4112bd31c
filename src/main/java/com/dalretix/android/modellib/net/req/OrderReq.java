/*
 * Request body that carries one order number.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class OrderReq extends BaseReq {
    @SerializedName("orderNo")
    public String orderNo;

    /**
     * The number is stored unchecked.
     */
    public OrderReq(String orderNo) {
        this.orderNo = orderNo;
    }
}
