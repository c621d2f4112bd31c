/*
 * Request body for moving a bank card, with the old card number and transfer data.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

public class CardTransferReq extends BaseReq {
    @SerializedName("oldCardNo")
    public String oldCardNo;

    /**
     * The JSON key and the field both start with a capital C, unlike the other keys.
     */
    @SerializedName("CardTranData")
    public String CardTranData;

    @SerializedName("chinapayOrderNo")
    public String chinapayOrderNo;

    public CardTransferReq(String oldCardNo, String cardTranData, String chinapayOrderNo) {
        this.oldCardNo = oldCardNo;
        // No "this." is needed here because the parameter differs from the field only in case.
        CardTranData = cardTranData;
        this.chinapayOrderNo = chinapayOrderNo;
    }
}
