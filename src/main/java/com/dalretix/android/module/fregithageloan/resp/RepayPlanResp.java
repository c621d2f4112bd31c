/*
 * Repayment plan rows with the date as a string and principal and interest as doubles, which read
 * as 0.0 when absent; a missing list stays null.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RepayPlanResp{
    @SerializedName("repayPlanItems")
    public List<RepayPlanItem> repayPlanItems;

    public static class RepayPlanItem{
        @SerializedName("repayDate")
        public String repayDate;
        @SerializedName("principal")
        public double principal;
        @SerializedName("interest")
        public double interest;

    }

}
