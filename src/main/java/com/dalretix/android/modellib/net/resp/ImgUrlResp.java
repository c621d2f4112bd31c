/*
 * Response wrapping one image URL read from the imgUrl key.
 */
package com.dalretix.android.modellib.net.resp;

import com.google.gson.annotations.SerializedName;

public class ImgUrlResp {

    @SerializedName("imgUrl")
    public String imgUrl;
}
