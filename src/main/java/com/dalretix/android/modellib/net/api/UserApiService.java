/*
 * Declares the user-account, login, credit and message endpoints as a Retrofit interface. Each
 * method sends an HTTP POST with a form-encoded body. That body holds a single field named "data",
 * which carries one request object; this matches BaseReq.REQ_PARAM_KEY. Each method returns an
 * RxJava 2 Single wrapping a ResultResp of the response model. With Retrofit's RxJava adapter,
 * nothing goes over the network until the Single is subscribed. Each new subscription issues a
 * fresh HTTP call. The request object is turned into the field text by the Retrofit instance's
 * string converter, which is toString() unless another converter is registered.
 */
package com.dalretix.android.modellib.net.api;

import com.dalretix.android.modellib.data.model.AuthResponse;
import com.dalretix.android.modellib.data.model.AppConfig;
import com.dalretix.android.modellib.data.model.CurrentTimeInfo;
import com.dalretix.android.modellib.data.model.IdCardInfo;
import com.dalretix.android.modellib.data.model.MessageListResult;
import com.dalretix.android.modellib.data.model.MyCarListResponse;
import com.dalretix.android.modellib.data.model.PrivacyPolicyInfo;
import com.dalretix.android.modellib.data.model.UserInfoResult;
import com.dalretix.android.modellib.net.req.AuthUserInfoReq;
import com.dalretix.android.modellib.net.req.AutoAuthUserInfoReq;
import com.dalretix.android.modellib.net.req.BaseReq;
import com.dalretix.android.modellib.net.req.CertReq;
import com.dalretix.android.modellib.net.req.CreditCustomerReq;
import com.dalretix.android.modellib.net.req.CreditProductReq;
import com.dalretix.android.modellib.net.req.LoginReq;
import com.dalretix.android.modellib.net.req.MessageBoxReq;
import com.dalretix.android.modellib.net.req.MessageListReq;
import com.dalretix.android.modellib.net.req.ReplaceTelphoneReq;
import com.dalretix.android.modellib.net.req.TelphoneReq;
import com.dalretix.android.modellib.net.req.VerifyCodeReq;
import com.dalretix.android.modellib.net.resp.DynamicUrlResp;
import com.dalretix.android.modellib.net.resp.MessageItemResp;
import com.dalretix.android.modellib.net.resp.PayChannelsResp;
import com.dalretix.android.modellib.net.resp.PopupNoticeResp;
import com.dalretix.android.modellib.net.resp.ResultResp;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.modellib.net.resp.WhichProductCanUserRes;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApiService {

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("userV2/interface/getVerifyCode")
    Single<ResultResp<SingletonInstance>> getVerifyCode(@Field("data") VerifyCodeReq req);

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST("user/token/checkVerifyCode")
    Single<ResultResp<SingletonInstance>> checkVerifyCode(@Field("data") VerifyCodeReq req);

    /**
     * 授权接口
     */
    @FormUrlEncoded
    @POST("user/authUserInfoFromCore")
    Single<ResultResp<AuthResponse>> authUserInfoFromCore(@Field("data") AuthUserInfoReq req);

    /**
     * 自动授权接口
     */
    @FormUrlEncoded
    @POST("user/autoAuthUserInfoFromCore")
    Single<ResultResp<AuthResponse>> autoAuthUserInfoFromCore(@Field("data") AutoAuthUserInfoReq autoAuthUserInfoReq);

    /**
     * 手机号查询身份证
     */
    @FormUrlEncoded
    @POST("user/authUserInfoFromCoreByTelphone")
    Single<ResultResp<IdCardInfo>> authUserInfoByTelphone(@Field("data") TelphoneReq req);

    /**
     * 查询用户可用产品
     */
    @FormUrlEncoded
    @POST("common/freight/credit/whichProductCanUse")
    Single<ResultResp<WhichProductCanUserRes>> whichProductCanUse(@Field("data") CreditProductReq req);

    /**
     * 人脸识别
     */
    @FormUrlEncoded
    @POST("user/user/faced")
    Single<ResultResp<SingletonInstance>> verifyFace(@Field("data") CertReq certReq);

    /**
     * 换绑手机号
     */
    @FormUrlEncoded
    @POST("userV2/replaceTelphone")
    Single<ResultResp<SingletonInstance>> replaceTelphone(@Field("data") ReplaceTelphoneReq replaceTelphoneReq);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("userV2/interface/register")
    Single<ResultResp<UserInfoResult>> register(@Field("data") LoginReq loginReq);

    /**
     * 查询授权链接
     */
    @FormUrlEncoded
    @POST("common/freight/credit/queryAliUrl")
    Single<ResultResp<DynamicUrlResp>> queryAliUrl(@Field("data") CreditCustomerReq customerReq);

    /**
     * 获取授信提醒弹框内容
     */
    @FormUrlEncoded
    @POST("common/freight/credit/popCreditRemind")
    Single<ResultResp<PopupNoticeResp>> popCreditRemind(@Field("data") CreditProductReq req);

    /**
     * 用户密码登录
     */
    @FormUrlEncoded
    @POST("userV2/interface/loginByPassword")
    Single<ResultResp<UserInfoResult>> loginByPassword(@Field("data") LoginReq req);

    /**
     * 用户验证码登录
     */
    @FormUrlEncoded
    @POST("userV2/interface/loginByVerifyCode")
    Single<ResultResp<UserInfoResult>> loginByVerifyCode(@Field("data") LoginReq req);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("userV2/interface/getBackPassword")
    Single<ResultResp<UserInfoResult>> getBackPassword(@Field("data") LoginReq req);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("userV2/modifyPassword")
    Single<ResultResp<SingletonInstance>> modifyPassword(@Field("data") LoginReq req);

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("user/getUserInfo")
    Single<ResultResp<UserInfoResult>> getUserInfo(@Field("data") BaseReq req);

    /**
     * 设置密码
     */
    @FormUrlEncoded
    @POST("userV2/interface/setPasswordForPwd")
    Single<ResultResp<UserInfoResult>> setPasswordForPwd(@Field("data") LoginReq req);


    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("user/logout")
    Single<ResultResp<SingletonInstance>> logout(@Field("data") BaseReq req);


    /**
     * 设置密码
     */
    @FormUrlEncoded
    @POST("userV2/interface/setPassword")
    Single<ResultResp<UserInfoResult>> setPassword(@Field("data") LoginReq req);

    /**
     * 查询已授权的车辆
     */
    @FormUrlEncoded
    @POST("user/queryMyCarList")
    Single<ResultResp<MyCarListResponse>> queryMyCarList(@Field("data") BaseReq req);

    /**
     * 获取用户重要消息
     */
    @FormUrlEncoded
    @POST("common/web/querySeriousMsg")
    Single<ResultResp<List<MessageItemResp>>> querySeriousMsg(@Field("data") BaseReq req);

    /**
     * 查询版本更新
     */
    @FormUrlEncoded
    @POST("user/token/getVersionInfo")
    Single<ResultResp<AppConfig>> getVersionInfo(@Field("data") BaseReq req);


    /**
     * 查询消息列表
     */
    @FormUrlEncoded
    @POST("common/queryMessageBox")
    Single<ResultResp<MessageListResult>> queryMessageBox(@Field("data") MessageBoxReq getMessageranceListReq);

    /**
     * 查询支付类型
     */
    @FormUrlEncoded
    @POST("common/queryPayType")
    Single<ResultResp<PayChannelsResp>> queryPayType(@Field("data") BaseReq req);

    /**
     * 获取消息
     */
    @FormUrlEncoded
    @POST("common/getFreightMsg")
    Single<ResultResp<List<MessageItemResp>>> getFreightMsg(@Field("data") MessageListReq req);

    /**
     * 获取隐私政策
     */
    @FormUrlEncoded
    @POST("common/web/getPrivacyPolicy")
    Single<ResultResp<PrivacyPolicyInfo>> getPrivacyPolicy(@Field("data") BaseReq req);

    /**
     * 获取系统当前时间
     */
    @FormUrlEncoded
    @POST("user/token/getCurrentLongTime")
    Single<ResultResp<CurrentTimeInfo>> getCurrentLongTime(@Field("data") BaseReq baseReq);

}
