/*
 * Request body for authorizing a user by ID number, phone number and SMS code.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * This is sent by UserApiService.authUserInfoFromCore. The verifyCode field expects a code already
 * obtained through getVerifyCode.
 */
public class AuthUserInfoReq extends BaseReq {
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
     * 验证码
     */
    @SerializedName("verifyCode")
    public String verifyCode;


    /**
     * No argument is checked; a null reaches the body as a missing key.
     */
    public AuthUserInfoReq(String idCardNumber, String telphone, String verifyCode) {
        this.idCardNumber = idCardNumber;
        this.telphone = telphone;
        this.verifyCode = verifyCode;
    }
}
