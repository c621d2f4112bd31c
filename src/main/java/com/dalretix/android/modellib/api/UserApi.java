package com.dalretix.android.modellib.api;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.DatabaseInitializer;
import com.dalretix.android.modellib.data.UserDatabase;
import com.dalretix.android.modellib.data.model.PrivacyPolicyInfo;
import com.dalretix.android.modellib.data.model.MyCarListResponse;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.data.model.UserInfoResult;
import com.dalretix.android.modellib.data.model.MessageListResult;
import com.dalretix.android.modellib.data.model.MessageAdapter;
import com.dalretix.android.modellib.data.model.Message2;
import com.dalretix.android.modellib.data.model.AuthResponse;
import com.dalretix.android.modellib.data.model.IdCardInfo;
import com.dalretix.android.modellib.data.model.AppConfig;
import com.dalretix.android.modellib.data.model.CurrentTimeInfo;
import com.dalretix.android.modellib.net.RetrofitClient;
import com.dalretix.android.modellib.net.api.UserApiService;
import com.dalretix.android.modellib.net.req.CreditCustomerReq;
import com.dalretix.android.modellib.net.req.MessageListReq;
import com.dalretix.android.modellib.net.req.MessageBoxReq;
import com.dalretix.android.modellib.net.req.ReplaceTelphoneReq;
import com.dalretix.android.modellib.net.req.CertReq;
import com.dalretix.android.modellib.net.req.VerifyCodeReq;
import com.dalretix.android.modellib.net.req.CreditProductReq;
import com.dalretix.android.modellib.net.req.TelphoneReq;
import com.dalretix.android.modellib.net.req.AuthUserInfoReq;
import com.dalretix.android.modellib.net.req.AutoAuthUserInfoReq;
import com.dalretix.android.modellib.net.req.BaseReq;
import com.dalretix.android.modellib.net.req.LoginReq;
import com.dalretix.android.modellib.net.resp.WhichProductCanUserRes;
import com.dalretix.android.modellib.net.resp.MessageItemResp;
import com.dalretix.android.modellib.net.resp.PopupNoticeResp;
import com.dalretix.android.modellib.net.resp.PayChannelsResp;
import com.dalretix.android.modellib.net.resp.ResponseTransformer;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.modellib.net.resp.DynamicUrlResp;
import com.dalretix.baselibs.AppContext;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.PageDataStore;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.n;

import io.reactivex.p;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Static entry points for account, message and configuration calls. Each one builds its request
 * and passes the reply through a ResponseTransformer for the expected payload class. Some calls
 * also update the session or local tables as a side step.
 */
public class UserApi {
    /**
     * Unwraps the user record from its envelope so callers get UserInfo directly. The same
     * instance then reaches userInfoSaver.
     */
    private static final io.reactivex.d.g<UserInfoResult, UserInfo> userInfoMapper = new io.reactivex.d.g<UserInfoResult, UserInfo>() {
        @Override
        public UserInfo apply(UserInfoResult userInfoResult) throws Exception {
            return userInfoResult.userInfo;
        }
    };

    /**
     * Shared by every call that returns a fresh user record. The session is written first, then
     * the per-user database is selected by the string form of userId. Both steps use the same
     * record, so the session and the database always refer to one user.
     */
    private static final io.reactivex.d.f<UserInfo> userInfoSaver = new io.reactivex.d.f<UserInfo>() {
        @Override
        public void accept(UserInfo userInfo) throws Exception {
            SessionManager.getInstance().saveUserInfo(userInfo);
            DatabaseInitializer.switchUserDatabase(String.valueOf(userInfo.userId));
        }
    };

    public static p<SingletonInstance> getVerifyCode(String phoneNo, int msgType) {
        ResponseTransformer transformer = ResponseTransformer.newInstance(SingletonInstance.class);
        return RetrofitClient.getService(UserApiService.class)
                .getVerifyCode(VerifyCodeReq.newForGetVerifyCode(phoneNo, msgType))
                .a(transformer);
    }

    public static p<UserInfo> register(String phoneNo, String password, String verifyCode, String phoneAddr) {
        ResponseTransformer transformer = ResponseTransformer.newInstance(UserInfoResult.class);
        return RetrofitClient.getService(UserApiService.class)
                .register(LoginReq.newForRegister(phoneNo, password, verifyCode, phoneAddr))
                .a(transformer)
                .i(userInfoMapper)
                .d(userInfoSaver);
    }

