/*
 * Gson maps the JSON field payToken onto this single string.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

public class PayTokenInfo {

    @SerializedName("payToken")
    public String payToken;
}
