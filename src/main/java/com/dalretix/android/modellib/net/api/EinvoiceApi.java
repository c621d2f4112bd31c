/*
 * Retrofit service with a single call that posts an OrderReq as the JSON form field "data" and
 * receives a ResultResp-wrapped ReceiptInfoListResp.
 */
package com.dalretix.android.modellib.net.api;

import com.dalretix.android.modellib.net.req.OrderReq;
import com.dalretix.android.modellib.net.resp.ReceiptInfoListResp;
import com.dalretix.android.modellib.net.resp.ResultResp;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface EinvoiceApi {
    /**
     * 查询电子发票信息
     */
    @FormUrlEncoded
    @POST("loan/queryEinvoice")
    Single<ResultResp<ReceiptInfoListResp>> queryEinvoice(@Field("data") OrderReq req);
}
