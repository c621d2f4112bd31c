/*
 * Three String fields under matching JSON keys; the PDFs travel inline as strings, so the body
 * grows with document size.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 担保协议：预览和签名确认共用的请求体。
 */
public class SignResponse {

    @SerializedName("signKey")
    public String signKey;//提款记录ID
    @SerializedName("resultPdf")
    public String resultPdf;//合同pdf，Base64
    @SerializedName("appendixPdf")
    public String appendixPdf;//附件pdf，Base64
}
