/*
 * DBFlow RX model and Gson body for one insurance claim record, carrying vehicle identifiers,
 * accident details, outcome and policy dates, all as strings.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 保险理赔记录
 */
public class InsuranceRecord extends com.raizlabs.android.dbflow.rx2.structure.BaseRXModel implements Serializable {

    /**
     * applyDate : 2018-02-05
     * accidentDate : 2018-02-05
     * accidentArea : 其他区
     * accidentAddress : 1
     * accidentReason : 1
     * claimAmount : 0
     * status : -1
     * failReason : 驾驶证与车辆不符
     * insCompany : 中国平安财产保险股份有限公司福建分公司
     * insStartDate : 20180129
     * insEndDate : 20190128
     * settlementNo : null
     * announceLetter : null
     */

    @SerializedName("insuranceNo")
    public String insuranceNo;


    @Expose
    public  long _id;

    @SerializedName("carNo")
    public String carNo;
    @SerializedName("frameNo")
    public String frameNo;
    @SerializedName("applyDate")
    public String applyDate;
    @SerializedName("accidentDate")
    public String accidentDate;
    @SerializedName("accidentArea")
    public String accidentArea;
    @SerializedName("accidentAddress")
    public String accidentAddress;
    @SerializedName("accidentReason")
    public String accidentReason;
    /**
     * claimAmount is text as well, so totals need explicit parsing.
     */
    @SerializedName("claimAmount")
    public String claimAmount;
    /**
     * status arrives as text such as "-1" in the sample, so checks must compare strings.
     */
    @SerializedName("status")
    public String status;
    @SerializedName("failReason")
    public String failReason;
    @SerializedName("insCompany")
    public String insCompany;
    /**
     * Policy dates use the compact form (20180129) while applyDate and accidentDate use hyphens,
     * so parsing needs two patterns.
     */
    @SerializedName("insStartDate")
    public String insStartDate;
    @SerializedName("insEndDate")
    public String insEndDate;
    /**
     * settlementNo and announceLetter can be null, as the sample shows.
     */
    @SerializedName("settlementNo")
    public String settlementNo;
    @SerializedName("announceLetter")
    public String announceLetter;
}
