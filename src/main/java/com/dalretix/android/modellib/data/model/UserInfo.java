/*
 * Holds a user profile that Gson reads from JSON and that DBFlow's RX model base class lets the
 * app store and load as a row. Fields map to JSON keys by their annotations, and _id is the only
 * field with no SerializedName.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo extends com.raizlabs.android.dbflow.rx2.structure.BaseRXModel {
    /**
     * Every instance starts with _id 1, so each object carries that same value unless code sets
     * another.
     */
    @Expose
    public int _id = 1;

    @SerializedName("osTypeBu")
    public String osTypeBu;
    @SerializedName("osTypePa")
    public String osTypePa;
    @SerializedName("registrationIdBu")
    public String registrationIdBu;
    @SerializedName("registrationIdPa")
    public String registrationIdPa;
    @SerializedName("buUserId")
    public String buUserId;
    @SerializedName("paUserId")
    public String paUserId;
    /**
     * The JSON key id lands in userId, not in _id.
     */
    @SerializedName("id")
    public int userId;
    @SerializedName("telphone")
    public String telphone;
    @SerializedName("password")
    public String password;
    @SerializedName("gender")
    public String gender;
    @SerializedName("address")
    public String address;
    @SerializedName("userNickName")
    public String userNickName;
    @SerializedName("userRealName")
    public String userRealName;
    @SerializedName("userHeadPhoto")
    public String userHeadPhoto;
    @SerializedName("token")
    public String token;
    @SerializedName("birth")
    public String birth;
    @SerializedName("nation")
    public String nation;
    @SerializedName("idCardNumber")
    public String idCardNumber;
    @SerializedName("idCardAddress")
    public String idCardAddress;
    @SerializedName("signOrganization")
    public String signOrganization;
    @SerializedName("expiryDate")
    public String expiryDate;
    /**
     * updatedBy and createdBy are ints here, so a non-numeric JSON value for them fails to parse.
     */
    @SerializedName("updatedBy")
    public int updatedBy;
    @SerializedName("createdDate")
    public String createdDate;
    @SerializedName("updatedDate")
    public String updatedDate;
    @SerializedName("createdBy")
    public int createdBy;

}
