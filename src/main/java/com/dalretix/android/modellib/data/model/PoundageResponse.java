/*
 * Gson target for a list of poundage entries, each with amount, rate, pay type and poundage.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PoundageResponse {

    @SerializedName("poundageList")
    public List<PoundageItem> poundageList;

    /**
     * All values stay strings, so callers parse them before any arithmetic.
     */
    public static class PoundageItem {
        @SerializedName("money")
        public String money;
        @SerializedName("poundageRate")
        public String poundageRate;
        @SerializedName("payType")
        public String payType;
        @SerializedName("poundage")
        public String poundage;
    }
}
