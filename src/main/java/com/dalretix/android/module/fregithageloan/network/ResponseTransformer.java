package com.dalretix.android.module.fregithageloan.network;

import com.dalretix.android.modellib.net.ApiError;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

/**
 * Unwraps BaseResponse to its data, failing with an ApiError when the code is not SUCCESS, and
 * runs the call on the io thread with the answer on the main thread.
 */
public class ResponseTransformer<T> implements SingleTransformer<BaseResponse<T>, T> {

    /** The type names the payload (the element type for lists); it is not needed to unwrap. */
    public static <T> ResponseTransformer<T> of(Type type) {
        return new ResponseTransformer<>();
    }

    @Override
    public SingleSource<T> apply(Single<BaseResponse<T>> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .map(new Function<BaseResponse<T>, T>() {
                    @Override
                    public T apply(BaseResponse<T> resp) {
                        if (!resp.isSuccess()) {
                            throw new ApiError(-1, resp.message);
                        }
                        return resp.data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
