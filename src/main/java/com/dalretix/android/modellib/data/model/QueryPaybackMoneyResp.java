/*
 * Gson model for a payback amount breakdown: totals as decimal strings plus two lists of labelled
 * period amounts, one for interest and one for principal.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryPaybackMoneyResp implements Serializable {
    /**
     * interesetMoney : 0.08
     * totalCapital : 0
     * penalty : 0
     * moreIntereset : 0
     * totalMoney : 0.08
     * intereset : [{"period":"当期利息","money":"0.08"}]
     * capitalPeriodList : [{"period":"当期本金","money":"0"}]
     */

    @SerializedName("interesetMoney")
    public String interesetMoney;
    @SerializedName("totalCapital")
    public String totalCapital;
    @SerializedName("penalty")
    public String penalty;
    @SerializedName("moreIntereset")
    public String moreIntereset;
    @SerializedName("totalMoney")
    public String totalMoney;
    /**
     * Both lists share PaymentItem, which pairs a period label with its amount string.
     */
    @SerializedName("intereset")
    public List<PaymentItem> intereset;
    @SerializedName("capitalPeriodList")
    public List<PaymentItem> capitalPeriodList;


    public String nominalMoney;

    public static class PaymentItem implements Serializable {
        public PaymentItem() {
        }

        /**
         * period : 当期利息
         * money : 0.08
         */

        @SerializedName("period")
        public String period;
        @SerializedName("money")
        public String money;
    }
}
