/*
 * Describes one vehicle model with its price, brand and family; it reads from JSON, can be stored
 * through DBFlow and links back to its VehicleFamily.
 */
package com.dalretix.android.modellib.data.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Vehicle extends com.raizlabs.android.dbflow.rx2.structure.BaseRXModel implements Serializable {

    @Expose
    public long _id;

    @SerializedName("vehicleCode")
    public String vehicleCode;
    @SerializedName("vehicleName")
    public String vehicleName;
    /**
     * A missing price key leaves 0.0.
     */
    @SerializedName("purchasePrice")
    public double purchasePrice;
    /**
     * Unlike the other keys, the brand code arrives under the snake-case key brand_code.
     */
    @SerializedName("brand_code")
    public String brandCode;
    @SerializedName("familyCode")
    public String familyCode;
    @SerializedName("brandName")
    public String brandName;
    @SerializedName("familyName")
    public String familyName;

    /** Left out of fastjson output: a loaded family's vehicles would load it again without end. */
    @Expose
    @JSONField(serialize = false)
    public VehicleFamily vehicleFamily;
}
