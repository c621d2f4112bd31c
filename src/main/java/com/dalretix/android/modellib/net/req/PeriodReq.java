/*
 * Request pairing a loan number with a single period, both strings, sent under loanNo and period.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class PeriodReq extends BaseReq{

    @SerializedName("loanNo")
    public String loanNo;
    @SerializedName("period")
    public String period;

    public PeriodReq(String loanNo, String period) {
        this.loanNo = loanNo;
        this.period = period;
    }
}
