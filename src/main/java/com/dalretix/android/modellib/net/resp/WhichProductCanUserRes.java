/*
 * Serializable response with credit and loan amounts. The amounts and the credit validity dates
 * are strings as sent, with no parsing or range checks here.
 */
package com.dalretix.android.modellib.net.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WhichProductCanUserRes implements Serializable {

    @SerializedName("freightPage")
    public String freightPage;

    @SerializedName("loanAmt")
    public String loanAmt;

    @SerializedName("creditAmt")
    public String creditAmt;

    //额度有效起日
    @SerializedName("creditStartDate")
    public String creditStartDate;

    //额度有效止日
    @SerializedName("creditEndDate")
    public String creditEndDate;
}
