/*
 * Request body with a loan number and an optional integer request type.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class LoanReq extends BaseReq {

    @SerializedName("loanNo")
    public String loanNo;

    @SerializedName("reqType")
    public int reqType;

    public LoanReq(String loanNo, int reqType) {
        this.loanNo = loanNo;
        this.reqType = reqType;
    }

    /**
     * This leaves reqType at 0. Because it is a primitive, Gson still sends 0 rather than leaving
     * the key out.
     */
    public LoanReq(String loanNo) {
        this.loanNo = loanNo;
    }
}
