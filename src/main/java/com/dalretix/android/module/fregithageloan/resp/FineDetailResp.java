/*
 * Repayment breakdown kept as strings, so any sum needs parsing first.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.google.gson.annotations.SerializedName;

public class FineDetailResp {

    @SerializedName("repayAmt")
    public String repayAmt;//应还合计
    @SerializedName("principal")
    public String principal;//应还本金
    @SerializedName("interest")
    public String interest;//应还利息
    /**
     * The JSON keys safine and sbfine land in the differently cased fields safeFine and sbFine.
     */
    @SerializedName("safine")
    public String safeFine;
    @SerializedName("sbfine")
    public String sbFine;
}
