/*
 * Identity card details read by Gson; every value, birth and expiryDate included, stays a string,
 * so any date parsing is left to callers, and absent keys stay null.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.google.gson.annotations.SerializedName;

public class IdCardInfoResp  {
    @SerializedName("signOrganization")
    public String signOrganization;
    @SerializedName("idCardAddress")
    public String idCardAddress;
    @SerializedName("nation")
    public String nation;
    @SerializedName("birth")
    public String birth;
    @SerializedName("idNumber")
    public String idNumber;
    @SerializedName("custName")
    public String custName;
    @SerializedName("expiryDate")
    public String expiryDate;
}
