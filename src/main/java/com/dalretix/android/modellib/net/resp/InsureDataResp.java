/*
 * Insurance data response nested three levels deep: a list of items, each with a list of images,
 * each image holding a type, a format and a list of URLs.
 */
package com.dalretix.android.modellib.net.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InsureDataResp {

    /**
     * The JSON key is insureData although the field is named insures; a missing key leaves the
     * list null, not empty.
     */
    @SerializedName("insureData")
    public List<InsureItem> insures;

    public static class InsureItem {
        @SerializedName("contractId")
        public String contractId;
        @SerializedName("attachNum")
        public String attachNum;
        @SerializedName("orderId")
        public String orderId;
        @SerializedName("imageList") // 照片参数
        public List<InsureImage> images;

        public static class InsureImage {
            @SerializedName("type")
            public String type;
            @SerializedName("format")
            public String format;
            @SerializedName("url")
            public List<String> urls;
        }
    }
}
