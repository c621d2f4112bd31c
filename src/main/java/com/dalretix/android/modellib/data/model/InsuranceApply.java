/*
 * DBFlow RX model and Gson body for an insurance application tied to a vehicle and a loan. Every
 * business field is a string, including dates, which appear in compact yyyyMMdd form in the
 * sample.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InsuranceApply extends com.raizlabs.android.dbflow.rx2.structure.BaseRXModel implements Serializable {

    /**
     * company : 太平洋
     * endDate : 20180211
     * isPayStatus : 0
     * startDate : 20170211
     * insuranceNo : 12
     */

    @Expose
    public  long _id;

    @SerializedName("carNo")
    public String carNo;
    @SerializedName("company")
    public String company;
    @SerializedName("endDate")
    public String endDate;
    @SerializedName("engineNo")
    public String engineNo;
    @SerializedName("frameNo")
    public String frameNo;
    /**
     * isPayStatus is a string ("0" in the sample), so compare it as text, not as a number.
     */
    @SerializedName("isPayStatus")
    public String isPayStatus;
    @SerializedName("loanNo")
    public String loanNo;
    @SerializedName("owner")
    public String owner;
    @SerializedName("startDate")
    public String startDate;
    @SerializedName("insuranceNo")
    public String insuranceNo;
}
