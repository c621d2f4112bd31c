/*
 * Id and name pair from JSON on top of AuditEntity; absent keys leave null.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.dalretix.android.module.fregithageloan.network.AuditEntity;
import com.google.gson.annotations.SerializedName;

public class IdNameResp extends AuditEntity {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
}
