/*
 * Gson maps the JSON field orderNo onto this single string.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

public class OrderNumberInfo {

    @SerializedName("orderNo")
    public String orderNo;
}
