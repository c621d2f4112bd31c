/*
 * Same mapping as WebUrlDataResp: key weburl fills webUrl.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.google.gson.annotations.SerializedName;

public class WebUrlResp {

    @SerializedName("weburl")
    public String webUrl;
}
