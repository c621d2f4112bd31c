/*
 * DBFlow RX model and Gson body for a loan summary: amounts, terms and rentStatus are strings,
 * while loanStatus and orderStatus are ints.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Loan extends com.raizlabs.android.dbflow.rx2.structure.BaseRXModel implements Serializable {

    /**
     * currentPayMon : 435132.83
     * loanStatus : 2
     * loanDate : 2018-01-24
     * loanAmount : 670000.00
     * intervalDays : 30
     * lastPrincipal : 49931.14
     * rentStatus : 5
     * lastTerms : 10
     * ensureFlag : pCFEC0000BAKA002
     */

    @Expose
    public int _id;

    @SerializedName("loanNo")
    public String loanNo;

    @SerializedName("currentPayMon")
    public String currentPayMon;
    @SerializedName("loanStatus")
    public int loanStatus;
    @SerializedName("loanDate")
    public String loanDate;
    @SerializedName("loanAmount")
    public String loanAmount;
    @SerializedName("intervalDays")
    public String intervalDays;
    @SerializedName("lastPrincipal")
    public String lastPrincipal;
    /**
     * rentStatus is a String here but an int in RestPayment, though both read the same key.
     */
    @SerializedName("rentStatus")
    public String rentStatus;
    @SerializedName("lastTerms")
    public String lastTerms;
    @SerializedName("ensureFlag")
    public String ensureFlag;
    @SerializedName("orderStatus")
    public int orderStatus;

    /**
     * This column and the next are the ones LoanTableAdapter adds. An existing Loan table lacks
     * them until that migration has run, so renaming either field means changing the migration
     * too.
     */
    @SerializedName("unPaySleepApplyNo")
    public String unPaySleepApplyNo;
    @SerializedName("unPaySettleApplyNo")
    public String unPaySettleApplyNo;
}
