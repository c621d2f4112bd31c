/*
 * Gson model for the basic vehicle fields, where carNo is read from either the carNo key or the
 * plateNo key.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取的车辆信息的基础部分
 */
public class SimpleVehicle implements Serializable {

    @SerializedName(value = "carNo", alternate = "plateNo")
    public String carNo;

    @SerializedName("vehicleType")
    public String vehicleType;

}
