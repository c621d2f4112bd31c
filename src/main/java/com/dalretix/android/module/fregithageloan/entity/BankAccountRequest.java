/*
 * Four public String fields sent as JSON under their @SerializedName keys; this class checks or
 * requires none of them.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 提交预约（开户）的请求体。
 */
public class BankAccountRequest {

    @SerializedName("accountName")
    public String accountName;//户名
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("idNumber")
    public String idNumber;
    @SerializedName("returnUrl")
    public String returnUrl;
}
