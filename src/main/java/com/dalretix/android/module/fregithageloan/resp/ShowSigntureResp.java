/*
 * Signing result with response code, message, app id and two PDF fields, all strings; Serializable
 * lets instances pass through Java serialization.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ShowSigntureResp implements Serializable{
    @SerializedName("responseCode")
    public String responseCode;
    @SerializedName("appId")
    public String appId;
    @SerializedName("responseMessage")
    public String responseMessage;
      @SerializedName("resultPdf")
      public String resultPdf;//合同pdf
    @SerializedName("appendixPdf")
    public String appendixPdf;//附件内容
}
