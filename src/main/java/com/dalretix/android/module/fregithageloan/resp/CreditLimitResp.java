/*
 * Credit limit and its id; the amount is a double, so an absent key reads as 0.0.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.dalretix.android.module.fregithageloan.network.AuditEntity;
import com.google.gson.annotations.SerializedName;

public class CreditLimitResp extends AuditEntity {

    @SerializedName("creditLimitAmt")
    public double creditLimitAmt;
    @SerializedName("id")
    public String id;
}
