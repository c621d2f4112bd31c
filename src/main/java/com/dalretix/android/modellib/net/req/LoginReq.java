/*
 * Builds request bodies for registration, login, phone number replacement and password change,
 * through static factories over two private constructors. Each factory decides which fields stay
 * null. The V2 login factories also fill in the Android release string and the device model from
 * android.os.Build at the moment they are called. Callers cannot construct the object directly, so
 * every instance comes from one of these factories.
 */
package com.dalretix.android.modellib.net.req;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class LoginReq extends BaseReq {
    @SerializedName("telphone")
    public String telphone;
    @SerializedName("verifyCode")
    public String verifyCode;
    @SerializedName("password")
    public String password;
    @SerializedName("registrationId")
    public String registrationId;

    @SerializedName("appVersion")
    public String appVersion;
    @SerializedName("systemVersion")
    public String systemVersion;
    @SerializedName("mobileBrand")
    public String mobileBrand;


    /**
     * 注册
     *
     * @param verifyCode 验证码
     * @param telphone   手机号
     * @param password   密码
     */
    public static LoginReq newForRegister(String telphone, String verifyCode, String password, String registrationId) {
        // Registration and password login both use the four-argument constructor, so appVersion,
        // systemVersion and mobileBrand stay null.
        return new LoginReq(telphone, verifyCode, password, registrationId);
    }

    /**
     * 登录(密码登录)
     *
     * @param telphone 手机号
     * @param password 密码
     */
    public static LoginReq newForLoginByPassword(String telphone, String password, String registrationId) {
        // verifyCode is null, so the body carries the password and no code.
        return new LoginReq(telphone, null, password, registrationId);
    }

    /**
     * 登录(短信登录)
     *
     * @param telphone   手机号
     * @param verifyCode 验证码
     */
    public static LoginReq newForLoginByVerifyCode(String telphone, String verifyCode, String registrationId) {
        return new LoginReq(telphone, verifyCode, null, registrationId);
    }

    /**
     * 登录(密码登录)，附带系统版本与机型
     *
     * @param telphone 手机号
     * @param password 密码
     */
    public static LoginReq newForLoginByPasswordV2(String telphone, String password, String registrationId, String appVersion) {
        // Reads the device's Android release and model at call time; the caller supplies only the
        // app version.
        return new LoginReq(telphone, null, password, appVersion, Build.VERSION.RELEASE, Build.MODEL, registrationId);
    }

    /**
     * 登录(短信登录)，附带系统版本与机型
     *
     * @param telphone   手机号
     * @param verifyCode 验证码
     */
    public static LoginReq newForLoginByVerifyCodeV2(String telphone, String verifyCode, String registrationId, String appVersion) {
        return new LoginReq(telphone, verifyCode, null, appVersion, Build.VERSION.RELEASE, Build.MODEL, registrationId);
    }

    /**
     * 替换手机号
     *
     * @param telphone   新手机号
     * @param verifyCode 验证码
     */

    public static LoginReq newForReplaceTelphone(String telphone, String verifyCode) {
        // Only the phone number and the code are set; registrationId is null, unlike in the login
        // factories.
        return new LoginReq(telphone, verifyCode, null, null);
    }

    /**
     * 修改密码
     *
     * @param telphone    手机号
     * @param oldPwd_4md5 密码
     */
    public static LoginReq newForModifyPwd(String telphone, String oldPwd_4md5) {
        // Uses the seven-argument constructor with nulls, so only telphone and password are set;
        // oldPwd_4md5 goes into the password field.
        return new LoginReq(telphone, null, oldPwd_4md5, null, null, null, null);
    }

    private LoginReq(String telphone, String verifyCode, String password, String registrationId) {
        this.telphone = telphone;
        this.verifyCode=verifyCode;
        this.password = password;
        this.registrationId = registrationId;
    }

    /**
     * registrationId is the last parameter here but the fourth in the four-argument constructor,
     * so a call moved between the two must reorder its arguments.
     */
    private LoginReq(String telphone, String verifyCode, String password, String appVersion, String systemVersion, String mobileBrand, String registrationId) {
        this.telphone = telphone;
        this.verifyCode=verifyCode;
        this.password = password;
        this.registrationId = registrationId;

        this.appVersion = appVersion;
        this.systemVersion = systemVersion;
        this.mobileBrand = mobileBrand;
    }

}
