package com.dalretix.android.module.fregithageloan.network;

import android.app.Activity;

import com.dalretix.android.modellib.net.ErrorMessages;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

/**
 * Observer of the freight API calls. A success reaches onResult (which passes it on to onResponse);
 * an error closes the host's loading dialog and shows the server's or the network's message.
 */
public class BaseObserver<T> implements SingleObserver<T> {

    private final Activity activity;

    public BaseObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {
        onResult(t);
    }

    public void onResult(T t) {
        onResponse(t);
    }

    public void onResponse(T t) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (activity instanceof FreightBaseAcitivity) {
            ((FreightBaseAcitivity) activity).dismissLoading();
        } else if (activity instanceof BaseLoadingActivity) {
            ((BaseLoadingActivity) activity).dismissLoading();
        }
        if (e instanceof HttpException) {
            LoanHelper.handleHttpError(e);
        } else {
            ToastUtils.showToast(ErrorMessages.getErrorMessage(e));
        }
    }
}
