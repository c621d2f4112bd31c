/*
 * Request body naming a loan and one of its periods.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class LoanPeriodReq extends BaseReq {

    @SerializedName("loanNo")
    public String loanNo;

    @SerializedName("period")
    public String period;

    /**
     * The period is a String, so it is not checked for range.
     */
    public LoanPeriodReq(String loanNo, String period) {
        this.loanNo = loanNo;
        this.period = period;
    }
}
