/*
 * Drives the SMS code button of a payment signing flow. It checks the phone number, requests a
 * code with the PaymentOrderReq, and only when a code comes back runs a 60-second countdown that
 * keeps the button disabled. The counting flag links the request observer, the countdown and the
 * phone field's text watcher, and both streams end when the host reaches DESTROY. bindViews must
 * run before sendCode. The returned code itself is passed to the callback.
 */
package com.dalretix.android.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.net.req.PaymentOrderReq;
import com.dalretix.android.modellib.net.resp.RandomCodeResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.baselibs.fragment.BaseFragment;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SmsCodeController {
    private boolean inFragment;//true, 宿主类型为Fragment，否则为Activity

    private Context mContext;
    private BaseActivity activity;
    private BaseFragment fragment;

    private TextView sendButton;
    private TextView phoneInput;

    /**
     * Optional; every call site checks it for null.
     */
    private SmsCodeCallback callback;

    private int sendTextRes;
    private int resendFormatRes;

    /**
     * True while a request or countdown runs; during that time the text watcher leaves the button
     * disabled.
     */
    private boolean counting;

    public SmsCodeController(BaseActivity activity) {
        this.activity = activity;
        this.inFragment = false;
        this.mContext = activity;
    }


    @SuppressLint("SetTextI18n")
    public void bindViews(@NonNull TextView send, @Nullable TextView phone) {
        this.sendButton = send;
        this.phoneInput = phone;

        sendTextRes = R.string.send_sms_code;
        resendFormatRes = R.string.resend_sms_code_format;

        // With no phone field, an internal TextView holding 11 characters is used, so the length
        // checks pass and the button starts enabled.
        if (phoneInput == null) {
            phoneInput = new TextView(mContext);
            phoneInput.setText("00000000000");
        }

        sendButton.setEnabled(phoneInput.length() > 0);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped while counting, so typing cannot re-enable the button early.
                if (!counting) {
                    sendButton.setEnabled(s.length() > 0);
                }
            }
        });
    }

    public void setCallback(SmsCodeCallback callback) {
        this.callback = callback;
    }

    public void sendCode(String phone, String confirmCode, PaymentOrderReq req) {
        // Checked before any request: empty input and anything shorter than 11 characters each
        // show a toast and return; e.g. a 10-digit number stops here, while 11 digits go on.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("手机号码不能为空!");
            return ;
        }
        if (phone.length() < 11) {
            ToastUtils.showToast("请输入正确的手机号!");
            return ;
        }
        // Only req reaches the request; phone serves just the checks above.
        requestSmsCode(req);
    }

    private void requestSmsCode(PaymentOrderReq req) {
        LifecycleTransformer lifecycleTransformer =
                inFragment ? fragment.bindUntilEvent(FragmentEvent.DESTROY) :
                        activity.bindUntilEvent(ActivityEvent.DESTROY);
        LoanService.getSignVerifyCode(req).compose(lifecycleTransformer).subscribe(new ResponseObserver<RandomCodeResp>(){
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Set on subscribe, before any response, so the button stays locked while the
                // request is in flight.
                counting = true;

                sendButton.setEnabled(false);
                if (callback != null) {
                    callback.onRequestStart();
                }
            }

            @Override
            public void onError(String msg) {
                // Clears counting and restores the button based on the phone length, so the text
                // watcher takes over again.
                ToastUtils.showRepeatingToast(msg, 3000);

                counting = false;
                sendButton.setEnabled(phoneInput.length() > 0);
                if (callback != null) {
                    callback.onCodeError();
                }
            }
            // A null random code counts as failure. No countdown starts, the callback still gets
            // onCodeReceived with an empty string, and onError then shows a toast, clears
            // counting, re-enables the button and calls onCodeError. Callers therefore see both
            // callbacks in that order.
            public void handleSmsResponse(RandomCodeResp resp) {
                super.onSuccess(resp);

                if (resp.getRandomcode() != null) {
                    startCountdown();
                }

                if (callback != null) {
                    callback.onCodeReceived(resp.getRandomcode() == null ? "" : resp.getRandomcode());
                }

                if (resp.getRandomcode() == null) {
                    onError("验证码获取失败!");
                }
            }

            @Override
            public void onSuccess(RandomCodeResp resp) {
                handleSmsResponse(resp);
            }
        });
    }

    private void startCountdown() {
        LifecycleTransformer lifecycleTransformer =
                inFragment ? fragment.bindUntilEvent(FragmentEvent.DESTROY) :
                        activity.bindUntilEvent(ActivityEvent.DESTROY);
        // interval(0, 1000) emits 0, 1, 2 and so on, starting at once; take(61) keeps 0 through
        // 60, so the label shows 60 down to 0 and completes about 60 seconds after the start.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleTransformer)
                .take(61)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        counting = true;
                        sendButton.setEnabled(false);
                    }

                    public void updateCountdown(Long cur) {
                        // cur = 0 formats 60, and cur = 60 formats 0.
                        sendButton.setText(mContext.getString(resendFormatRes, 60 - cur));
                    }

                    @Override
                    public void onNext(Long cur) {
                        updateCountdown(cur);
                    }


                    @Override
                    public void onError(Throwable e) {
                        // An error restores the idle send label; onComplete below shows the resend
                        // label instead.
                        counting = false;
                        sendButton.setText(sendTextRes);
                        sendButton.setEnabled(phoneInput.length() > 0);
                    }

                    @Override
                    public void onComplete() {
                        counting = false;
                        sendButton.setText(R.string.resend_sms_code);
                        sendButton.setEnabled(phoneInput.length() > 0);
                    }
                });
    }

    /**
     * onRequestStart fires when the request subscribes, onCodeReceived after a response with the
     * code or an empty string, and onCodeError after a failure or a missing code.
     */
    public interface SmsCodeCallback {
        void onCodeReceived(String code);

        void onCodeError();

        void onRequestStart();
    }

}
