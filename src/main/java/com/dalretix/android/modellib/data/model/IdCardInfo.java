/*
 * Gson-mapped holder for a single ID card number string.
 */
package com.dalretix.android.modellib.data.model;

public class IdCardInfo {
  @com.google.gson.annotations.SerializedName("idCardNumber")
  public String idCardNumber;
}
