/*
 * Plain Gson body of public String fields that stay null until set; each @SerializedName pins the
 * JSON key, so renaming a Java field keeps the wire name.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 人行征信授权（含合作方）的请求体；returnUrl 为办理完成后页面跳回的地址。
 */
public class ApplicantInfo {

    @SerializedName("id")
    public String id;//授信或提款记录ID
    @SerializedName("address")
    public String address;//身份证地址
    @SerializedName("custName")
    public String custName;
    @SerializedName("idNumber")
    public String idNumber;
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("returnUrl")
    public String returnUrl;
}
