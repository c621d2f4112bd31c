/*
 * Gson target for a response carrying the car list under myCarList.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyCarListResponse {
    @SerializedName("myCarList")
    public List<CarInfo> myCarList;
}
