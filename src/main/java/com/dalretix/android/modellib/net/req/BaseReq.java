/*
 * Supplies the base of every request body in this package. It sets fixed version, OS and app-type
 * fields. It also copies the session token when each request is built.
 */
package com.dalretix.android.modellib.net.req;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Every subclass constructor calls this one implicitly. So every request picks up the common
 * fields without extra code.
 */
public class BaseReq {

    public static final String REQ_PARAM_KEY = "data";

    /**
     * 版本号
     */
    @SerializedName("version")
    public String version = "1.0";

    /**
     * 系统类型
     */
    @SerializedName("osType")
    public String osType = "a";

    /**
     * 应用类型
     */
    @SerializedName("appType")
    public String appType = "bu";

    /**
     * 登录凭证
     */
    @SerializedName("token")
    public String token;

    /**
     * The token is captured once, when the object is built. A request created before login and
     * sent after it carries no token.
     */
    public BaseReq() {
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        // A missing session leaves token null instead of failing.
        if (userInfo != null) {
            this.token = userInfo.token;
        }
    }


}
