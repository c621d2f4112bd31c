/*
 * Carries an application number and an initial customer id, plus the BaseReq session fields.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class ApplyInfoReq extends BaseReq {

    @SerializedName("applyNo")
    public String applyNo;

    @SerializedName("initCustId")
    public String initCustId;

    /**
     * The super() call runs first, so the token is filled in before these fields are set.
     */
    public ApplyInfoReq(String applyNo, String initCustId) {
        this.applyNo = applyNo;
        this.initCustId = initCustId;
    }
}
