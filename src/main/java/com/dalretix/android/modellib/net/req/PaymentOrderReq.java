/*
 * Mutable payment order request that is filled field by field rather than through a constructor.
 * Every field is public and also has a getter and setter, so either path changes the same value.
 * Fields never set stay null; with Gson's default settings, null fields are left out of the JSON.
 * All values, including periods and amounts, are strings.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class PaymentOrderReq extends BaseReq {
    /**
     * These six fields use the same JSON keys as fields in PaymentSubmitReq: marginStep,
     * totalPeriods, plateNo, payEndDate, periods and isPenalty.
     */
    @SerializedName("marginStep")
    public String marginStep;
    @SerializedName("totalPeriods")
    public String totalPeriods;
    @SerializedName("plateNo")
    public String plateNo;
    @SerializedName("payEndDate")
    public String payEndDate;
    @SerializedName("periods")
    public String periods;
    @SerializedName("isPenalty")
    public String isPenalty;


    /**
     * type, orderNo, contactNo, payToken and payMoney also share keys with PaymentSubmitReq;
     * payType and payList exist only there.
     */
    @SerializedName("type")
    public String type;
    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("contactNo")
    public String contactNo;
    @SerializedName("payToken")
    public String payToken;
    @SerializedName("payMoney")
    public String payMoney;

    /**
     * These three fields are not in PaymentSubmitReq. CardTranData is sent under a key that starts
     * with a capital letter, matching the field name.
     */
    @SerializedName(("chinapayOrderNo"))
    public String chinapayOrderNo;
    @SerializedName(("chinapayType"))
    public String chinapayType;
    @SerializedName(("CardTranData"))
    public String CardTranData;

    /**
     * These are plain accessors with no checks; a setter can store null or an empty string.
     */
    public String getMarginStep() {
        return marginStep;
    }

    public void setMarginStep(String marginStep) {
        this.marginStep = marginStep;
    }

    public String getTotalPeriods() {
        return totalPeriods;
    }

    public void setTotalPeriods(String totalPeriods) {
        this.totalPeriods = totalPeriods;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getPayEndDate() {
        return payEndDate;
    }

    public void setPayEndDate(String payEndDate) {
        this.payEndDate = payEndDate;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getIsPenalty() {
        return isPenalty;
    }

    public void setIsPenalty(String isPenalty) {
        this.isPenalty = isPenalty;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getChinapayOrderNo() {
        return chinapayOrderNo;
    }

    public void setChinapayOrderNo(String chinapayOrderNo) {
        this.chinapayOrderNo = chinapayOrderNo;
    }

    public String getChinapayType() {
        return chinapayType;
    }

    public void setChinapayType(String chinapayType) {
        this.chinapayType = chinapayType;
    }

    public String getCardTranData() {
        return CardTranData;
    }

    /**
     * Assigns without this because the parameter name differs from the field only in case, so
     * CardTranData here refers to the field.
     */
    public void setCardTranData(String cardTranData) {
        CardTranData = cardTranData;
    }
}
