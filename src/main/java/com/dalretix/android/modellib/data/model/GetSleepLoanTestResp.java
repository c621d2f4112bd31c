/*
 * Gson model for a trial calculation of a sleep loan: totals as decimal strings plus one entry per
 * affected installment.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetSleepLoanTestResp implements Serializable {

    /**
     * totalCapital : 800.12
     * totalIntereset : 25.38
     * totalPay : 825.50
     * divideList : [{"capital":"66.67","interest":"2.34","divideNo":18,"penalty":"3.56","fee":"0.00","status":0,"interestMoney":"34.88","interestDay":"58","payTime":"20180101"}]
     */

    @SerializedName("totalCapital")
    public String totalCapital;
    @SerializedName("totalIntereset")
    public String totalIntereset;
    @SerializedName("totalPay")
    public String totalPay;
    /**
     * DividePayment here resolves to the nested class below, not the top-level model of the same
     * name, so the two cannot be swapped without changing the field mappings.
     */
    @SerializedName("divideList")
    public List<DividePayment> divideList;

    /**
     * Compared with the top-level DividePayment it adds fee, currentReplay and payTime and lacks
     * divideCash, payType, repaymentDate and realPaymentDate; Gson skips keys in the sample that
     * have no field, such as interestDay.
     */
    public static class DividePayment implements Serializable {
        /**
         * capital : 66.67
         * interest : 2.34
         * divideNo : 18
         * penalty : 3.56
         * fee : 0.00
         * currentReplay : 0.00
         * moreIntereset : 34.88
         * payTime : 20180101
         * status : 0
         */

        @SerializedName("capital")
        public String capital;
        @SerializedName("interest")
        public String interest;
        @SerializedName("divideNo")
        public int divideNo;
        @SerializedName("penalty")
        public String penalty;
        @SerializedName("fee")
        public String fee;
        @SerializedName("currentReplay")
        public String currentReplay;
        @SerializedName("moreIntereset")
        public String moreIntereset;
        @SerializedName("payTime")
        public String payTime;
        @SerializedName("status")
        public int status;
    }
}
