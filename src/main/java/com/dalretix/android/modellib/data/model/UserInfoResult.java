/*
 * Gson wrapper that unpacks the userInfo JSON object into a UserInfo instance.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

public class UserInfoResult {
    @SerializedName("userInfo")
    public UserInfo userInfo;
}
