/*
 * Two String fields, id and idNumber, sent under identical JSON keys.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 合作方借款协议签署的请求体。
 */
public class IdentityRequest {

    @SerializedName("id")
    public String id;//提款记录ID
    @SerializedName("idNumber")
    public String idNumber;
}
