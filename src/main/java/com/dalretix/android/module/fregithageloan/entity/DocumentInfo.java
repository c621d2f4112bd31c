/*
 * Seven String fields under fixed JSON keys: docId, docName and docType describe the document
 * kind, and the rest identify the applicant.
 */
package com.dalretix.android.module.fregithageloan.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 上传资料的表单字段（LoanService.uploadFile 拆成各个 part）。
 */
public class DocumentInfo {

    @SerializedName("id")
    public String id;//授信申请ID
    @SerializedName("docId")
    public String docId;//资料类型ID
    @SerializedName("docName")
    public String docName;
    @SerializedName("custName")
    public String custName;
    @SerializedName("idNumber")
    public String idNumber;
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("docType")
    public String docType;//证件大类
}
