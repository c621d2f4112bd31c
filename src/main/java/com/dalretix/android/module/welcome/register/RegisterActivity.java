/*
 * Runs the phone-number sign-up screen. The user requests an SMS code, fills in a password and the
 * code, and on submit the form is checked locally before the register request is sent with the
 * device's JPush registration ID. A successful registration leads to a lookup of an ID card number
 * for the phone. An empty result sends the user to the main page and the order-binding screen;
 * otherwise a dialog offers to bind existing orders through an account auth call. Each network
 * call shows loading on subscribe, hides it on success or error, and ends when the activity is
 * destroyed.
 */
package com.dalretix.android.module.welcome.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.jpush.android.api.JPushInterface;

import io.reactivex.disposables.Disposable;

import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.model.AuthResponse;
import com.dalretix.android.modellib.data.model.IdCardInfo;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.net.ServerConfig;
import com.dalretix.android.modellib.net.resp.ResponseErrorInterceptor;
import com.dalretix.android.modellib.net.resp.ResponseErrorInterceptorRegistry;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.util.FormValidator;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.ResendCodeController;
import com.dalretix.android.module.bindingorder.GoBindOrderActivity;
import com.dalretix.android.module.browser.SimpleBrowserActivity;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.android.widget.ToastDialog;
import com.dalretix.baselibs.AppContext;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class RegisterActivity extends BaseLoadingActivity {

    @BindView(R.id.et_phone_number) EditText mPhoneNumberInput;
    @BindView(R.id.et_password) EditText mPasswordInput;
    @BindView(R.id.et_sms_code) EditText mSmsCodeInput;
    @BindView(R.id.btn_send_sms) TextView mSendSmsBtn;
    @BindView(R.id.btn_register) Button mRegisterBtn;

    /**
     * Created in onCreate only after ButterKnife has bound the send button and phone field it is
     * given, so it is null before then.
     */
    private ResendCodeController smsCodeHelper;
    // Response code 1111: the number is already registered, offer to go to login
    private ResponseErrorInterceptor respErrorInterceptor = new ResponseErrorInterceptor() {
        @Override
        public boolean onRespError(int respCode, final String respMsg) {
            // Only code 1111 returns true and is consumed here; any other code returns false,
            // leaving it unhandled by this interceptor.
            boolean alreadyHandled = false;
            if (respCode == 1111) {
                alreadyHandled = true;
                // Posting to the main handler builds and shows the dialog on the UI thread,
                // whichever thread invoked the interceptor.
                AppContext.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        new CommonDialog.CommonDialogBuilder(RegisterActivity.this)
                                .setMessage(respMsg)
                                .setPositiveButton(getString(R.string.go_login), new CommonDialog.DialogClickListener() {
                                    @Override
                                    public void onClick2(CommonDialog commonDialog) {
                                        // The phone field is read at click time, so the login
                                        // screen receives whatever number the input holds then.
                                        LoginActivity.start(RegisterActivity.this, mPhoneNumberInput.getText().toString());
                                        commonDialog.dismiss();
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), new CommonDialog.DialogClickListener() {
                                    @Override
                                    public void onClick2(CommonDialog commonDialog) {
                                        commonDialog.dismiss();
                                    }
                                }).show();
                    }
                });
            }
            return alreadyHandled;
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView so the IDs resolve in the inflated layout; the
        // @BindView fields are null until this runs.
        ButterKnife.bind(this);

        smsCodeHelper = new ResendCodeController(this);
        smsCodeHelper.bindViews(mSendSmsBtn, mPhoneNumberInput);

        // Paired with the removal in onDestroy. The interceptor is an anonymous inner object
        // holding this activity, so the registry keeps the activity reachable for as long as the
        // interceptor stays registered.
        ResponseErrorInterceptorRegistry.getInstance().addRespErrorInterceptor(respErrorInterceptor);

        AnalyticsManager.onEvent("03010301");
    }

    /**
     * Checks run in order and stop at the first failure: phone format, then a password length of 8
     * to 16 inclusive, then the validator's password rule. Only when all three pass is the request
     * sent. For example, a 7-character or 17-character password shows the length toast and never
     * reaches isValidPassword. The SMS code is sent as entered.
     */
    @OnClick(R.id.btn_register) void onRegisterClick() {
        AnalyticsManager.onEvent("03010302");
        final String phoneNumber = mPhoneNumberInput.getText().toString();
        String smsCode = mSmsCodeInput.getText().toString();
        String password = mPasswordInput.getText().toString();
        if(!FormValidator.isValidPhone(phoneNumber)) {
            ToastUtils.showToastRes(R.string.phone_number_format_error);
        }else if(TextUtils.isEmpty(password) || password.length()<8 || password.length()>16){
            ToastUtils.showToastRes(R.string.password_length_warn);
        }else if(!FormValidator.isValidPassword(password)) {
            new CommonDialog.CommonDialogBuilder(this)
                    .setMessage(getString(R.string.phone_format_wrong))
                    .setPositiveButton(getString(R.string.confirm), new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick2(CommonDialog commonDialog) {
                            commonDialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // bindUntilEvent(DESTROY) ends the stream if the activity is destroyed first, so none
            // of the observer callbacks below run on a finished screen.
            UserApi.register(phoneNumber, smsCode, password, JPushInterface.getRegistrationID(this))
                    .compose(this.<UserInfo>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ResponseObserver<UserInfo>() {

                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            super.onSuccess(userInfo);
                            // Loading is hidden before the ID card lookup starts, and that call
                            // shows it again in its own onSubscribe.
                            dismissLoading();
                            checkIdCardBinding(phoneNumber);
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showToast(msg);
                            dismissLoading();
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                            showLoading();
                        }
                    });
        }
    }

    /**
     * Looks up an ID card number already tied to the phone that was just registered.
     * TextUtils.isEmpty treats both null and "" as empty. In that case the main page and the
     * order-binding screen are opened and this activity finishes. Otherwise a dialog shows the
     * number. Its negative button takes that same route, and its positive button starts bindOrder.
     */
    private void checkIdCardBinding(final String phoneNumber) {
        UserApi.getIdCardInfoByPhone(phoneNumber)
                .compose(this.<IdCardInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<IdCardInfo>() {
                    @Override public void onSuccess(final IdCardInfo idCardInfo) {
                        super.onSuccess(idCardInfo);
                        dismissLoading();
                        if(TextUtils.isEmpty(idCardInfo.idCardNumber)){
                            ActivityNavigator.openMainWithTab(RegisterActivity.this, 0, 1);
                            ActivityNavigator.startActivityClass(RegisterActivity.this, GoBindOrderActivity.class);
                            // finish() runs after the next screens are started, so pressing back
                            // does not return to registration.
                            finish();
                        }else{
                            ToastDialog.ToastDialogBuilder builder = new ToastDialog.ToastDialogBuilder("温馨提示");
                            builder.setContent("尊敬的客户，检测到您以前有存量的订单，使用的身份证号码为：" + idCardInfo.idCardNumber);
                            builder.setNegativeText("暂不绑定");
                            builder.setNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ActivityNavigator.openMainWithTab(RegisterActivity.this, 0, 1);
                                    ActivityNavigator.startActivityClass(RegisterActivity.this, GoBindOrderActivity.class);
                                    finish();
                                }
                            });
                            builder.setPositiveText("立即绑定");
                            builder.setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The ID number and phone captured from this lookup are the
                                    // credentials sent to the auth call.
                                    bindOrder(idCardInfo.idCardNumber, phoneNumber);
                                }
                            });
                            builder.show(RegisterActivity.this);
                        }
                    }

                    @Override public void onError(String msg) {
                        ToastUtils.showToast(msg);
                        dismissLoading();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        showLoading();
                    }

                });
    }

    /**
     * On success the main page opens on tab 0 as logged in and this screen finishes. On error it stays open and
     * the message is toasted.
     */
    private void bindOrder(String idCardNumber, String phoneNumber){
        // Follows the same loading and destroy-binding pattern as the register and lookup calls,
        // with the ID card number and phone as credentials.
        UserApi.authByAccount(idCardNumber, phoneNumber)
                .compose(this.<AuthResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<AuthResponse>() {
                    @Override public void onSuccess(AuthResponse authResponse) {
                        super.onSuccess(authResponse);
                        dismissLoading();
                        AnalyticsManager.onEvent("020302");
                        ActivityNavigator.openMainWithTab(RegisterActivity.this, 0, 1);
                        RegisterActivity.this.finish();
                    }

                    @Override public void onError(String msg) {
                        ToastUtils.showToast(msg);
                        dismissLoading();
                    }
                    @Override public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        showLoading();
                    }
                });
    }

    /**
     * The phone format is checked before any request is made. The callback is set again on each
     * valid click before sendCode, so the loading indicator follows the request this click starts.
     */
    @OnClick(R.id.btn_send_sms) void onSendSmsCodeClick() {
        String phoneNumber = mPhoneNumberInput.getText().toString();
        if(!FormValidator.isValidPhone(phoneNumber)) {
            ToastUtils.showToastRes(R.string.phone_number_format_error);
        } else {
            smsCodeHelper.setCallback(new ResendCodeController.ResendCodeCallback() {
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
            smsCodeHelper.sendCode(phoneNumber, 0);
        }
    }

////////////////////////////////////////////////////////////////////////////////
// Form Validate
////////////////////////////////////////////////////////////////////////////////

    @OnTextChanged(R.id.et_phone_number) void onPhoneNumberChange(CharSequence newText) {
        // The three text handlers share one rule: the register button is enabled only when all
        // three fields are non-empty. The changed field's length comes from newText and the other
        // two are read from their views. For example, phone "12", password "", code "34" leaves it
        // disabled.
        if(newText.length() > 0 && mPasswordInput.length() > 0 && mSmsCodeInput.length() > 0) {
            mRegisterBtn.setEnabled(true);
        } else {
            mRegisterBtn.setEnabled(false);
        }
    }

    @OnTextChanged(R.id.et_password) void onPasswordChange(CharSequence newText) {
        // Same rule as onPhoneNumberChange, with the password as the changed field.
        if(newText.length() > 0 && mPhoneNumberInput.length() > 0 && mSmsCodeInput.length() > 0) {
            mRegisterBtn.setEnabled(true);
        } else {
            mRegisterBtn.setEnabled(false);
        }
    }

    @OnTextChanged(R.id.et_sms_code) void onSmsCodeChange(CharSequence newText) {
        // Same rule again, so clearing the code disables the button even when the other two fields
        // are filled.
        if(newText.length() > 0 && mPhoneNumberInput.length() > 0 && mPasswordInput.length() > 0) {
            mRegisterBtn.setEnabled(true);
        } else {
            mRegisterBtn.setEnabled(false);
        }
    }

    @OnClick(R.id.protocol) void onClickProtocol() {
        // Opens the agreement URL held in ServerConfig inside SimpleBrowserActivity.
        SimpleBrowserActivity.actionStart(this, ServerConfig.agreementZcUrl, true);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Without this removal the destroyed activity would stay reachable through the registry,
        // and code 1111 could still try to open a dialog on it.
        ResponseErrorInterceptorRegistry.getInstance().removeRespErrorInterceptor(respErrorInterceptor);
    }
}
