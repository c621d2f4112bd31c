/*
 * Request body for paying one period of a loan. Both values are strings.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class LoanPeriodPayReq extends BaseReq {

    @SerializedName("loanNo")
    public String loanNo;

    @SerializedName("period")
    public String period;

    /**
     * This has the same JSON keys as LoanPeriodReq; only the endpoint that receives it tells them
     * apart.
     */
    public LoanPeriodPayReq(String loanNo, String period) {
        this.loanNo = loanNo;
        this.period = period;
    }
}