    /**
     * Registration and the V2 logins share one ending: unwrap the user, save it, then switch the
     * user database. A new login variant needs the same two steps, or the session stays on the
     * previous user.
     */
    public static p<UserInfo> loginByPasswordV2(String phoneNo, String password, String identifyCode, String phoneAddr) {
        ResponseTransformer transformer = ResponseTransformer.newInstance(UserInfoResult.class);
        return RetrofitClient.getService(UserApiService.class)
                .loginByPassword(LoginReq.newForLoginByPasswordV2(phoneNo, password, identifyCode, phoneAddr))
                .a(transformer)
                .i(userInfoMapper)
                .d(userInfoSaver);
    }

    public static p<UserInfo> loginByVerifyCodeV2(String phoneNo, String password, String identifyCode, String phoneAddr) {
        ResponseTransformer transformer = ResponseTransformer.newInstance(UserInfoResult.class);
        return RetrofitClient.getService(UserApiService.class)
                .loginByVerifyCode(LoginReq.newForLoginByVerifyCodeV2(phoneNo, password, identifyCode, phoneAddr))
                .a(transformer)
                .i(userInfoMapper)
                .d(userInfoSaver);
    }

    /**
     * This call goes to the getBackPassword endpoint, not loginByPassword. It still ends like a
     * login: the returned user becomes the current session.
     */
    public static p<UserInfo> loginByPassword(String phoneNo, String password, String identifyCode) {
        ResponseTransformer transformer = ResponseTransformer.newInstance(UserInfoResult.class);
        return RetrofitClient.getService(UserApiService.class)
                .getBackPassword(LoginReq.newForLoginByPassword(phoneNo, password, identifyCode))
                .a(transformer)
                .i(userInfoMapper)
                .d(userInfoSaver);
    }

