/*
 * Response wrapping one URL string read from the dynamicUrl key.
 */
package com.dalretix.android.modellib.net.resp;

import com.google.gson.annotations.SerializedName;

public class DynamicUrlResp {

    @SerializedName("dynamicUrl")
    public String dynamicUrl;
}
