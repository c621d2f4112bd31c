/*
 * Declares the Retrofit vehicle endpoint that returns the passenger-car family list.
 */
package com.dalretix.android.modellib.net.api;

import com.dalretix.android.modellib.data.model.VehicleFamily;
import com.dalretix.android.modellib.net.req.BaseReq;
import com.dalretix.android.modellib.net.resp.ResultResp;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Posts a BaseReq as the form field "data" and returns a Single wrapping a list.
 */
public interface VehicleApiService {

    /**
     * 获取乘用车车系列表
     */
    @FormUrlEncoded
    @POST("vehicle/getPassangerFamilyList")
    Single<ResultResp<List<VehicleFamily>>> getPassangerFamilyList(@Field("data") BaseReq req);

}
