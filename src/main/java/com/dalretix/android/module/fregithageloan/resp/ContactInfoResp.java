/*
 * Contact details read from JSON by Gson on top of AuditEntity; each field takes its annotated key
 * and stays null when that key is absent.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.dalretix.android.module.fregithageloan.network.AuditEntity;
import com.google.gson.annotations.SerializedName;

public class ContactInfoResp extends AuditEntity {
    @SerializedName("maritalStatus")
    public String maritalStatus; // 婚姻状况
    @SerializedName("linkAddr")
    public String linkAddr; //联系人地址
    @SerializedName("linkName")
    public String linkName; //联系人姓名
    @SerializedName("linkIdNumber")
    public String linkIdNumber; //联系人证件号
    @SerializedName("linkPhone")
    public String linkPhone;
}
