/*
 * Carries no Gson annotations, unlike the request bodies; files lists the photos of one document
 * type.
 */
package com.dalretix.android.module.fregithageloan.entity;

import java.io.File;
import java.util.List;

/**
 * 待上传的一类资料（户口本、结婚证）及其照片；只在本地收集，提交时转成 DocumentInfo。
 */
public class DocumentUploadRequest {

    public String docId;
    public String docName;
    public String docType;
    public List<File> files;
}
