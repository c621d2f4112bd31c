/*
 * Request body that carries one loan number.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class LoanInfoReq extends BaseReq {

    @SerializedName("loanNo")
    public String loanNo;

    /**
     * The loan number is sent as given.
     */
    public LoanInfoReq(String loanNo) {
        this.loanNo = loanNo;
    }
}
