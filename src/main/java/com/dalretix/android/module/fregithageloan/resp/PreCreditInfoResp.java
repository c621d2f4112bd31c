/*
 * Pre-credit data; the limit and product id are ints, so absent keys read as 0.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.google.gson.annotations.SerializedName;

public class PreCreditInfoResp {
    @SerializedName("marryStatId")
    public String marryStatId;
    @SerializedName("preCreditLimitAmt")
    public int preCreditLimitAmt;
    @SerializedName("packageProductId")
    public int packageProductId;

}
