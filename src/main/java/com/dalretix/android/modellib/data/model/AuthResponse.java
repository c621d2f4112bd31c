/*
 * Gson-mapped response holding an integer auth result and the user's info.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

public class AuthResponse {
  @SerializedName("authResult")
  public int     authResult;

  @SerializedName("userInfo")
  public UserInfo userInfo;
}
