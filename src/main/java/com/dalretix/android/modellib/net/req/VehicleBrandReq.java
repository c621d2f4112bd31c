/*
 * Request body for vehicle brand queries, with a type code and optional region and brand codes.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * The fields are private, but Gson reads them by reflection. Once built, a request cannot be
 * changed.
 */
public class VehicleBrandReq extends BaseReq {

    /**
     * 品牌类型
     */
    @SerializedName("typeCode")
    private String typeCode;

    /**
     * 省区code
     */
    @SerializedName("provinceCode")
    private String provinceCode;

    /**
     * 市区code
     */
    @SerializedName("cityCode")
    private String cityCode;

    /**
     * 所属品牌code
     */
    @SerializedName("brandCode")
    private String brandCode;

    /**
     * This leaves the province, city and brand codes null, and Gson's default settings omit them
     * from the body.
     */
    public VehicleBrandReq(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Arguments must follow the order type, province, city, brand, since all four are Strings.
     */
    public VehicleBrandReq(String typeCode, String provinceCode, String cityCode, String brandCode) {
        this.typeCode = typeCode;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.brandCode = brandCode;
    }
}
