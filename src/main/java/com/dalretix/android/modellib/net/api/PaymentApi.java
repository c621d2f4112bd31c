/*
 * Retrofit service for payment steps; each call posts its request object as the JSON form field
 * "data" and returns a ResultResp-wrapped result.
 */
package com.dalretix.android.modellib.net.api;

import com.dalretix.android.modellib.data.model.PayOrderResult;
import com.dalretix.android.modellib.data.model.PayStatusInfo;
import com.dalretix.android.modellib.data.model.PayStatusResult;
import com.dalretix.android.modellib.data.model.PayTokenInfo;
import com.dalretix.android.modellib.data.model.PoundageResponse;
import com.dalretix.android.modellib.net.req.OrderNoReq;
import com.dalretix.android.modellib.net.req.OrderPeriodReq;
import com.dalretix.android.modellib.net.req.PayOrderReq;
import com.dalretix.android.modellib.net.req.PayResultReq;
import com.dalretix.android.modellib.net.req.PaymentOrderReq;
import com.dalretix.android.modellib.net.req.PaymentSubmitReq;
import com.dalretix.android.modellib.net.resp.ResultResp;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PaymentApi {

    /**
     * The two getTradeInfo variants both return PayOrderResult but take different request types
     * and post to different path prefixes.
     */
    @FormUrlEncoded
    @POST("trade/getTradeInfo")
    Single<ResultResp<PayOrderResult>> getTradeInfo(@Field("data") PaymentSubmitReq req);

    /**
     * Same request and response types as announcePayResult below; only the path prefix differs.
     */
    @FormUrlEncoded
    @POST("trade/announcePayResult")
    Single<ResultResp<PayStatusInfo>> announceTradePayResult(@Field("data") PayResultReq req);

    @FormUrlEncoded
    @POST("chinaPay/getTradeInfo")
    Single<ResultResp<PayOrderResult>> getChinaPayTradeInfo(@Field("data") PaymentOrderReq req);

    @FormUrlEncoded
    @POST("chinaPay/announcePayResult")
    Single<ResultResp<PayStatusInfo>> announcePayResult(@Field("data") PayResultReq req);


    /**
     * queryPayStatus returns PayStatusResult, a different type from the PayStatusInfo the announce
     * calls return.
     */
    @FormUrlEncoded
    @POST("trade/queryPayStatus")
    Single<ResultResp<PayStatusResult>> queryPayStatus(@Field("data") OrderPeriodReq req);


    /**
     * 查询用户的手续费信息
     */
    @FormUrlEncoded
    @POST("trade/queryPoundage")
    Single<ResultResp<PoundageResponse>> queryPoundage(@Field("data") PayOrderReq req);

    /**
     * PayTokenInfo is neither SingletonInstance nor a List, so its data reaches the caller exactly
     * as parsed, including null.
     */
    @FormUrlEncoded
    @POST("trade/getPayToken")
    Single<ResultResp<PayTokenInfo>> getPayToken(@Field("data") OrderNoReq req);
}
