/*
 * Retrofit service for shared endpoints; each request object is sent as the single form field
 * "data", which EncryptConverterFactory turns into a JSON string.
 */
package com.dalretix.android.modellib.net.api;

import com.dalretix.android.modellib.net.req.BankChangeReq;
import com.dalretix.android.modellib.net.req.ContractReq;
import com.dalretix.android.modellib.net.req.ImageUploadReq;
import com.dalretix.android.modellib.net.resp.ImgUrlResp;
import com.dalretix.android.modellib.net.resp.ResultResp;
import com.dalretix.android.modellib.net.resp.SingletonInstance;

import io.reactivex.Flowable;
import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CommonApi {
    @FormUrlEncoded
    @POST("common/uploadImgCommon")
    Single<ResultResp<ImgUrlResp>> uploadImgCommon(
            @Field("data") ImageUploadReq req);

    /**
     * 银行卡变更申请
     */
    @FormUrlEncoded
    @POST("common/applyChangeBankNo")
    Single<ResultResp<SingletonInstance>> applyChangeBankNo(
            @Field("data") BankChangeReq req);

    /**
     * Returns SingletonInstance, so whatever data the server sends is replaced by the shared
     * instance and only the rest of ResultResp carries the outcome.
     */
    @FormUrlEncoded
    @POST("common/canApplyChangeBankNo")
    Single<ResultResp<SingletonInstance>> canApplyChangeBankNo(
            @Field("data") ContractReq req);

    /**
     * 下载文件
     */
    @GET
    @Streaming
    Flowable<ResponseBody> downloadFile(@Url String url);
}
