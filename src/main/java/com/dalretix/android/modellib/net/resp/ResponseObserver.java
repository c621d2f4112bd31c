/*
 * Base SingleObserver whose onSubscribe and onSuccess do nothing until overridden. onError logs
 * the throwable with XLog, then hands the text from ErrorMessages.getErrorMessage to the abstract
 * onError(String).
 */
package com.dalretix.android.modellib.net.resp;

import com.elvishew.xlog.XLog;
import com.dalretix.android.modellib.net.ErrorMessages;

import io.reactivex.disposables.Disposable;

public abstract class ResponseObserver<T> implements io.reactivex.SingleObserver<T> {

	@Override
	public void onSubscribe(Disposable d) {
	}

	@Override
	public void onSuccess(T t) {
	}

	@Override
	public void onError(Throwable e) {
		XLog.e(e);
		onError(ErrorMessages.getErrorMessage(e));
	}

	public abstract void onError(String errMsg);
}
