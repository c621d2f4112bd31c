/*
 * Two String keys, idNumber and cashId, pinned by @SerializedName; unset fields stay null.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 查询进件状态的请求体：身份证号和当前提款记录 id。
 */
public class CashRequest {

    @SerializedName("idNumber")
    public String idNumber;//身份证号
    @SerializedName("cashId")
    public String cashId;//提款记录ID
}
