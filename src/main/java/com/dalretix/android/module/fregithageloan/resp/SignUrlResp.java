/*
 * A single signUrl string read by Gson on top of AuditEntity.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.dalretix.android.module.fregithageloan.network.AuditEntity;
import com.google.gson.annotations.SerializedName;

public class SignUrlResp extends AuditEntity {
    @SerializedName("signUrl")
    public String signUrl;
}
