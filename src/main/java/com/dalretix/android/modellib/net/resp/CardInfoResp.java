/*
 * Response with card fields that stay null when the JSON omits their keys.
 */
package com.dalretix.android.modellib.net.resp;

import com.google.gson.annotations.SerializedName;

public class CardInfoResp {
    //银行卡号
    @SerializedName("cardNo")
    public String cardNo;
    //银行卡预留手机号
    @SerializedName("cardMobile")
    public String cardMobile;
}
