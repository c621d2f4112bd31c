/*
 * Request body that sends an ID card number under the key "idCardNo".
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * 获取身份证信息
 */

public class IdCardReq extends BaseReq {
    /**
     * This key differs from the "idNumber" key used by IdNumberReq and CreditProductReq.
     */
    @SerializedName("idCardNo")
    public String idCardNo;

    public IdCardReq(String idCardNo) {
        this.idCardNo = idCardNo;
    }
}
