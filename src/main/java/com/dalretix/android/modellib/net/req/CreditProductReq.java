/*
 * Request body that carries an ID number for credit-product queries.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * The same type is sent by both whichProductCanUse and popCreditRemind.
 */
public class CreditProductReq extends BaseReq {

    /**
     * 身份证号
     */
    @SerializedName("idNumber")
    public String idNumber;

}
