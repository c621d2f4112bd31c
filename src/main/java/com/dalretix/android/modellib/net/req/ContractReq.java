/*
 * Request body that carries only a contract number along with the session fields.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class ContractReq extends BaseReq {

    @SerializedName("contractNo")
    public String contractNo;

    public ContractReq(String contractNo) {
        this.contractNo = contractNo;
    }
}
