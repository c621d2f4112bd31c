/*
 * Single id read from JSON key id, on top of AuditEntity.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.dalretix.android.module.fregithageloan.network.AuditEntity;
import com.google.gson.annotations.SerializedName;

public class IdResp extends AuditEntity {

    @SerializedName("id")
    public String id;
}