    /**
     * Unlike the login calls, this has no userInfoSaver step. Its only local change is
     * SessionManager.logout.
     */
    public static p<SingletonInstance> logout2() {
        return RetrofitClient.getService(UserApiService.class).logout(new BaseReq())
                .a(ResponseTransformer.newInstance(SingletonInstance.class))
                .b(3L, TimeUnit.SECONDS)
                .aG(SingletonInstance.getInstance())
                .c(new io.reactivex.d.f<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // 当HTTP请求提交后，清空用户缓存
                        SessionManager.getInstance().logout();
                    }
                });
    }

    /**
     * Only the server password changes here, and the session record is left as it is. By contrast,
     * modifyPwdV1 and modifyPwdV2 send the same request body but replace the session with the user
     * they get back.
     */
    public static p<SingletonInstance> modifyPassword(String oldPass, String newPass) {
        return RetrofitClient.getService(UserApiService.class)
                .modifyPassword(LoginReq.newForModifyPwd(oldPass, newPass))
                .a(ResponseTransformer.newInstance(SingletonInstance.class));
    }

    public static p<SingletonInstance> checkVerifyCode(String telphone, int msgType, String verifyCode) {
        return RetrofitClient.getService(UserApiService.class)
                .checkVerifyCode(VerifyCodeReq.newForCheckVerifyCode(telphone, msgType, verifyCode))
                .a(ResponseTransformer.newInstance(SingletonInstance.class));
    }

    public static p<SingletonInstance> bindPhone(String telphone, String password, String phoneAddr, String verifyCode) {
        return RetrofitClient.getService(UserApiService.class)
                .replaceTelphone(new ReplaceTelphoneReq(telphone, password, phoneAddr, verifyCode))
                .a(ResponseTransformer.newInstance(SingletonInstance.class))
                .d(new io.reactivex.d.f<SingletonInstance>() {
                    @Override
                    public void accept(SingletonInstance response) throws Exception {
                        // Patches the locally stored user instead of fetching it again. Only
                        // telphone changes and userId stays the same, so no database switch is
                        // needed.
                        UserInfo userInfo = com.raizlabs.android.dbflow.sql.language.p.b()
                                .R(UserInfo.class)
                                .Gc();
                        // With no stored user there is nothing to patch. The new number then shows
                        // up only after the next getUserInfo.
                        if (userInfo != null) {
                            userInfo.telphone = telphone;
                            SessionManager.getInstance().saveUserInfo(userInfo);
                        }
                    }
                });
    }

    /**
     * Sends the same request as modifyPassword, but to setPassword. The reply is treated as a full
     * user: it replaces the session and switches the user database by its userId.
     */
    public static p<UserInfo> modifyPwdV1(String oldPass, String newPass) {
        return RetrofitClient.getService(UserApiService.class)
                .setPassword(LoginReq.newForModifyPwd(oldPass, newPass))
                .a(ResponseTransformer.newInstance(UserInfoResult.class))
                .i(userInfoMapper)
                .d(userInfoSaver);
    }

    /**
     * Identical to modifyPwdV1 except that it uses the setPasswordForPwd endpoint.
     */
    public static p<UserInfo> modifyPwdV2(String oldPass, String newPass) {
        return RetrofitClient.getService(UserApiService.class)
                .setPasswordForPwd(LoginReq.newForModifyPwd(oldPass, newPass))
                .a(ResponseTransformer.newInstance(UserInfoResult.class))
                .i(userInfoMapper)
                .d(userInfoSaver);
    }

    /**
     * Refreshing the profile also runs the database switch again. With an unchanged userId, it
     * selects the same user database.
     */
    public static p<UserInfo> getUserInfo() {
        return RetrofitClient.getService(UserApiService.class)
                .getUserInfo(new BaseReq())
                .a(ResponseTransformer.newInstance(UserInfoResult.class))
                .i(userInfoMapper)
                .d(userInfoSaver);
    }

    public static p<AuthResponse> authByThirdParty(String appId, String cardCode, String cardType){
        return RetrofitClient.getService(UserApiService.class)
                .authUserInfoFromCore(new AuthUserInfoReq(appId, cardCode, cardType))
                .a(ResponseTransformer.newInstance(AuthResponse.class))
                .d(new io.reactivex.d.f<AuthResponse>() {
                    @Override
                    public void accept(AuthResponse authResponse) throws Exception {
                        onAuthResult(authResponse);
                    }

                    // Only authResult 0 counts as success and changes the session. Any other value
                    // passes the response through and leaves the session untouched. userInfo is
                    // read only in the success branch.
                    void onAuthResult(AuthResponse authResponse) throws Exception {
                        if (authResponse.authResult == 0) {
                            UserInfo userInfo = authResponse.userInfo;
                            SessionManager.getInstance().saveUserInfo(userInfo);
                            DatabaseInitializer.switchUserDatabase(String.valueOf(userInfo.userId));
                        }
                    }
                });
    }

    public static p<AuthResponse> authByAccount(String loginName, String loginPass) {
        return RetrofitClient.getService(UserApiService.class)
                .autoAuthUserInfoFromCore(new AutoAuthUserInfoReq(loginName, loginPass))
                .a(ResponseTransformer.newInstance(AuthResponse.class))
                .d(new io.reactivex.d.f<AuthResponse>() {
                    @Override
                    public void accept(AuthResponse authResponse) throws Exception {
                        onAuthResult(authResponse);
                    }

                    // Uses the same success rule as authByThirdParty: only authResult 0 saves the
                    // user and switches the database.
                    void onAuthResult(AuthResponse authResponse) throws Exception {
                        if (authResponse.authResult == 0) {
                            UserInfo userInfo = authResponse.userInfo;
                            SessionManager.getInstance().saveUserInfo(userInfo);
                            DatabaseInitializer.switchUserDatabase(String.valueOf(userInfo.userId));
                        }
                    }
                });
    }

    public static p<IdCardInfo> getShareInfo(String telphone) {
        return RetrofitClient.getService(UserApiService.class)
                .authUserInfoByTelphone(new TelphoneReq(telphone))
                .a(ResponseTransformer.newInstance(IdCardInfo.class));
    }

    public static p<MyCarListResponse> getAdvertisement() {
        return RetrofitClient.getService(UserApiService.class)
                .queryMyCarList(new BaseReq())
                .a(ResponseTransformer.newInstance(MyCarListResponse.class));
    }

    public static p<MessageListResult> syncMessages(String dateValue) {
        return RetrofitClient.getService(UserApiService.class)
                .queryMessageBox(new MessageBoxReq(dateValue))
                .a(ResponseTransformer.newInstance(MessageListResult.class))
                .d(new io.reactivex.d.f<MessageListResult>() {
                    @Override
                    public void accept(final MessageListResult result) throws Exception {
                        // An empty message list writes nothing to UserDatabase.
                        if (!CollectionUtils.isEmpty(result.msgList)) {
                            FlowManager.getDatabase(UserDatabase.class)
                                    .b(new com.raizlabs.android.dbflow.structure.b.a.d() {
                                        @Override
                                        public void a(com.raizlabs.android.dbflow.structure.b.i wrapper) {
                                            // Copy first, because reversing in place would also
                                            // reverse result.msgList for whoever receives the
                                            // result after this step.
                                            List<Message2> messages = new ArrayList<>(result.msgList);
                                            // Rows are written in reverse of the server order.
                                            // getLocalMessages orders by MessageAdapter._id, so
                                            // these two orderings have to be kept in step.
                                            Collections.reverse(messages);
                                            com.raizlabs.android.dbflow.structure.b.a.c.a(FlowManager.M(Message2.class))
                                                    .e(messages)
                                                    .GO()
                                                    .a(wrapper);
                                        }
                                    });

                        }
                    }
                });
    }

    public static p<List<MessageItemResp>> getProductList(String carNoType) {
        return RetrofitClient.getService(UserApiService.class)
                .getFreightMsg(new MessageListReq(carNoType, "YOUR_APP_KEY", "YOUR_APP_SECRET"))
                .a(ResponseTransformer.newInstance(MessageItemResp.class));
    }

    public static p<WhichProductCanUserRes> getWhichProductCanUse(CreditProductReq model) {
        return RetrofitClient.getService(UserApiService.class)
                .whichProductCanUse(model)
                .a(ResponseTransformer.newInstance(WhichProductCanUserRes.class));
    }

    public static p<PopupNoticeResp> getProductInfo(CreditProductReq model) {
        return RetrofitClient.getService(UserApiService.class)
                .popCreditRemind(model)
                .a(ResponseTransformer.newInstance(PopupNoticeResp.class));
    }

    public static p<DynamicUrlResp> getServiceInfo(CreditCustomerReq model) {
        return RetrofitClient.getService(UserApiService.class)
                .queryAliUrl(model)
                .a(ResponseTransformer.newInstance(DynamicUrlResp.class));
    }

    public static p<List<MessageItemResp>> getProductCategories() {
        return RetrofitClient.getService(UserApiService.class)
                .querySeriousMsg(new BaseReq())
                .a(ResponseTransformer.newInstance(MessageItemResp.class));
    }

    /**
     * Reads Message2 rows ordered by MessageAdapter._id. See syncMessages for the order in which
     * rows are written.
     */
    public static p<List<Message2>> getLocalMessages() {
        return com.raizlabs.android.dbflow.c.a.c.a(com.raizlabs.android.dbflow.sql.language.p.b()
                .R(Message2.class)
                .a(n.b(MessageAdapter._id).Gx())
                .fJ(100))
                .FU()
                .f(io.reactivex.h.a_2.Lu())
                .e(io.reactivex.a.b.a_2.KC())
                .aG(Collections.<Message2>emptyList());
    }

    public static p<AppConfig> getVersionInfo() {
        return RetrofitClient.getService(UserApiService.class)
                .getVersionInfo(new BaseReq())
                .a(ResponseTransformer.newInstance(AppConfig.class))
                .d(new io.reactivex.d.f<AppConfig>() {
                    @Override
                    public void accept(AppConfig config) throws Exception {
                        cacheVersion(config);
                    }

                    // The config is kept both in the session and on disk under
                    // "GetVersionInfoResp". getCachedVersionInfo must use the same key, class and
                    // store name to read it back.
                    private void cacheVersion(AppConfig config) throws Exception {
                        SessionManager.getInstance().setAppConfig(config);
                        PageDataStore store = new PageDataStore(AppContext.getContext(), "");
                        store.put("GetVersionInfoResp", config, AppConfig.class);
                    }
                });
    }

    public static p<PrivacyPolicyInfo> getNoticeList() {
        return RetrofitClient.getService(UserApiService.class)
                .getPrivacyPolicy(new BaseReq())
                .a(ResponseTransformer.newInstance(PrivacyPolicyInfo.class));
    }

    /**
     * Reads back only what cacheVersion in getVersionInfo stored. The key and store name here must
     * match the ones used there.
     */
    public static AppConfig getCachedVersionInfo() {
        PageDataStore store = new PageDataStore(AppContext.getContext(), "");
        return store.get("GetVersionInfoResp", AppConfig.class);
    }

    public static p<CurrentTimeInfo> getCarInfo() {
        return RetrofitClient.getService(UserApiService.class)
                .getCurrentLongTime(new BaseReq())
                .a(ResponseTransformer.newInstance(CurrentTimeInfo.class));
    }

    public static p<PayChannelsResp> getServiceStatus() {
        return RetrofitClient.getService(UserApiService.class)
                .queryPayType(new BaseReq())
                .a(ResponseTransformer.newInstance(PayChannelsResp.class));
    }

    public static p<SingletonInstance> getResult(CertReq certReq) {
        ResponseTransformer responseTransformer = ResponseTransformer.newInstance(SingletonInstance.class);
        return RetrofitClient.getService(UserApiService.class)
                .verifyFace(certReq)
                .a(responseTransformer);
    }
}
