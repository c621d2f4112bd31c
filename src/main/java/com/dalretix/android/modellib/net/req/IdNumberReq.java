/*
 * Request body that sends an ID number under the key "idNumber".
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class IdNumberReq extends BaseReq {

    @SerializedName("idNumber")
    public String idNumber;

    /**
     * The value is stored as given, with no format check.
     */
    public IdNumberReq(String idNumber) {
        this.idNumber = idNumber;
    }
}
