/*
 * Plain Gson model of one vehicle record; each public field is filled from the JSON key named in
 * its annotation.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

public class CarInfo {

    @SerializedName("brandName")
    public String brandName;
    @SerializedName("carModelName")
    public String carModelName;
    @SerializedName("frameNo")
    public String frameNo;
    @SerializedName("engineNo")
    public String engineNo;
    @SerializedName("carNo")
    public String carNo;
    @SerializedName("overDueStatus")
    public int overDueStatus;                       //逾期状态
    @SerializedName("lockFlag")
    public int lockFlag;                              //是否启用逾期锁车
    @SerializedName("carId")
    public String carId;


}
