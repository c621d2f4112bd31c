/*
 * A single String field, sent under the key "id".
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 查询还款计划的请求体。
 */
public class IdOnlyRequest {

    @SerializedName("id")
    public String id;//借据ID
}
