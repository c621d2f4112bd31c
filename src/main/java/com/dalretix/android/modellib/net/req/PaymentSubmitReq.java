/*
 * Payment submission request built in one constructor call from thirteen string arguments. Every
 * value is stored as given except periods, which passes through StringUtils.sortIntList first. The
 * plateNos field is sent under the singular key plateNo.
 */
package com.dalretix.android.modellib.net.req;

import com.dalretix.baselibs.util.StringUtils;
import com.google.gson.annotations.SerializedName;

public class PaymentSubmitReq extends BaseReq {

    @SerializedName("type")
    public String type;
    @SerializedName("orderNo")
    public String orderNo ;
    @SerializedName("contactNo")
    public String contactNo;
    @SerializedName("periods")
    public String periods;  ///期数 拼接
    @SerializedName("payToken")
    public String payToken;
    @SerializedName("payType")
    public String payType;
    @SerializedName("payMoney")
    public String payMoney;
    @SerializedName("payEndDate")
    public String payEndDate;//支付截止时间
    @SerializedName("plateNo")
    public String plateNos;
    @SerializedName("payList")
    public String payList;
    @SerializedName("totalPeriods")
    public String totalPeriods;
    @SerializedName("marginStep")
    public String  marginStep;
    @SerializedName("isPenalty")
    public String  isPenalty;



    /**
     * Argument order matters, and all arguments are strings, so two swapped arguments still
     * compile. The order follows the field declarations above.
     */
    public PaymentSubmitReq(String type, String orderNo, String contactNo, String periods,
                            String payToken, String payType, String payMoney, String payEndDate,
                            String plateNos, String payList, String totalPeriods,String marginStep
    ,String isPenalty) {
        this.type = type;
        this.orderNo = orderNo;
        this.contactNo = contactNo;
        // periods is the only argument reworked before storing; the text sent is whatever
        // sortIntList returns, not the caller's string.
        this.periods = StringUtils.sortIntList(periods);
        this.payToken = payToken;
        this.payType = payType;
        this.payMoney = payMoney;
        this.payEndDate = payEndDate;
        this.plateNos = plateNos;
        this.payList = payList;
        this.totalPeriods = totalPeriods;
        this.marginStep=marginStep;
        this.isPenalty=isPenalty;
    }

}
