package com.dalretix.android.module.fregithageloan.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Audit fields the server adds to its records. lastModifiedDate is ISO-8601 UTC
 * ("yyyy-MM-dd'T'HH:mm:ss'Z'"), shown through LoanHelper.formatDateTime.
 */
public class AuditEntity implements Serializable {

    @SerializedName("lastModifiedDate")
    public String lastModifiedDate;
}
