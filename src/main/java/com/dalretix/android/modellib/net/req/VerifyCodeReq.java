/*
 * Builds the request body for sending and for checking an SMS verification code.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * Both getVerifyCode and checkVerifyCode in UserApiService take this type. Two factory methods
 * keep the two uses apart.
 */
public class VerifyCodeReq extends BaseReq {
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
     * 验证码类型
     */
    @SerializedName("type")
    public int type;


    /**
     * This leaves verifyCode null, so under Gson's default settings the body has no verifyCode
     * key.
     */
    public static VerifyCodeReq newForGetVerifyCode(String telphone, int type) {
        return new VerifyCodeReq(telphone, type, null);
    }

    /**
     * For a check to match, it must use the same phone number and type that were used when the
     * code was requested.
     */
    public static VerifyCodeReq newForCheckVerifyCode(String telphone, int type, String verifyCode) {
        return new VerifyCodeReq(telphone, type, verifyCode);
    }

    /**
     * Being private, this constructor forces callers through the factories. The argument order
     * here, with type before verifyCode, differs from the field order.
     */
    private VerifyCodeReq(String telphone, int type, String verifyCode) {
        this.telphone = telphone;
        this.type = type;
        this.verifyCode = verifyCode;
    }
}
