/*
 * Request body with a customer name and ID number, used by queryAliUrl.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * It has no constructor, so callers set the fields after construction; the token is still filled
 * in.
 */
public class CreditCustomerReq extends BaseReq {

    @SerializedName("custName")
    public String custName;
    @SerializedName("idNumber")
    public String idNumber;

}
