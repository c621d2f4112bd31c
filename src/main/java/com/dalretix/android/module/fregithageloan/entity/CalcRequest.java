/*
 * calcType and calcDate both travel as strings, so the caller formats the date and passes the type
 * code as text.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 还款试算的请求体；calcType "2" 为提前结清。
 */
public class CalcRequest {

    @SerializedName("bizNo")
    public String bizNo;//借据ID
    @SerializedName("calcType")
    public String calcType;
    @SerializedName("calcDate")
    public String calcDate;//yyyy-MM-dd
}
