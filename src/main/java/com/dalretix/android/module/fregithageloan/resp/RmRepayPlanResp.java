/*
 * Repayment plan with a total due and per-term rows, all amounts as strings.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.dalretix.android.module.fregithageloan.network.AuditEntity;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RmRepayPlanResp {
    /**
     * The total comes from the server; nothing here sums the rows' shouldRepayAmt to check it.
     */
    @SerializedName("shouldRepayTotalAmt")
    public String shouldRepayTotalAmt;
    @SerializedName("rmPlanList")
    public List<RmRepayPlanItem> rmPlanList;

    /**
     * Each row extends AuditEntity and keeps term, overdueId and repayStateId as strings, so
     * ordering by term needs numeric parsing, since string order puts 10 before 2.
     */
    public static class RmRepayPlanItem extends AuditEntity {
        @SerializedName("shouldRepayDate")
        public String shouldRepayDate;
        @SerializedName("shouldRepayPrincipalAmt")
        public String shouldRepayPrincipalAmt;
        @SerializedName("shouldRepayInterestAmt")
        public String shouldRepayInterestAmt;
        @SerializedName("shouldRepayAmt")
        public String shouldRepayAmt;
        @SerializedName("shouldRepayPrincipalPenaltyAmt")
        public String shouldRepayPrincipalPenaltyAmt;
        @SerializedName("overdueId")
        public String overdueId;
        @SerializedName("repayStateId")
        public String repayStateId;
        @SerializedName("term")
        public String term;
    }
}
