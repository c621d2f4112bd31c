/*
 * Gson target for a payment order reply: each JSON field named in a SerializedName annotation
 * lands in a string, and fields absent from the JSON stay null.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

public class PayOrderResult {

    @SerializedName("channel")
    public String channel;
    @SerializedName("orderMsg")
    public String orderMsg;
    @SerializedName("data")
    public String data;
    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("responseCode")
    public String responseCode;
    @SerializedName("orderStatus")
    public String orderStatus;
    @SerializedName("receiveDate")
    public String receiveDate;
}
