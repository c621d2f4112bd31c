/*
 * Request linking a loan number to a sleep application number, both set once in the constructor
 * and sent under loanNo and applySleepNo.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class SleepApplyReq extends BaseReq {

    @SerializedName("loanNo")
    public String loanNo;
    @SerializedName("applySleepNo")
    public String applySleepNo;

    public SleepApplyReq(String loanNo, String applySleepNo) {
        this.loanNo = loanNo;
        this.applySleepNo = applySleepNo;
    }

}
