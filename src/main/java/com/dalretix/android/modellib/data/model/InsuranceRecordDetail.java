/*
 * Holds one insurance claim record that Gson fills from the JSON keys named by @SerializedName,
 * and that DBFlow stores as a table row keyed by _id through the rx2 BaseRXModel base. The text
 * fields keep dates and amounts as strings, unchanged. The four ImageUrl arrays hold image links
 * for each kind of claim document. Each array has a getter that returns a List and turns a missing
 * array into an empty list, so callers can iterate without a null check.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 保险理赔记录详情
 */
public class InsuranceRecordDetail extends com.raizlabs.android.dbflow.rx2.structure.BaseRXModel {

    @Expose
    public long _id;

    /**
     * 理赔登记号
     */
    @SerializedName("settlementNo")
    public String settlementNo;
    /**
     * 出险日期
     */
    @SerializedName("accidentDate")
    public String accidentDate;

    /**
     * 出险原因
     */
    @SerializedName("accidentReason")
    public String accidentReason;

    /**
     * 出险地点
     */
    @SerializedName("accidentAddress")
    public String accidentAddress;

    /**
     * 出险区域
     */
    @SerializedName("accidentArea")
    public String accidentArea;

    /**
     * 理赔金额
     */
    @SerializedName("claimAmount")
    public String claimAmount;

    /**
     * 保险编号
     */
    @SerializedName("insuranceNo")
    public String insuranceNo;

    /**
     * 车牌号
     */
    @SerializedName("carNo")
    public String carNo;

    /**
     * 车架号
     */
    @SerializedName("frameNo")
    public String frameNo;

    /**
     * 保险公司
     */
    @SerializedName("company")
    public String company;
    /**
     * 分期合同号
     */
    @SerializedName("loanNo")
    public String loanNo;

    /**
     * 保险起始日期
     */
    @SerializedName("insStartDate")
    public String insStartDate;

    /**
     * 保险截止日期
     */
    @SerializedName("insEndDate")
    public String insEndDate;

    /**
     * 驾驶证
     */
    @SerializedName("driLicenUrl")
    public ImageUrl[] driLicenUrl;

    /**
     * An absent array yields a new, modifiable empty ArrayList. A present one yields
     * Arrays.asList, a fixed-size view backed by the array, so add or remove on it throws and set
     * writes through to the field. The three getters below follow the same pattern.
     */
    public List<ImageUrl> getDriLicenUrl(){
        if(driLicenUrl == null){
            return new ArrayList<>();
        }
        return Arrays.asList(driLicenUrl);
    }
    /**
     * 单车定损单
     */
    @SerializedName("singleLossUrl")
    public ImageUrl[] singleLossUrl;

    public List<ImageUrl> getSingleLossUrl(){
        if(singleLossUrl == null){
            return new ArrayList<>();
        }
        return Arrays.asList(singleLossUrl);
    }

    /**
     * 维修清单
     */
    @SerializedName("maintenanceListUrl")
    public ImageUrl[] maintenanceListUrl;

    public List<ImageUrl> getMaintenanceListUrl(){
        if(maintenanceListUrl == null){
            return new ArrayList<>();
        }
        return Arrays.asList(maintenanceListUrl);
    }

    /**
     * 出险光盘
     */
    @SerializedName("accidentDiscUrl")
    public ImageUrl[] accidentDiscUrl;

    public List<ImageUrl> getAccidentDiscUrl(){
        if(accidentDiscUrl == null){
            return new ArrayList<>();
        }
        return Arrays.asList(accidentDiscUrl);
    }
}
