/*
 * Process-wide list of error interceptors, kept synchronized; ResponseTransformer copies it on
 * each failed response and calls every entry in turn.
 */
package com.dalretix.android.modellib.net.resp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResponseErrorInterceptorRegistry {

    private List<ResponseErrorInterceptor> respErrorInterceptorList = Collections
            .synchronizedList(new ArrayList<ResponseErrorInterceptor>());

    /**
     * Created on the first getInstance call, when the holder class initializes.
     */
    private static class SingletonHolder {
        public static ResponseErrorInterceptorRegistry sInstance = new ResponseErrorInterceptorRegistry();
    }

    public static ResponseErrorInterceptorRegistry getInstance() {
        return SingletonHolder.sInstance;
    }

    public void addRespErrorInterceptor(ResponseErrorInterceptor interceptor) {
        // A second add of an equal interceptor is ignored, so each one runs at most once per
        // error.
        if (!respErrorInterceptorList.contains(interceptor)) {
            respErrorInterceptorList.add(interceptor);
        }
    }

    public void removeRespErrorInterceptor(ResponseErrorInterceptor interceptor) {
        if (respErrorInterceptorList.contains(interceptor)) {
            respErrorInterceptorList.remove(interceptor);
        }
    }

    /**
     * Returns the live list, not a copy; ResponseTransformer copies it before iterating.
     */
    public List<ResponseErrorInterceptor> getRespErrorInterceptorList() {
        return respErrorInterceptorList;
    }
}
