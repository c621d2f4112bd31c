/*
 * Holds one flag from JSON key isHasContpaperNo; an absent key leaves it false.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.google.gson.annotations.SerializedName;

public class ContpaperResp{
    @SerializedName("isHasContpaperNo")
    public boolean hasContpaperNo;// 是否有合同编号
}
