/*
 * A list of named records with paths; an absent records key leaves the list null, and each item
 * extends AuditEntity.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.dalretix.android.module.fregithageloan.network.AuditEntity;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RecordListResp {

    @SerializedName("records")
    public List<RecordItem> records;

    public static class RecordItem extends AuditEntity {
        @SerializedName("name")
        public String name;
        @SerializedName("path")
        public String path;
    }
}
