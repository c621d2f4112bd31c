/*
 * Four String fields sent under matching keys; the PDF fields, like signData, are plain strings,
 * so any encoding is done by the caller.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 担保协议手写签名的请求体。
 */
public class SignRequest {

    @SerializedName("signData")
    public String signData;//ESIGN_VERSION_1.0|关键字|合同号|签名，各段 Base64
    @SerializedName("signPdf")
    public String signPdf;
    @SerializedName("signKey")
    public String signKey;//提款记录ID
    @SerializedName("appendixPdf")
    public String appendixPdf;
}
