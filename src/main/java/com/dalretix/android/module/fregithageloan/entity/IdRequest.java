/*
 * Its only field is id, serialised under the same key.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 提款状态更新的请求体。
 */
public class IdRequest {

    @SerializedName("id")
    public String id;//提款记录ID
}
