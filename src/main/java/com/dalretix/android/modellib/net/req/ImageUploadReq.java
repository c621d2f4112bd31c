/*
 * Request body for uploading one photo as Base64 text with an integer type code.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

/**
 * 图片上传
 */

public class ImageUploadReq extends BaseReq {
    /**
     * 照片Base64数据
     */
    @SerializedName("base64Img")
    public String base64Img;
    /**
     * 照片类型
     */
    @SerializedName("imgType")
    public int imgType;

    /**
     * The Base64 string is the caller's responsibility; it is not encoded here.
     */
    public ImageUploadReq(String base64Img, int imgType) {
        this.base64Img = base64Img;
        this.imgType = imgType;
    }
}
