/*
 * Gson target for a message list response: a query time string plus the parsed Message2 entries.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageListResult {

    @SerializedName("queryTime")
    public String queryTime;

    @SerializedName("msgList")
    public List<Message2> msgList;
}
