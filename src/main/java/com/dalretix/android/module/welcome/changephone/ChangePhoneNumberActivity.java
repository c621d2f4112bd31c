/*
 * Handles moving the account to a new phone number. The user enters the old number, the password,
 * the new number and an SMS code sent to the new number. initView links the four inputs so the
 * confirm button is enabled only while each one holds text. initSmsCodePresenter ties the
 * send-code button to the new-number field through a ResendCodeController. Tapping send requests a
 * code for the new number behind a loading indicator. Tapping confirm submits all four trimmed
 * values through UserApi.bindPhone, and on success the screen finishes with RESULT_OK.
 */
package com.dalretix.android.module.welcome.changephone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.ResendCodeController;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.loantoc.truck.R;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;

/**
 * 更换绑定手机号
 */
public class ChangePhoneNumberActivity extends BaseLoadingActivity {

    @BindView(R.id.title_bar) TitleBar titleBar;

    @BindView(R.id.et_old_phone) EditText oldPhoneEditView;
    @BindView(R.id.et_password) EditText passwordEditView;
    @BindView(R.id.et_new_phone_number) EditText newPhoneEditView;
    @BindView(R.id.et_sms_code) EditText smsCodeEditView;
    @BindView(R.id.btn_send_sms) TextView btnSendSmsCode;

    @BindView(R.id.btn_confirm) Button btnConfirm;

    private ResendCodeController smsCodePresenter;

    /**
     * Carries no extras, so the screen takes nothing from the caller and starts with every field
     * empty.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ChangePhoneNumberActivity.class);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_num);
        // Binding must follow setContentView so the views exist, and initView and
        // initSmsCodePresenter read the bound fields, so both must come after it.
        ButterKnife.bind(this);
        initView();
        initSmsCodePresenter();
    }

    /**
     * textChanges emits each field's current text as soon as it is subscribed, so combineLatest
     * fires at once and the button starts disabled. For example, if old phone, password and new
     * phone are filled but the SMS code is empty, the result is false.
     */
    private void initView() {

        // Enable the confirm button only when all four inputs are non-empty
        Observable.combineLatest(
                RxTextView.textChanges(oldPhoneEditView),
                RxTextView.textChanges(passwordEditView),
                RxTextView.textChanges(newPhoneEditView),
                RxTextView.textChanges(smsCodeEditView),
                new Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence charSequence,
                                         CharSequence charSequence2,
                                         CharSequence charSequence3,
                                         CharSequence charSequence4) throws Exception {
                        // Only length is checked here, so a field holding just spaces counts as
                        // filled.
                        return charSequence.length() > 0
                                && charSequence2.length() > 0
                                && charSequence3.length() > 0
                                && charSequence4.length() > 0;
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                setConfirmEnabled(aBoolean);
            }
        });
    }

    private void setConfirmEnabled(Boolean aBoolean) throws Exception {
        btnConfirm.setEnabled(aBoolean);
    }

    private void initSmsCodePresenter() {
        // One controller serves this activity instance and is reused on every send tap. bindViews
        // gives it the send button and the new-number field.
        smsCodePresenter = new ResendCodeController(this);
        smsCodePresenter.bindViews(btnSendSmsCode, newPhoneEditView);
    }

    @OnClick(R.id.btn_send_sms) void onSendSmsBtnClick() {
        String phoneNumber = newPhoneEditView.getText().toString();
        // The callback is set again on each tap and replaces the previous one. It shows loading
        // when the request starts and dismisses it on either outcome.
        smsCodePresenter.setCallback(new ResendCodeController.ResendCodeCallback() {
            @Override public void onRequestStart() {
                showLoading();
            }

            @Override public void onCodeSent() {
                dismissLoading();
            }

            @Override public void onCodeError() {
                dismissLoading();
            }
        });
        // The code is requested for the text in the new-number field, with 5 passed unchanged as
        // the second argument.
        smsCodePresenter.sendCode(phoneNumber, 5);
    }

    @OnClick(R.id.btn_confirm) void onConfirmBtnClick() {
        // Loading is shown before the request, and both the success path (through handleSuccess)
        // and onError dismiss it.
        showLoading();
        String phoneNum = newPhoneEditView.getText().toString().trim();
        String password = passwordEditView.getText().toString().trim();
        String oldPhoneNum = oldPhoneEditView.getText().toString().trim();
        String veriyCode = smsCodeEditView.getText().toString().trim();

        // bindUntilEvent(DESTROY) disposes the request if the activity is destroyed first, so no
        // callback reaches a destroyed screen.
        UserApi.bindPhone(phoneNum, veriyCode, oldPhoneNum, password)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        // The response is cast to SingletonInstance. handleSuccess is a helper on
                        // this anonymous observer, not an override.
                        handleSuccess((SingletonInstance) o);
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        ToastUtils.showToast(msg);
                    }

                    public void handleSuccess(SingletonInstance response) {
                        // Runs the base observer's onSuccess first, then hides loading, sets
                        // RESULT_OK and finishes, which returns control to the activity that
                        // started this one.
                        super.onSuccess(response);
                        dismissLoading();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
