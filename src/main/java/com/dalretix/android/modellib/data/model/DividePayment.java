/*
 * Gson model for one repayment installment: money amounts stay as strings in the server's decimal
 * form, while divideNo and status are ints.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DividePayment implements Serializable {

    /**
     * capital : 66.67
     * interest : 2.34
     * divideNo : 18
     * penalty : 3.56
     * divideCash : 148.75
     * payType : null
     * moreIntereset : 34.88
     * repaymentDate : 20180101
     * realPaymentDate : null
     * status : 0
     */

    @SerializedName("capital")
    public String capital;
    @SerializedName("interest")
    public String interest;
    /**
     * divideNo is the installment number, 18 in the sample.
     */
    @SerializedName("divideNo")
    public int divideNo;
    @SerializedName("penalty")
    public String penalty;
    @SerializedName("divideCash")
    public String divideCash;
    @SerializedName("payType")
    public String payType;
    /**
     * The key moreIntereset must match the server's spelling; the Java field name can change but
     * the annotation value cannot.
     */
    @SerializedName("moreIntereset")
    public String moreIntereset;
    @SerializedName("repaymentDate")
    public String repaymentDate;
    @SerializedName("realPaymentDate")
    public String realPaymentDate;
    @SerializedName("status")
    public int status;

}
