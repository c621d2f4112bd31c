/*
 * Retrofit service for insurance queries and claims; each call posts its request as the JSON form
 * field "data" and returns a ResultResp-wrapped response.
 */
package com.dalretix.android.modellib.net.api;

import com.dalretix.android.modellib.net.req.BaseReq;
import com.dalretix.android.modellib.net.req.IdNumberReq;
import com.dalretix.android.modellib.net.req.InsuranceClaimReq;
import com.dalretix.android.modellib.net.resp.InsureDataResp;
import com.dalretix.android.modellib.net.resp.InsuranceApplyListResp;
import com.dalretix.android.modellib.net.resp.InsuranceRecordListResp;
import com.dalretix.android.modellib.net.resp.ResultResp;
import com.dalretix.android.modellib.net.resp.SettlementResp;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * queryCarInsureList starts with a slash, so Retrofit resolves it from the host root rather than
 * the base path; it reaches the same place only while the base URL ends in /app/, as setHost
 * builds it.
 */
public interface InsuranceApi {
    /**
     * 查询保险列表
     */
    @FormUrlEncoded
    @POST("insurance/queryInsuranceList")
    Single<ResultResp<InsuranceRecordListResp>> queryInsuranceList(@Field("data") BaseReq req);

    /**
     * 查询车险信息
     */
    @FormUrlEncoded
    @POST("/app/insurance/query/queryCarInsureList")
    Single<ResultResp<InsureDataResp>> queryCarInsureList(@Field("data") IdNumberReq req);

    /**
     * 查询车险申请记录
     */
    @FormUrlEncoded
    @POST("user/queryCarInsurance")
    Single<ResultResp<InsuranceApplyListResp>> queryCarInsurance(@Field("data") BaseReq req);

    /**
     * 车险理赔申请接口
     */
    @FormUrlEncoded
    @POST("insurance/applyInsurancePay")
    Single<ResultResp<SettlementResp>> applyInsurancePay(@Field("data") InsuranceClaimReq req);

}
