/*
 * Turns a Single of the server's ResultResp envelope into a Single of its data, and fails with
 * ApiError when the code is non-zero. The request is subscribed on the io scheduler and the result
 * is delivered on the Android main thread. Before failing, every registered interceptor sees the
 * code and message. If any of them returns true, the ApiError carries an empty message instead of
 * the server's.
 */
package com.dalretix.android.modellib.net.resp;

import com.dalretix.android.modellib.net.ApiError;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 转换所有返回数据，主要进行了错误码的拦截
 *
 */

public class ResponseTransformer<T> implements SingleTransformer<ResultResp<T>, T> {

    /**
     * One transformer is cached per Type; it has no fields, so streams sharing it share no state.
     */
    private static Map<Type, ResponseTransformer> map = new HashMap<Type, ResponseTransformer>();

    public static <R> ResponseTransformer<R> newInstance(Type type) {
        ResponseTransformer<R> newInstance = map.get(type);
        if (newInstance == null) {
            newInstance = new ResponseTransformer<R>();
            map.put(type, newInstance);
        }
        return newInstance;
    }

    private ResponseTransformer() {}

    @Override
    public SingleSource<T> apply(Single<ResultResp<T>> respSingle) {

        return respSingle
        		.subscribeOn(Schedulers.io())
                .flatMap(new Function<ResultResp<T>, SingleSource<? extends T
                        >>() {
                    @Override
                    public SingleSource<? extends T> apply(ResultResp<T> resp) throws Exception {
                        int errCode = resp.code;
                        if (errCode == 0) {
                            return Single.just(resp.data);
                        } else {
                            boolean consumed = false;
                            // Iterates a copy, so an interceptor that registers or unregisters
                            // during the loop cannot disturb it.
                            for (ResponseErrorInterceptor interceptors : new ArrayList<ResponseErrorInterceptor>(ResponseErrorInterceptorRegistry
                                    .getInstance().getRespErrorInterceptorList())
                                    ) {
                                // The non-short-circuit |= calls every interceptor even after one
                                // returns true; e.g. false, true, false gives consumed = true.
                                consumed |= interceptors.onRespError(errCode,
                                        resp.msg);
                            }
                            if (consumed) {
                                throw new ApiError(errCode, "");
                            } else {
                                throw new ApiError(errCode, resp.msg);
                            }
                        }
                    }
                })
		        .observeOn(AndroidSchedulers.mainThread());
    }

}
