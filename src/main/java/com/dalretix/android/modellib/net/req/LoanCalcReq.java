/*
 * Loan calculation request: amount, rate, term and refund type are all sent as strings, exactly as
 * the caller formats them.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class LoanCalcReq extends BaseReq {

    @SerializedName("loanAmount")
    public String loanAmount;
    @SerializedName("rate")
    public String rate;
    @SerializedName("term")
    public String term;
    @SerializedName("refundType")
    public String refundType;

    /**
     * Nothing is parsed or checked here, so a non-numeric amount or rate reaches the server
     * unchanged.
     */
    public LoanCalcReq(String loanAmount, String rate, String term, String refundType) {
        this.loanAmount = loanAmount;
        this.rate = rate;
        this.term = term;
        this.refundType = refundType;
    }
}
