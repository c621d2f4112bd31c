/*
 * Request body for automatic authorization using only an ID number and a phone number.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * 自动授权
 */
public class AutoAuthUserInfoReq extends BaseReq {
    /**
     * 身份证号
     */
    @SerializedName("idCardNumber")
    public String idCardNumber;

    /**
     * 手机号
     */
    @SerializedName("telphone")
    public String telphone;


    /**
     * Differs from AuthUserInfoReq only in that it has no verifyCode field.
     */
    public AutoAuthUserInfoReq(String idCardNumber, String telphone) {
        this.idCardNumber = idCardNumber;
        this.telphone = telphone;
    }
}
