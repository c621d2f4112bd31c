/*
 * Body with four String fields whose JSON keys match the Java names through @SerializedName.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 签署授信协议（含合作方）的请求体。
 */
public class CustomerRequest {

    @SerializedName("custName")
    public String custName;
    @SerializedName("idNumber")
    public String idNumber;
    @SerializedName("id")
    public String id;//授信或提款记录ID
    @SerializedName("returnUrl")
    public String returnUrl;
}
