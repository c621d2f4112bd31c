/*
 * Request body for rebinding the account phone number. It carries the new number, its SMS code,
 * the old number and the password.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * 换绑手机号
 */
public class ReplaceTelphoneReq extends BaseReq {

    /**
     * 新手机号
     */
    @SerializedName("newTelphone")
    public String newTelphone;

    /**
     * 验证码
     */
    @SerializedName("verifyCode")
    public String verifyCode;

    /**
     * 老手机号
     */
    @SerializedName("oldTelphone")
    public String oldTelphone;

    /**
     * 密码
     */
    @SerializedName("password")
    public String password;


    /**
     * This is sent by UserApiService.replaceTelphone. The code and password go in the same body,
     * so all four values are needed together.
     */
    public ReplaceTelphoneReq(String newTelphone, String verifyCode, String oldTelphone, String password) {
        this.newTelphone = newTelphone;
        this.verifyCode = verifyCode;
        this.oldTelphone = oldTelphone;
        this.password = password;
    }
}
