/*
 * Sign-in screen with two modes, password and SMS code, switched from a title bar button.
 * isPasswordLogin decides which input layout is visible, which text watcher controls the login
 * button, and which UserApi call the login button makes. An optional phoneNumber extra, read on
 * creation and again in onNewIntent, prefills the phone field. Both login calls go through
 * subscribeLogin. It shows loading while the request runs, opens the main screen and finishes on
 * success, and for two ApiError codes opens ResetPasswordActivity. Analytics events are logged on
 * entry, mode switches and button taps.
 */
package com.dalretix.android.module.welcome.login;

import android.content.Context;
import android.content.Intent;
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

import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.net.ApiError;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.ResendCodeController;
import com.dalretix.android.module.welcome.password.ResetPasswordActivity;
import com.dalretix.android.module.welcome.password.RetrievePasswordActivity;
import com.dalretix.android.module.welcome.register.RegisterActivity;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

public class LoginActivity extends BaseLoadingActivity {

    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.layout_password) View mPasswordLayout;
    @BindView(R.id.layout_sms_code) View mSmsCodeLayout;
    @BindView(R.id.layout_register) View mRegisterLayout;

    @BindView(R.id.et_phone_number) EditText mPhoneNumberInput;
    @BindView(R.id.et_password) EditText mPasswordInput;
    @BindView(R.id.et_sms_code) EditText mSmsCodeInput;
    @BindView(R.id.btn_send_sms) TextView mSendSmsBtn;
    @BindView(R.id.btn_login) Button mLoginBtn;

    private ResendCodeController smsCodePresenter;
    /**
     * Starts in password mode, and only the switch-button listeners set in updateLoginMode change
     * it.
     */
    private boolean isPasswordLogin = true;
    /**
     * Created on the first updateLoginMode call and reused afterwards, so repeated switches do not
     * add more title bar buttons.
     */
    private Button switchModeButton;

    /**
     * A null or empty phoneNumber leaves the phone field unchanged, because readPhoneNumber skips
     * it.
     */
    public static void start(Context context, String phoneNumber) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Must run after binding because it reads mTitleBar and the layout fields. It builds the
        // password-mode UI and the switch button.
        updateLoginMode();

        smsCodePresenter = new ResendCodeController(this);
        smsCodePresenter.bindViews(mSendSmsBtn, mPhoneNumberInput);

        // Prefills only after the views are bound. onNewIntent repeats this when the instance is
        // reused.
        readPhoneNumber(getIntent());
        AnalyticsManager.onEvent("030101");
    }

    @OnClick(R.id.btn_login) void onLoginClick() {
        // The request is chosen from the current mode, so the field that is visible is the one
        // whose value gets sent.
        if (isPasswordLogin) {
            loginWithPassword();
            AnalyticsManager.onEvent("030102");
        } else {
            loginWithSmsCode();
            AnalyticsManager.onEvent("03010402");
        }
    }

    @OnClick(R.id.btn_send_sms) void onSendSmsClick() {
        String phoneNumber = mPhoneNumberInput.getText().toString();
        smsCodePresenter.setCallback(new ResendCodeController.ResendCodeCallback() {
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
        // Same send flow as the change-phone screen, but the code goes to the login phone field's
        // text and 1 is the second argument.
        smsCodePresenter.sendCode(phoneNumber, 1);
    }

    @OnClick(R.id.btn_forget_password) void onForgetPasswordClick() {
        RetrievePasswordActivity.start(this, 1);
    }

    @OnClick(R.id.btn_to_register) void onRegisterClick() {
        openActivity(RegisterActivity.class);
        AnalyticsManager.onEvent("030103");
    }

    /**
     * Each watcher checks only the pair that matters for the current mode: phone plus password in
     * password mode, phone plus SMS code in SMS mode. For example, a typed phone with an empty
     * password in password mode leaves the button disabled.
     */
    @OnTextChanged(R.id.et_phone_number)
    void onPhoneNumberChange(CharSequence s) {
        if (isPasswordLogin) {
            if (s.length() > 0 && mPasswordInput.length() > 0)
                mLoginBtn.setEnabled(true);
            else
                mLoginBtn.setEnabled(false);
        } else {
            if (s.length() > 0 && mSmsCodeInput.length() > 0)
                mLoginBtn.setEnabled(true);
            else
                mLoginBtn.setEnabled(false);
        }
    }

    @OnTextChanged(R.id.et_password)
    void onPasswordChange(CharSequence s) {
        // Does nothing in SMS mode, so leftover password text cannot enable the button there.
        if (isPasswordLogin) {
            if (s.length() > 0 && mPhoneNumberInput.length() > 0)
                mLoginBtn.setEnabled(true);
            else
                mLoginBtn.setEnabled(false);
        }
    }

    @OnTextChanged(R.id.et_sms_code)
    void onSmsCodeChange(CharSequence s) {
        if (!isPasswordLogin) {
            if (s.length() > 0 && mPhoneNumberInput.length() > 0)
                mLoginBtn.setEnabled(true);
            else
                mLoginBtn.setEnabled(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readPhoneNumber(intent);
    }

    /**
     * A null intent, or a missing or empty extra, keeps the current text. Otherwise the number is
     * filled in and the cursor moves to its end.
     */
    private void readPhoneNumber(Intent intent) {
        if (intent != null) {
            String phoneNumber = intent.getStringExtra("phoneNumber");
            if (!TextUtils.isEmpty(phoneNumber)) {
                mPhoneNumberInput.setText(phoneNumber);
                mPhoneNumberInput.setSelection(phoneNumber.length());
            }
        }
    }

    private void loginWithPassword() {
        // Sends the phone and password as typed, the JPush registration ID for this device, and a
        // fixed string.
        subscribeLogin(UserApi.loginByPasswordV2(
                mPhoneNumberInput.getText().toString(),
                mPasswordInput.getText().toString(),
                JPushInterface.getRegistrationID(this),
                "2.2.9"
        ));
    }

    private void loginWithSmsCode() {
        subscribeLogin(UserApi.loginByVerifyCodeV2(
                mPhoneNumberInput.getText().toString(),
                mSmsCodeInput.getText().toString(),
                JPushInterface.getRegistrationID(this),
                "2.2.9"
        ));
    }

    /**
     * Shared by both login paths. bindUntilEvent(DESTROY) drops any result that arrives after the
     * activity is destroyed.
     */
    private void subscribeLogin(Single<UserInfo> singleLogin) {
        singleLogin.compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // Loading appears when the subscription starts, after the base class has
                        // seen the disposable.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((UserInfo) o);
                    }

                    public void handleSuccess(UserInfo userInfo) {
                        // Runs the base onSuccess, then opens the main screen through
                        // ActivityNavigator with arguments 0 and 1, and closes the login screen.
                        super.onSuccess(userInfo);
                        dismissLoading();
                        ActivityNavigator.openMainWithTab(LoginActivity.this, 0, 1);
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        // This string overload hides loading itself after showing the message as a
                        // multiline toast.
                        ToastUtils.showMultilineToast(msg);
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Base handling runs first. Only the two ApiError codes below lead
                        // elsewhere, each opening ResetPasswordActivity with the typed phone and
                        // its own mode argument: 1114 gives 2 and 1609 gives 3. Other codes and
                        // non-API errors get only the base handling.
                        super.onError(throwable);
                        // Some login error codes require the user to reset the password first
                        if (throwable instanceof ApiError) {
                            int code = ((ApiError) throwable).getCode();
                            if (code == 1114) {
                                String phoneNumber = mPhoneNumberInput.getText().toString();
                                ResetPasswordActivity.start(LoginActivity.this, phoneNumber, 2);
                            } else if (code == 1609) {
                                String phoneNumber = mPhoneNumberInput.getText().toString();
                                ResetPasswordActivity.start(LoginActivity.this, phoneNumber, 3);
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds the mode UI from isPasswordLogin. Each call replaces the switch button's listener,
     * and that listener flips the flag and calls this method again.
     */
    private void updateLoginMode() {
        if (switchModeButton == null) {
            switchModeButton = mTitleBar.addRightTextButtonWithText("");
        }

        if (isPasswordLogin) {
            mTitleBar.setTitle(R.string.login_by_password);
            switchModeButton.setText(R.string.login_by_sms);
            switchModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPasswordLogin = false;
                    updateLoginMode();
                    AnalyticsManager.onEvent("030104");
                    AnalyticsManager.onEvent("03010401");
                }
            });

            mPasswordLayout.setVisibility(View.VISIBLE);
            mSmsCodeLayout.setVisibility(View.GONE);
            mRegisterLayout.setVisibility(View.VISIBLE);
            // Clearing the field fires its watcher, which sees the flag already set and disables
            // the login button. For example, switching back with a phone typed leaves the button
            // off until a password is entered.
            mPasswordInput.setText(null);
        } else {
            mTitleBar.setTitle(R.string.login_by_sms);
            switchModeButton.setText(R.string.login_by_password);
            switchModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPasswordLogin = true;
                    updateLoginMode();
                    AnalyticsManager.onEvent("03010403");
                    AnalyticsManager.onEvent("030101");
                }
            });

            mSmsCodeLayout.setVisibility(View.VISIBLE);
            mPasswordLayout.setVisibility(View.GONE);
            mRegisterLayout.setVisibility(View.GONE);
            // Same effect for SMS mode: the code field is emptied, so onSmsCodeChange disables the
            // login button until a code is typed.
            mSmsCodeInput.setText(null);
        }
    }
}
