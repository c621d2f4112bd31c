/*
 * Gson model for a remaining-payment summary: money amounts and the repayment date as strings,
 * with the period count and rentStatus as ints. The keys keep the server's repament spelling.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestPayment implements Serializable {

    /**
     * nominalMoney : 41644263
     * surplus : 41643566.72
     * repamentMoney : 1250545.88
     * repamentDate : 2018-02-26
     * interest : 348.28
     * principle : 608751.12
     * punish : 389.46
     * havePay : 1250545.88
     * repamentStatus : 1
     * repamentPeriods : 9
     * rentStatus : 5
     */

    @SerializedName("nominalMoney")
    public String nominalMoney;
    @SerializedName("surplus")
    public String surplus;
    @SerializedName("repamentMoney")
    public String repamentMoney;
    @SerializedName("repamentDate")
    public String repamentDate;
    @SerializedName("interest")
    public String interest;
    @SerializedName("principle")
    public String principle;
    @SerializedName("punish")
    public String punish;
    @SerializedName("havePay")
    public String havePay;
    /**
     * repamentStatus is a string but rentStatus an int, and Loan reads rentStatus as a string, so
     * convert before comparing across the two.
     */
    @SerializedName("repamentStatus")
    public String repamentStatus;
    @SerializedName("repamentPeriods")
    public int repamentPeriods;
    @SerializedName("rentStatus")
    public int rentStatus;
}
