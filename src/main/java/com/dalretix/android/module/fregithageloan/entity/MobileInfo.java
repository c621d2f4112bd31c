/*
 * Two String fields; the phone number goes under the key mobileNo, not phoneNumber as in other
 * bodies.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 身份证号与手机号：额度查询、授信申请、提款初始化和产品配置的请求体。
 */
public class MobileInfo {

    @SerializedName("idNumber")
    public String idNumber;//身份证号
    @SerializedName("mobileNo")
    public String mobileNo;//手机号
}
