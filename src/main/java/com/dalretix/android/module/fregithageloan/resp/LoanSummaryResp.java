/*
 * Loan summary on top of AuditEntity; principal, payoff flag and first payout date are strings,
 * null when their keys are absent.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.dalretix.android.module.fregithageloan.network.AuditEntity;
import com.google.gson.annotations.SerializedName;

public class LoanSummaryResp extends AuditEntity {
    @SerializedName("loanPrincipalAmt")
    public String loanPrincipalAmt;//贷款本金( 元)
    @SerializedName("payOffFlag")
    public String payOffFlag;//还款状态
    @SerializedName("loanStartDate")
    public String loanStartDate;//首笔放款日期


}
