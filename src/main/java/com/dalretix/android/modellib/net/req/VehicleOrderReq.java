/*
 * Request body for a vehicle order. It holds the vehicle type, location codes, a dealer, the buyer
 * identity and a brand.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * Every field is a public String with no defaults, so nothing is checked before sending.
 */
public class VehicleOrderReq extends BaseReq {

    /**
     * 车类型
     */
    @SerializedName("vehicleType")
    public String vehicleType;

    /**
     * 省份code
     */
    @SerializedName("proCode")
    public String proCode;

    /**
     * 城市code
     */
    @SerializedName("cityCode")
    public String cityCode;

    /**
     * 经销商code
     */
    @SerializedName("dealerCode")
    public String dealerCode;

    /**
     * 姓名
     */
    @SerializedName("userName")
    public String userName;

    /**
     * 手机号
     */
    @SerializedName("telphone")
    public String telphone;

    /**
     * 身份证号码
     */
    @SerializedName("idNo")
    public String idNo;

    /**
     * 品牌code
     */
    @SerializedName("brandCode")
    public String brandCode;

    /**
     * The eight positional String arguments follow the field order. Swapping two of them, for
     * example the city code and the dealer code, still compiles and sends the wrong values.
     */
    public VehicleOrderReq(String vehicleType, String proCode, String cityCode, String dealerCode, String userName, String telphone, String idNo, String brandCode) {
        this.vehicleType = vehicleType;
        this.proCode = proCode;
        this.cityCode = cityCode;
        this.dealerCode = dealerCode;
        this.userName = userName;
        this.telphone = telphone;
        this.idNo = idNo;
        this.brandCode = brandCode;
    }
}
