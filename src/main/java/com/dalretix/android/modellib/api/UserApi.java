/*
 * Static entry points for account, session, message, configuration and payment calls, each
 * building a UserApiService request through RetrofitClient and composing it with a
 * ResponseTransformer for the expected payload type. Calls that end in a signed-in user (register,
 * the logins, password recovery and changes, getUserInfo) share userInfoMapper and userInfoSaver,
 * so the session and the per-user database switch happen before subscribers see the user. The
 * per-user database is then where syncMessages writes and getLocalMessages reads messages.
 * getVersionInfo writes the config to the session and a PageDataStore entry that
 * getCachedVersionInfo reads back later.
 */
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
import com.raizlabs.android.dbflow.sql.language.OrderBy;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UserApi {
    /**
     * Unwraps the UserInfo carried in a UserInfoResult so the account chains emit the user itself
     * rather than the wrapper.
     */
    private static final io.reactivex.functions.Function<UserInfoResult, UserInfo> userInfoMapper = new io.reactivex.functions.Function<UserInfoResult, UserInfo>() {
        @Override
        public UserInfo apply(UserInfoResult userInfoResult) throws Exception {
            return userInfoResult.userInfo;
        }
    };

    /**
     * Shared success hook for every chain that returns a signed-in user; nothing is persisted
     * unless the upstream request succeeded.
     */
    private static final io.reactivex.functions.Consumer<UserInfo> userInfoSaver = new io.reactivex.functions.Consumer<UserInfo>() {
        @Override
        public void accept(UserInfo userInfo) throws Exception {
            // The session is stored first, then the database is switched to the one keyed by the
            // user id as a string, e.g. userId 42 selects "42".
            SessionManager.getInstance().saveUserInfo(userInfo);
            DatabaseInitializer.switchUserDatabase(String.valueOf(userInfo.userId));
        }
    };

    /**
     * Requests a code to be sent to phoneNo; msgType is passed through to VerifyCodeReq unchanged,
     * and the result carries no data beyond success or failure.
     */
    public static Single<SingletonInstance> getVerifyCode(String phoneNo, int msgType) {
        ResponseTransformer transformer = ResponseTransformer.newInstance(SingletonInstance.class);
        return RetrofitClient.createService(UserApiService.class)
                .getVerifyCode(VerifyCodeReq.newForGetVerifyCode(phoneNo, msgType))
                .compose(transformer);
    }

    /**
     * On success the new account becomes the current session through userInfoSaver, exactly like a
     * login.
     */
    public static Single<UserInfo> register(String phoneNo, String password, String verifyCode, String phoneAddr) {
        ResponseTransformer transformer = ResponseTransformer.newInstance(UserInfoResult.class);
        return RetrofitClient.createService(UserApiService.class)
                .register(LoginReq.newForRegister(phoneNo, password, verifyCode, phoneAddr))
                .compose(transformer)
                .map(userInfoMapper)
                .doOnSuccess(userInfoSaver);
    }

    /**
     * Same shape as register but built with the password-login request; identifyCode and phoneAddr
     * go into the LoginReq unchanged.
     */
    public static Single<UserInfo> loginByPasswordV2(String phoneNo, String password, String identifyCode, String phoneAddr) {
        ResponseTransformer transformer = ResponseTransformer.newInstance(UserInfoResult.class);
        return RetrofitClient.createService(UserApiService.class)
                .loginByPassword(LoginReq.newForLoginByPasswordV2(phoneNo, password, identifyCode, phoneAddr))
                .compose(transformer)
                .map(userInfoMapper)
                .doOnSuccess(userInfoSaver);
    }

    /**
     * Identical chain to loginByPasswordV2 except for the endpoint and the LoginReq factory, so
     * both leave the session and database in the same state.
     */
    public static Single<UserInfo> loginByVerifyCodeV2(String phoneNo, String password, String identifyCode, String phoneAddr) {
        ResponseTransformer transformer = ResponseTransformer.newInstance(UserInfoResult.class);
        return RetrofitClient.createService(UserApiService.class)
                .loginByVerifyCode(LoginReq.newForLoginByVerifyCodeV2(phoneNo, password, identifyCode, phoneAddr))
                .compose(transformer)
                .map(userInfoMapper)
                .doOnSuccess(userInfoSaver);
    }

    /**
     * This call goes to the getBackPassword endpoint. It ends like a login: the returned user
     * becomes the current session.
     */
    public static Single<UserInfo> getBackPassword(String phoneNo, String password, String identifyCode) {
        ResponseTransformer transformer = ResponseTransformer.newInstance(UserInfoResult.class);
        // Uses the LoginReq factory without a phone address, unlike the V2 login calls.
        return RetrofitClient.createService(UserApiService.class)
                .getBackPassword(LoginReq.newForLoginByPassword(phoneNo, password, identifyCode))
                .compose(transformer)
                .map(userInfoMapper)
                .doOnSuccess(userInfoSaver);
    }

    /**
     * The 3-second timeout and onErrorReturnItem turn a slow or failed request into success, so
     * the local session is cleared in every case; the returned Single does not signal an error
     * when the server call fails.
     */
    public static Single<SingletonInstance> logout() {
        return RetrofitClient.createService(UserApiService.class).logout(new BaseReq())
                .compose(ResponseTransformer.newInstance(SingletonInstance.class))
                .timeout(3L, TimeUnit.SECONDS)
                .onErrorReturnItem(SingletonInstance.getInstance())
                .doOnSuccess(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // 当HTTP请求提交后，清空用户缓存
                        SessionManager.getInstance().logout();
                    }
                });
    }

    /**
     * Only reports success or failure; unlike modifyPwdV1 and modifyPwdV2 it does not touch the
     * stored session.
     */
    public static Single<SingletonInstance> modifyPassword(String oldPass, String newPass) {
        return RetrofitClient.createService(UserApiService.class)
                .modifyPassword(LoginReq.newForModifyPwd(oldPass, newPass))
                .compose(ResponseTransformer.newInstance(SingletonInstance.class));
    }

    /**
     * Validates a code without logging in; the telphone and msgType should match those used in
     * getVerifyCode.
     */
    public static Single<SingletonInstance> checkVerifyCode(String telphone, int msgType, String verifyCode) {
        return RetrofitClient.createService(UserApiService.class)
                .checkVerifyCode(VerifyCodeReq.newForCheckVerifyCode(telphone, msgType, verifyCode))
                .compose(ResponseTransformer.newInstance(SingletonInstance.class));
    }

    /**
     * After the server accepts the new number, the locally stored user is updated so the session
     * shows it without another getUserInfo call.
     */
    public static Single<SingletonInstance> bindPhone(String telphone, String password, String phoneAddr, String verifyCode) {
        return RetrofitClient.createService(UserApiService.class)
                .replaceTelphone(new ReplaceTelphoneReq(telphone, password, phoneAddr, verifyCode))
                .compose(ResponseTransformer.newInstance(SingletonInstance.class))
                .doOnSuccess(new io.reactivex.functions.Consumer<SingletonInstance>() {
                    @Override
                    public void accept(SingletonInstance response) throws Exception {
                        // querySingle reads the first stored UserInfo row; it runs on whichever
                        // thread delivers the success.
                        UserInfo userInfo = com.raizlabs.android.dbflow.sql.language.SQLite.select()
                                .from(UserInfo.class)
                                .querySingle();
                        // With no stored user the server change still succeeds, but no local
                        // record is created.
                        if (userInfo != null) {
                            userInfo.telphone = telphone;
                            SessionManager.getInstance().saveUserInfo(userInfo);
                        }
                    }
                });
    }

    /**
     * Same LoginReq as modifyPassword but sent to setPassword, and the returned user replaces the
     * session through userInfoSaver.
     */
    public static Single<UserInfo> modifyPwdV1(String oldPass, String newPass) {
        return RetrofitClient.createService(UserApiService.class)
                .setPassword(LoginReq.newForModifyPwd(oldPass, newPass))
                .compose(ResponseTransformer.newInstance(UserInfoResult.class))
                .map(userInfoMapper)
                .doOnSuccess(userInfoSaver);
    }

    /**
     * Differs from modifyPwdV1 only in the endpoint; both save the returned user and switch the
     * user database.
     */
    public static Single<UserInfo> modifyPwdV2(String oldPass, String newPass) {
        return RetrofitClient.createService(UserApiService.class)
                .setPasswordForPwd(LoginReq.newForModifyPwd(oldPass, newPass))
                .compose(ResponseTransformer.newInstance(UserInfoResult.class))
                .map(userInfoMapper)
                .doOnSuccess(userInfoSaver);
    }

    /**
     * Refreshes the current user from the server and stores it again, which also re-selects that
     * user's database.
     */
    public static Single<UserInfo> getUserInfo() {
        return RetrofitClient.createService(UserApiService.class)
                .getUserInfo(new BaseReq())
                .compose(ResponseTransformer.newInstance(UserInfoResult.class))
                .map(userInfoMapper)
                .doOnSuccess(userInfoSaver);
    }

    /**
     * Unlike the login calls, the AuthResponse is returned whole, and the session changes only for
     * one result code.
     */
    public static Single<AuthResponse> authByThirdParty(String appId, String cardCode, String cardType){
        return RetrofitClient.createService(UserApiService.class)
                .authUserInfoFromCore(new AuthUserInfoReq(appId, cardCode, cardType))
                .compose(ResponseTransformer.newInstance(AuthResponse.class))
                .doOnSuccess(new io.reactivex.functions.Consumer<AuthResponse>() {
                    @Override
                    public void accept(AuthResponse authResponse) throws Exception {
                        onAuthResult(authResponse);
                    }

                    void onAuthResult(AuthResponse authResponse) throws Exception {
                        // The session and database switch happen only when authResult is 0; any
                        // other value passes through to the subscriber with the session left as it
                        // was.
                        if (authResponse.authResult == 0) {
                            UserInfo userInfo = authResponse.userInfo;
                            SessionManager.getInstance().saveUserInfo(userInfo);
                            DatabaseInitializer.switchUserDatabase(String.valueOf(userInfo.userId));
                        }
                    }
                });
    }

    /**
     * Same success handling as authByThirdParty, but the request carries a login name and
     * password.
     */
    public static Single<AuthResponse> authByAccount(String loginName, String loginPass) {
        return RetrofitClient.createService(UserApiService.class)
                .autoAuthUserInfoFromCore(new AutoAuthUserInfoReq(loginName, loginPass))
                .compose(ResponseTransformer.newInstance(AuthResponse.class))
                .doOnSuccess(new io.reactivex.functions.Consumer<AuthResponse>() {
                    @Override
                    public void accept(AuthResponse authResponse) throws Exception {
                        onAuthResult(authResponse);
                    }

                    void onAuthResult(AuthResponse authResponse) throws Exception {
                        if (authResponse.authResult == 0) {
                            UserInfo userInfo = authResponse.userInfo;
                            SessionManager.getInstance().saveUserInfo(userInfo);
                            DatabaseInitializer.switchUserDatabase(String.valueOf(userInfo.userId));
                        }
                    }
                });
    }

    /**
     * Returns the IdCardInfo payload for a phone number without storing anything locally.
     */
    public static Single<IdCardInfo> getIdCardInfoByPhone(String telphone) {
        return RetrofitClient.createService(UserApiService.class)
                .authUserInfoByTelphone(new TelphoneReq(telphone))
                .compose(ResponseTransformer.newInstance(IdCardInfo.class));
    }

    /**
     * Plain pass-through of the car list; no caching.
     */
    public static Single<MyCarListResponse> queryMyCarList() {
        return RetrofitClient.createService(UserApiService.class)
                .queryMyCarList(new BaseReq())
                .compose(ResponseTransformer.newInstance(MyCarListResponse.class));
    }

    /**
     * dateValue goes into MessageBoxReq unchanged; received messages are written to the current
     * user database, the same one getLocalMessages reads.
     */
    public static Single<MessageListResult> syncMessages(String dateValue) {
        return RetrofitClient.createService(UserApiService.class)
                .queryMessageBox(new MessageBoxReq(dateValue))
                .compose(ResponseTransformer.newInstance(MessageListResult.class))
                .doOnSuccess(new io.reactivex.functions.Consumer<MessageListResult>() {
                    @Override
                    public void accept(final MessageListResult result) throws Exception {
                        // A null or empty msgList skips the transaction entirely, so no empty
                        // write is opened.
                        if (!CollectionUtils.isEmpty(result.msgList)) {
                            FlowManager.getDatabase(UserDatabase.class)
                                    .executeTransaction(new com.raizlabs.android.dbflow.structure.database.transaction.ITransaction() {
                                        @Override
                                        public void execute(com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
                                            // A copy is reversed so the server's first message is
                                            // stored last; result.msgList itself keeps server
                                            // order for the subscriber.
                                            List<Message2> messages = new ArrayList<>(result.msgList);
                                            Collections.reverse(messages);
                                            com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(Message2.class))
                                                    .addAll(messages)
                                                    .build()
                                                    .execute(wrapper);
                                        }
                                    });

                        }
                    }
                });
    }

    /**
     * The list is returned directly; unlike syncMessages nothing is saved to the database.
     */
    public static Single<List<MessageItemResp>> getFreightMessages(String carNoType) {
        return RetrofitClient.createService(UserApiService.class)
                .getFreightMsg(new MessageListReq(carNoType, "YOUR_APP_KEY", "YOUR_APP_SECRET"))
                .compose(ResponseTransformer.newInstance(MessageItemResp.class));
    }

    /**
     * The caller builds the CreditProductReq; it is sent as given.
     */
    public static Single<WhichProductCanUserRes> getWhichProductCanUse(CreditProductReq model) {
        return RetrofitClient.createService(UserApiService.class)
                .whichProductCanUse(model)
                .compose(ResponseTransformer.newInstance(WhichProductCanUserRes.class));
    }

    /**
     * Shares the request type with getWhichProductCanUse but returns the popup notice payload.
     */
    public static Single<PopupNoticeResp> getCreditRemind(CreditProductReq model) {
        return RetrofitClient.createService(UserApiService.class)
                .popCreditRemind(model)
                .compose(ResponseTransformer.newInstance(PopupNoticeResp.class));
    }

    /**
     * Sends the caller's CreditCustomerReq and returns the URL payload as received.
     */
    public static Single<DynamicUrlResp> getAliUrl(CreditCustomerReq model) {
        return RetrofitClient.createService(UserApiService.class)
                .queryAliUrl(model)
                .compose(ResponseTransformer.newInstance(DynamicUrlResp.class));
    }

    /**
     * Pass-through list of notice messages; no local storage.
     */
    public static Single<List<MessageItemResp>> getNoticeMessages() {
        return RetrofitClient.createService(UserApiService.class)
                .querySeriousMsg(new BaseReq())
                .compose(ResponseTransformer.newInstance(MessageItemResp.class));
    }

    /**
     * Reads at most 100 messages, highest _id first, on the io scheduler and delivers them on the
     * main thread; any database error yields an empty list instead of an error.
     */
    public static Single<List<Message2>> getLocalMessages() {
        return com.raizlabs.android.dbflow.rx2.language.RXSQLite.rx(com.raizlabs.android.dbflow.sql.language.SQLite.select()
                .from(Message2.class)
                .orderBy(OrderBy.fromProperty(MessageAdapter._id).descending())
                .limit(100))
                .queryList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturnItem(Collections.<Message2>emptyList());
    }

    /**
     * Fetches the app config and, on success, keeps it in the session and in the page store so
     * getCachedVersionInfo can return it without a network call.
     */
    public static Single<AppConfig> getVersionInfo() {
        return RetrofitClient.createService(UserApiService.class)
                .getVersionInfo(new BaseReq())
                .compose(ResponseTransformer.newInstance(AppConfig.class))
                .doOnSuccess(new io.reactivex.functions.Consumer<AppConfig>() {
                    @Override
                    public void accept(AppConfig config) throws Exception {
                        cacheVersion(config);
                    }

                    // The store name and the "GetVersionInfoResp" key must match
                    // getCachedVersionInfo, or the cached value will not be found.
                    private void cacheVersion(AppConfig config) throws Exception {
                        SessionManager.getInstance().setAppConfig(config);
                        PageDataStore store = new PageDataStore(AppContext.getContext(), "");
                        store.put("GetVersionInfoResp", config, AppConfig.class);
                    }
                });
    }

    /**
     * Pass-through of the privacy policy payload; not cached.
     */
    public static Single<PrivacyPolicyInfo> getPrivacyPolicy() {
        return RetrofitClient.createService(UserApiService.class)
                .getPrivacyPolicy(new BaseReq())
                .compose(ResponseTransformer.newInstance(PrivacyPolicyInfo.class));
    }

    /**
     * Synchronous read of the config saved by getVersionInfo; what it returns before any
     * successful fetch depends on PageDataStore.get.
     */
    public static AppConfig getCachedVersionInfo() {
        PageDataStore store = new PageDataStore(AppContext.getContext(), "");
        return store.get("GetVersionInfoResp", AppConfig.class);
    }

    /**
     * Returns the server's current time payload; no local adjustment is made.
     */
    public static Single<CurrentTimeInfo> getServerTime() {
        return RetrofitClient.createService(UserApiService.class)
                .getCurrentLongTime(new BaseReq())
                .compose(ResponseTransformer.newInstance(CurrentTimeInfo.class));
    }

    /**
     * Pass-through list of payment channels.
     */
    public static Single<PayChannelsResp> queryPayChannels() {
        return RetrofitClient.createService(UserApiService.class)
                .queryPayType(new BaseReq())
                .compose(ResponseTransformer.newInstance(PayChannelsResp.class));
    }

    /**
     * The caller's CertReq is sent as given; only success or failure comes back.
     */
    public static Single<SingletonInstance> verifyFace(CertReq certReq) {
        ResponseTransformer responseTransformer = ResponseTransformer.newInstance(SingletonInstance.class);
        return RetrofitClient.createService(UserApiService.class)
                .verifyFace(certReq)
                .compose(responseTransformer);
    }
}
