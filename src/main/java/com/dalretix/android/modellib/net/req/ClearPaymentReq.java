/*
 * Request body for applying to settle a loan in full or in part. Gson turns the public fields into
 * JSON under the keys named in the annotations.
 */
package com.dalretix.android.modellib.net.req;

import com.google.gson.annotations.SerializedName;

//申请结清
public class ClearPaymentReq extends BaseReq {

    /**
     * These are values for the type field. The constructor stores any int without checking it
     * against these two.
     */
    public final static int TYPE_CLEAR_ALL = 1;
    public final static int TYPE_CLEAR_PART = 3;

    @SerializedName("loanNo")
    public String loanNo;
    @SerializedName("plateNos")
    public String carNos;
    @SerializedName("shouldPayTime")
    public String shouldPayTime;
    @SerializedName("type")
    public int type;//1全部结清  3部分跟清

    public ClearPaymentReq(String loanNo, String carNos, String shouldPayTime,int type) {
        this.loanNo = loanNo;
        this.carNos = carNos;
        this.shouldPayTime = shouldPayTime;
        this.type = type;
    }
}
