/*
 * Request body that carries one phone number.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * 手机号码
 */
public class TelphoneReq extends BaseReq {

    /**
     * 手机号码
     */
    @SerializedName("telphone")
    public String telphone;


    /**
     * This is sent by UserApiService.authUserInfoByTelphone.
     */
    public TelphoneReq(String telphone) {
        this.telphone = telphone;
    }
}
