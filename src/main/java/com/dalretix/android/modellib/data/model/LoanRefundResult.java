/*
 * Holds a loan repayment calculation read from JSON through Gson's SerializedName keys, with the
 * amounts kept as strings and the monthly entries left untyped.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoanRefundResult {
    @SerializedName("loanAmount")
    public String loanAmount;
    @SerializedName("perMonthRefundList")
    public List<Object> perMonthRefundList;
    @SerializedName("refundType")
    public String refundType;
    @SerializedName("totalInterest")
    public String totalInterest;
    @SerializedName("totalRefundAmount")
    public String totalRefundAmount;
}
