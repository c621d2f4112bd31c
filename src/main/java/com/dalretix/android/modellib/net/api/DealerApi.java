/*
 * Retrofit service for dealer lookups; all four calls post one form field "data" holding the JSON
 * of the request object and return a ResultResp-wrapped response.
 */
package com.dalretix.android.modellib.net.api;

import com.dalretix.android.modellib.data.model.QueryBusTypeListResp;
import com.dalretix.android.modellib.data.model.QueryCarBrandResp;
import com.dalretix.android.modellib.data.model.QueryCarTypeResp;
import com.dalretix.android.modellib.data.model.QueryDealerResp;
import com.dalretix.android.modellib.net.req.EmptyReq;
import com.dalretix.android.modellib.net.req.VehicleBrandReq;
import com.dalretix.android.modellib.net.resp.ResultResp;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The first three endpoints share VehicleBrandReq, so a change to that class alters all three
 * requests; getBusinessType sends EmptyReq, which still goes out as JSON in the data field.
 */
public interface DealerApi {
    /**
     * 查询品牌信息
     */
    @FormUrlEncoded
    @POST("dealer/token/getCarBrands")
    Single<ResultResp<QueryCarBrandResp>> getCarBrands(@Field("data") VehicleBrandReq req);

    /**
     * 查询品牌车型
     */
    @FormUrlEncoded
    @POST("dealer/token/getCarType")
    Single<ResultResp<QueryCarTypeResp>> getCarType(@Field("data") VehicleBrandReq req);

    /**
     * 查询商户信息
     */
    @FormUrlEncoded
    @POST("dealer/token/getDealerList")
    Single<ResultResp<QueryDealerResp>> getDealerList(@Field("data") VehicleBrandReq req);

    /**
     * 查询业务类型列表
     */
    @FormUrlEncoded
    @POST("dealer/token/getBussinessType")
    Single<ResultResp<QueryBusTypeListResp>> getBusinessType(@Field("data") EmptyReq req);
}
