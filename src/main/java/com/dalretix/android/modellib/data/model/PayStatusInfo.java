/*
 * Gson target holding the payment status string from the payStatus key.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

public class PayStatusInfo {
    @SerializedName("payStatus")
    public String payStatus;
}
