/*
 * Request body for looking up a loan by its number.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class LoanQueryReq extends BaseReq {

    @SerializedName("loanNo")
    public String loanNo;

    /**
     * A null loanNo is stored as null.
     */
    public LoanQueryReq(String loanNo) {
        this.loanNo = loanNo;
    }
}
