/*
 * Gson maps the JSON field currentTime onto a long.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

public class CurrentTimeInfo {
    @SerializedName("currentTime")
    public long currentTime;
}
