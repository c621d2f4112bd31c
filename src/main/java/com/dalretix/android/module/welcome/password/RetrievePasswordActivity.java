/*
 * First step of password recovery. Depending on action it sets the title and picks SMS code type 3
 * or 2, sends a code to the phone number through ResendCodeController, and checks the code the
 * user typed with the server. After a successful check it opens ResetPasswordActivity with the
 * same phone and action, then finishes. When a phone is passed in, the field shows a masked copy
 * and is locked, and both click handlers use the unmasked phone instead of the field text.
 */
package com.dalretix.android.module.welcome.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.module.ResendCodeController;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

public class RetrievePasswordActivity extends BaseLoadingActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_phone_number)
    EditText mPhoneNumberInput;
    @BindView(R.id.et_sms_code)
    EditText mSmsCodeInput;
    @BindView(R.id.btn_send_sms)
    TextView mSendSmsBtn;
    @BindView(R.id.btn_next)
    Button mNextBtn;

    /**
     * Created and wired in onCreate; its callbacks show loading when a send starts and hide it
     * once the code is sent or sending fails.
     */
    private ResendCodeController smsSender;

    /**
     * Null when the screen was opened with start; when it is set, this value is sent to the server
     * instead of the masked field text.
     */
    private String phone;
    /**
     * 0 重置密码
     * 1 找回密码
     */
    private int action;

    /**
     * 验证码类型：2找回密码，3重置密码
     */
    private int smsType;

    /**
     * A non-empty phone must have at least 11 characters, because onCreate slices it up to index
     * 11 for the mask.
     */
    public static void startWithPhone(Context context, int action,String phone){
        Intent intent = new Intent(context, RetrievePasswordActivity.class);
        intent.putExtra("action",action);
        intent.putExtra("phone",phone);
        context.startActivity(intent);
    }


    /**
     * @param action 0 重置密码
     *               1 找回密码
     */
     public static void start(Context context,int action){
        Intent intent = new Intent(context, RetrievePasswordActivity.class);
        intent.putExtra("action",action);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        ButterKnife.bind(this);
        // Defaults to 0, the reset flow, when the extra is missing.
        action =  getIntent().getIntExtra("action",0);
        phone =   getIntent().getStringExtra("phone");
        // action 0 gives SMS type 3 and action 1 gives type 2; any other value throws during
        // onCreate, before the controller is created.
        if (action == 0) {
            titleBar.setTitle(R.string.login_reset_password);
            smsType = 3;
        } else if (action == 1) {
            titleBar.setTitle(R.string.login_retrieve_password);
            smsType = 2;
        } else {
            throw new IllegalArgumentException("no type " + action);
        }

        smsSender = new ResendCodeController(this);
        smsSender.setCallback(new ResendCodeController.ResendCodeCallback() {
            @Override
            public void onRequestStart() {
                showLoading();
            }

            @Override
            public void onCodeSent() {
                dismissLoading();
            }

            @Override
            public void onCodeError() {
                dismissLoading();
            }
        });
        smsSender.bindViews(mSendSmsBtn, mPhoneNumberInput);
        //设置手机号码显示默认值
        if (!TextUtils.isEmpty(phone)){
               // Keeps characters 0 to 2 and 7 to 10, for example "12345678901" becomes
               // "123****8901"; anything past the eleventh character is dropped.
               String  mtext = phone.substring(0,3)+"****"+  phone.substring(7,11);
                // The phone watcher is already attached by bind, so this setText runs
                // onPhoneNumberChange, and the Next button stays disabled while the code field is
                // empty.
                mPhoneNumberInput.setText(mtext);
                // Disabled because the field now holds masked text that must not be sent or
                // edited.
                mPhoneNumberInput.setEnabled(false);
                mPhoneNumberInput.setTextColor(ContextCompat.getColor(this,R.color.gray_98acbb));
        }
    }

    @OnClick(R.id.btn_send_sms)
    void onSendSmsCodeClick() {
        //发送验证码
        String phoneNumber = TextUtils.isEmpty(phone)?mPhoneNumberInput.getText().toString():phone;
        // The same smsType is later passed to checkVerifyCode, so the code is sent and checked
        // under one type.
        smsSender.sendCode(phoneNumber, smsType);
    }

    @OnClick(R.id.btn_next)
    void onNextClick() {
        String phoneNumber = TextUtils.isEmpty(phone)?mPhoneNumberInput.getText().toString():phone;
        String smsCode = mSmsCodeInput.getText().toString();

        // The request is disposed when the activity is destroyed; on success the unmasked
        // phoneNumber and this screen's action go to ResetPasswordActivity, where 0 runs the
        // update-then-logout flow and 1 runs the getBackPassword flow.
        UserApi
                .checkVerifyCode(phoneNumber, smsType, smsCode)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onVerified((SingletonInstance) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        showLoading();
                    }

                    public void onVerified(SingletonInstance o) {
                        super.onSuccess(o);
                        dismissLoading();
                        ResetPasswordActivity.start(RetrievePasswordActivity.this, phoneNumber,action);
                        finish();

                    }

                    @Override
                    public void onError(String msg) {
                        // On error the screen stays open with its inputs unchanged, so the user
                        // can correct the code and tap Next again.
                        ToastUtils.showToast(msg);
                        dismissLoading();
                    }
                });
    }

    /**
     * Next is enabled only while both the phone and the code fields hold text; onSmsCodeChange
     * applies the same rule from the other field.
     */
    @OnTextChanged(R.id.et_phone_number)
    void onPhoneNumberChange(CharSequence mobilePhone) {
        if (mobilePhone.length() > 0 && mSmsCodeInput.length() > 0) {
            mNextBtn.setEnabled(true);
        } else {
            mNextBtn.setEnabled(false);
        }
    }

    @OnTextChanged(R.id.et_sms_code)
    void onSmsCodeChange(CharSequence smsCode) {
        if (smsCode.length() > 0 && mPhoneNumberInput.length() > 0) {
            mNextBtn.setEnabled(true);
        } else {
            mNextBtn.setEnabled(false);
        }
    }
}
