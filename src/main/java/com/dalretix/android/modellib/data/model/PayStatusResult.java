/*
 * Same shape as PayStatusInfo: one payStatus string read from JSON.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

public class PayStatusResult {
    @SerializedName("payStatus")
    public String payStatus;

}
