/*
 * Holds the mutable server address and the URLs derived from it; setHost rebuilds the API base and
 * both agreement page URLs, and RetrofitClient reads getUrl when it builds its client.
 */
package com.dalretix.android.modellib.net;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.baselibs.util.Md5Utils;

public class ServerConfig {

    public static final String[] hosts ={"203.0.113.1","203.0.113.2","server.example"};

    private static String URL = "http://203.0.113.2:8080/app/";

    public static String host = "203.0.113.2";



    public static String agreementBwUrl = "http://203.0.113.2:8080/app/static/html/agreementBw.html";
    public static String agreementZcUrl = "http://203.0.113.2:8080/app/static/html/agreementZc.html";

    public static void setHost(String host){

        ServerConfig.host = host;
        // Only the third entry of hosts uses HTTPS without a port; any other host gets HTTP on
        // port 8080, with the same /app/ path.
        if ("server.example".equals(host)){
            ServerConfig.URL= String.format("https://%s/app/" ,host);
        }else{
            ServerConfig.URL= String.format("http://%s:8080/app/" ,host);
        }

        ServerConfig.agreementZcUrl = URL +"static/html/agreementZc.html";
        ServerConfig.agreementBwUrl = URL +"static/html/agreementBw.html";
    }

    public static String getUrl() {
        return URL;
    }

    public static String getVehicleListUrl() {
        // The openid is the MD5 hex of this prefix plus the user id, or of the prefix alone when
        // no user is stored.
        StringBuilder builder = new StringBuilder("YOUR_OPENID_PREFIX");
        final UserInfo user = SessionManager.getInstance().getUserInfo();
        if (user != null) {
            builder.append(user.userId);
        }

        return String.format("https://mwz.autohome.com.cn/h5/vehicle/list?platformid=YOUR_PLATFORM_ID&openid=%s", Md5Utils.md5Hex(builder.toString()));
    }
}
