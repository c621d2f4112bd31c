/*
 * Request pairing a loan number with an integer type code, both fixed at construction.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class LoanTypeReq extends BaseReq {

    @SerializedName("loanNo")
    public String loanNo;
    @SerializedName("type")
    public int type;

    public LoanTypeReq(String loanNo, int type) {
        this.loanNo = loanNo;
        this.type = type;
    }
}
