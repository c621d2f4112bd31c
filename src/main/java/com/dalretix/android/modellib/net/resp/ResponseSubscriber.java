/*
 * Base Flowable subscriber. onNext does nothing until overridden, onError logs the throwable and
 * converts it to a message for onError(String), and onComplete only logs.
 */
package com.dalretix.android.modellib.net.resp;

import com.elvishew.xlog.XLog;
import com.dalretix.android.modellib.net.ErrorMessages;

abstract public class ResponseSubscriber<T> extends io.reactivex.subscribers.DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable throwable) {
        XLog.e(throwable);
        onError(ErrorMessages.getErrorMessage(throwable));
    }

    abstract public void onError(String errMsg);

    @Override
    public void onComplete() {
        // Logs at error level through XLog.e even when the stream completes normally.
        XLog.e("onComplete");

    }
}
