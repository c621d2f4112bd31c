/*
 * Request body for the message box query, keyed by a lastTime string.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class MessageBoxReq extends BaseReq {

    @SerializedName("lastTime")
    public String lastTime;

    /**
     * This is sent by UserApiService.queryMessageBox.
     */
    public MessageBoxReq(String lastTime) {
        this.lastTime = lastTime;
    }
}
