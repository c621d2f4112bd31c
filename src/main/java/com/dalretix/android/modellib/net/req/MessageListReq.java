/*
 * Request body for fetching messages of a given type. It is sent by UserApiService.getFreightMsg.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * 我的消息
 */
public class MessageListReq extends BaseReq {

    /**
     * 消息类型
     */
    @SerializedName("msgType")
    public String msgType;

    /**
     * 应用ID
     */
    @SerializedName("x-amp-appid")
    public String appId;

    /**
     * 业务key
     */
    @SerializedName("x-amp-appkey")
    public String appKey;

    /**
     * appId and appKey are written under the JSON keys "x-amp-appid" and "x-amp-appkey". They
     * travel inside the "data" body, not as HTTP headers.
     */
    public MessageListReq(String msgType, String appId, String appKey) {
        this.msgType = msgType;
        this.appId = appId;
        this.appKey = appKey;
    }
}
