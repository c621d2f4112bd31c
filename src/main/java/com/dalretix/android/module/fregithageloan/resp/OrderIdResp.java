/*
 * Order id read from JSON key id; null when absent.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.google.gson.annotations.SerializedName;

public class OrderIdResp {
    @SerializedName("id")
    public String id;//订单编号

}
