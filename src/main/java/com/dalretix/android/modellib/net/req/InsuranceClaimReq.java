/*
 * Request body for an insurance claim. It holds the transfer party, the loan and vehicle
 * identifiers, the accident details and the mailing details. It also holds document URL fields.
 * Every field is a String, including the amount and the date, so the values go out exactly as the
 * caller formats them.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * No field is validated or given a default, so any field left null is missing from the body under
 * Gson's default settings.
 */
public class InsuranceClaimReq extends BaseReq {

    /**
     * 转账人
     */
    @SerializedName("transferee")
    public String transferee;

    /**
     * 转账人身份类型
     */
    @SerializedName("transfereeType")
    public String transfereeType;

    /**
     * 借款编号
     */
    @SerializedName("loanNo")
    public String loanNo;

    /**
     * 车架号
     */
    @SerializedName("frameNo")
    public String frameNo;

    /**
     * 车牌号
     */
    @SerializedName("carNo")
    public String carNo;

    /**
     * 保险单号
     */
    @SerializedName("insuranceNo")
    public String insuranceNo;

    /**
     * 理赔金额
     */
    @SerializedName("claimAmount")
    public String claimAmount;

    /**
     * 出险日期
     */
    @SerializedName("accidentDate")
    public String accidentDate;

    /**
     * 出险地点_城市
     */
    @SerializedName("accidentArea")
    public String accidentArea;

    /**
     * 出险地点_详细地址
     */
    @SerializedName("accidentAddress")
    public String accidentAddress;

    /**
     * 邮寄地址_城市
     */
    @SerializedName("postArea")
    public String postArea;

    /**
     * 邮寄地址_详细地址
     */
    @SerializedName("postAddress")
    public String postAddress;

    /**
     * 放弃对相关责任人的赔偿权
     */
    @SerializedName("authorizationUrlList")
    public String authorizationUrlList;

    /**
     * 单方事故责任认定书
     */
    @SerializedName("singleLossUrlList")
    public String singleLossUrlList;

    /**
     * The fourteen positional String arguments follow the field declaration order. A caller that
     * swaps two of them still compiles and sends wrong data, so check the order against the field
     * list when adding or moving a field.
     */
    public InsuranceClaimReq(String transferee, String transfereeType, String loanNo, String frameNo, String carNo, String insuranceNo, String claimAmount, String accidentDate, String accidentArea, String accidentAddress, String postArea, String postAddress, String authorizationUrlList, String singleLossUrlList) {
        this.transferee = transferee;
        this.transfereeType = transfereeType;
        this.loanNo = loanNo;
        this.frameNo = frameNo;
        this.carNo = carNo;
        this.insuranceNo = insuranceNo;
        // The amount is kept as text, so it is not rounded or reformatted.
        this.claimAmount = claimAmount;
        this.accidentDate = accidentDate;
        this.accidentArea = accidentArea;
        this.accidentAddress = accidentAddress;
        this.postArea = postArea;
        this.postAddress = postAddress;
        // This field holds all authorization-document URLs in one String, not in a JSON array.
        this.authorizationUrlList = authorizationUrlList;
        this.singleLossUrlList = singleLossUrlList;
    }
}
