/*
 * Hook asked about each non-zero response code; returning true marks the error as handled.
 */
package com.dalretix.android.modellib.net.resp;

public interface ResponseErrorInterceptor {

    /**
     * 由{@link ResponseTransformer#apply(io.reactivex.Single)}调用，不能进行长时间的任务
     */
    boolean onRespError(int errCode, String errMsg);

}
