/*
 * Serializable online reconciliation response. It holds a contract number, an order period string,
 * an order confirmation flag and a list of AccountCheckRestPayment entries, a type taken from the
 * req package.
 */
package com.dalretix.android.modellib.net.resp;

import com.dalretix.android.modellib.net.req.AccountCheckRestPayment;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

//在线对账
public class OnlineReconciliationResp implements Serializable {


    @SerializedName("isOrderSure")
    public String isOrderSure;
    @SerializedName("divideList")
    public List<AccountCheckRestPayment> divideList;
    @SerializedName("contractNo")
    public String contractNo;

    @SerializedName("orderPerid")
    public String orderPerid;


}
