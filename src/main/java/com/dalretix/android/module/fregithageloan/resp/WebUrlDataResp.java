/*
 * JSON key weburl fills webUrl; an absent key leaves null.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.google.gson.annotations.SerializedName;

public class WebUrlDataResp {

    @SerializedName("weburl")
    public String webUrl;
}
