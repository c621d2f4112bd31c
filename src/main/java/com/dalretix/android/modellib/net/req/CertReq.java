/*
 * Request body that carries a single certificate number.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * This is sent by UserApiService.verifyFace.
 */
public class CertReq extends BaseReq {

    @SerializedName("certNo")
    public String certNo;

    public CertReq(String certNo) {
        this.certNo = certNo;
    }

}
