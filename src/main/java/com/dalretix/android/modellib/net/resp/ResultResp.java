/*
 * Generic envelope for retcode, retmsg and a payload of type T; a missing retcode reads as 0.
 */
package com.dalretix.android.modellib.net.resp;

import com.google.gson.annotations.SerializedName;

public class ResultResp<T> {

    @SerializedName("retcode")
    public int code;
    @SerializedName("retmsg")
    public String msg;
    @SerializedName("data")
    public T data;

}
