/*
 * Nine public String fields, each sent under its @SerializedName key. The link fields describe a
 * single contact whose relation is given by linkType, and nothing here validates them.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 客户婚姻及联系人信息的请求体。
 */
public class ContactInfo {

    @SerializedName("id")
    public String id;//授信申请ID
    @SerializedName("maritalStatus")
    public String maritalStatus;//婚姻状况
    @SerializedName("linkName")
    public String linkName;
    @SerializedName("linkPhone")
    public String linkPhone;
    @SerializedName("linkIdNumber")
    public String linkIdNumber;//配偶证件号
    @SerializedName("linkType")
    public String linkType;//联系人关系
    @SerializedName("linkAddress")
    public String linkAddress;
    @SerializedName("custPhone")
    public String custPhone;
    @SerializedName("agentCode")
    public String agentCode;//业务员编号
}
