package cn.org.bjca.anysign.android.api.core.info;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a recognition request (JSON) to the handwriting-recognition server and returns its JSON
 * reply ({label, values[]}). The server address is not part of this SDK: with serverUrl unset
 * there is no request and null is returned, which the caller reads as "not recognized".
 */
public final class CryptoUtil {

    /** Recognition service address, e.g. "https://host/ocr"; the appId goes as a query parameter. */
    public static String serverUrl;

    private CryptoUtil() {
    }

    public static Object request(String appId, String json) {
        if (serverUrl == null || serverUrl.length() == 0) {
            Log.w("CryptoUtil", "no recognition server set");
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl + "?appId=" + URLEncoder.encode(appId == null ? "" : appId, "UTF-8")).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.w("CryptoUtil", "recognition request failed", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
