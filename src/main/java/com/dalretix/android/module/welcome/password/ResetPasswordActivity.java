/*
 * Screen where the user types a new password twice and submits it. On confirm it checks that the
 * two entries match, then the length, then FormValidator, and only then picks one of four server
 * calls using the "action" intent extra. Each call shows the loading indicator when subscribed,
 * hides it on success or error, and then navigates to a different screen depending on the flow.
 * The two text-change handlers keep the confirm button enabled only while both fields hold text.
 */
package com.dalretix.android.module.welcome.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.jpush.android.api.JPushInterface;

import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.modellib.util.FormValidator;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.bindingorder.GoBindOrderActivity;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

/**
 * 重置密码
 * action：完成之后的页面动作
 *  0：登出后重新登录
 *  1：登录并进入主页
 *  2/3: 进入主页并绑定订单
 */
public class ResetPasswordActivity extends BaseLoadingActivity {

    /**
     * These fields are assigned by ButterKnife.bind in onCreate and set back to null by the
     * binding's unbind.
     */
    @BindView(R.id.et_password)
    EditText mPasswordInput;
    @BindView(R.id.et_confirm_password)
    EditText mPasswordConfirmInput;
    @BindView(R.id.btn_confirm)
    Button mConfirmBtn;

    /**
     * Both extras are read back in onConfirmClick, and action must be 0 to 3 or the confirm click
     * throws.
     */
    public static void start(Context context, String phone, int action) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("action", action);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // bind has to come after setContentView, because it looks the views up in the layout that
        // was just inflated.
        ButterKnife.bind(this);
    }

    /**
     * Both inputs are trimmed before any check, so "  abcd1234  " counts as the 8-character
     * password "abcd1234", while the phone number comes from the intent as it was passed.
     */
    @OnClick(R.id.btn_confirm)
    void onConfirmClick() {
        String phoneNumber = getIntent().getStringExtra("phone");
        String password = mPasswordInput.getText().toString().trim();
        String passwordConfirm = mPasswordConfirmInput.getText().toString().trim();

        // Equality is tested first, so two different entries report a mismatch even when both are
        // also too short.
        if (!password.equals(passwordConfirm)){
            ToastUtils.showToastRes(R.string.reset_password_not_same);
            return;
        }

        // Accepts 8 to 16 characters inclusive after trimming: 7 is rejected, 8 and 16 pass, and
        // 17 is rejected. An empty entry fails here as well.
        if (TextUtils.isEmpty(password) || password.length() < 8 || password.length() > 16) {
            ToastUtils.showToastRes(R.string.password_length_warn);
            return;
        }

        // This is reached only when the length is valid; a failure here shows a modal dialog with
        // one confirm button that just dismisses it, rather than a toast.
        if (!FormValidator.isValidPassword(password)){
            new CommonDialog.CommonDialogBuilder(this)
                    .setMessage(getString(R.string.phone_format_wrong))
                    .setPositiveButton(getString(R.string.confirm)
                            , new CommonDialog.DialogClickListener() {

                                @Override
                                public void onClick2(CommonDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                    .show();
            return;
        }

        // When the extra is missing the value defaults to 0, so a screen started without an action
        // runs the update-then-logout flow; any value outside 0 to 3 throws
        // IllegalArgumentException from the click handler.
        int action = getIntent().getIntExtra("action",0);
        switch (action){
            case 0:
                resetPasswordAndLogin(phoneNumber,password);
                break;
            case 1:
                resetPasswordWithPush(phoneNumber,password);
                break;
            case 2:
                resetPasswordAndBindOrder(phoneNumber,password);
                break;
            case 3:
                resetPasswordThenBindOrder(phoneNumber,password);
                break;
            default:
                throw new IllegalArgumentException("no type " + action);
        }
    }

    /**
     * 重置密码，密码重置成功后，进入主页并打开绑定订单页面
     */
    private void resetPasswordThenBindOrder(String phoneNumber, final String password) {
        // bindUntilEvent(DESTROY) disposes the request when the activity is destroyed, so no
        // callback runs against a finished screen.
        UserApi.modifyPwdV2(phoneNumber,password)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        // The response body is cast to UserInfo, so a body of any other type
                        // throws ClassCastException here.
                        onUserInfo((UserInfo) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Loading is shown as soon as the request is subscribed; both onUserInfo
                        // and onError hide it.
                        showLoading();
                    }

                    public void onUserInfo(UserInfo userInfo) {
                        super.onSuccess(userInfo);
                        dismissLoading();
                        // The main page is opened with action 1, then the bind-order screen is
                        // started after it, and only then is this screen finished.
                        ActivityNavigator.openMainWithAction(ResetPasswordActivity.this, 1);
                        //绑定订单
                        ActivityNavigator.startActivityClass(ResetPasswordActivity.this,GoBindOrderActivity.class);
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        ToastUtils.showToast(msg);
                    }
                });
    }

    /**
     * 重置密码，密码重置成功后，进入主页并打开绑定订单页面
     */
    private void resetPasswordAndBindOrder(String phoneNumber, final String password) {
        // Same steps as resetPasswordThenBindOrder except that it calls modifyPwdV1 instead of
        // modifyPwdV2; actions 2 and 3 differ only in that endpoint.
        UserApi.modifyPwdV1(phoneNumber,password)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onUserInfo((UserInfo) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        showLoading();
                    }

                    public void onUserInfo(UserInfo userInfo) {
                        super.onSuccess(userInfo);
                        dismissLoading();
                        ActivityNavigator.openMainWithAction(ResetPasswordActivity.this, 1);
                        //绑定订单
                        ActivityNavigator.startActivityClass(ResetPasswordActivity.this,GoBindOrderActivity.class);
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        ToastUtils.showToast(msg);
                    }
                });
    }

    /**
     * 调用找回密码接口（携带推送注册ID），成功后进入主页
     */
    private void resetPasswordWithPush(String phoneNumber, final String  password) {
        // Unlike the other three flows, this one calls the getBackPassword endpoint with the
        // JPush registration ID instead of a password-modify endpoint.
        UserApi.getBackPassword(phoneNumber, password, JPushInterface.getRegistrationID(this))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object body) {
                        onUserInfo((UserInfo) body);
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        showLoading();
                    }

                    public void onUserInfo(UserInfo userInfo) {
                        super.onSuccess(userInfo);
                        dismissLoading();
                        // Unlike the two bind-order flows, this path does not call finish() after
                        // opening the main page.
                        ActivityNavigator.openMainWithAction(ResetPasswordActivity.this, 1);
                    }
                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        ToastUtils.showToast(msg);
                    }
                });
    }

    /**
     * 重置密码，密码重置成功后登出，重新走登录页面
     */
    private void resetPasswordAndLogin(final String phoneNumber, String password) {
        // Loading stays visible through two calls, the password update and then the logout; it is
        // hidden only by the logout's callbacks or by this outer onError.
        UserApi.modifyPassword(phoneNumber, password)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        onAuthSuccess((SingletonInstance) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        showLoading();
                    }

                    public void onAuthSuccess(SingletonInstance o) {
                        super.onSuccess(o);
                        //登出
                        UserApi.logout().subscribe(new ResponseObserver() {
                            @Override
                            public void onSuccess(Object o) {
                                onLogoutSuccess((SingletonInstance) o);
                            }

                            public void onLogoutSuccess(SingletonInstance singleton) {
                                dismissLoading();
                                ToastUtils.showToastRes(R.string.reset_pwd_success_tip);
                                // The main page drops the old user's views, then the login page opens
                                // with the phone number passed along, and this screen is finished.
                                ActivityNavigator.openMainWithAction(ResetPasswordActivity.this, 0);
                                LoginActivity.start(ResetPasswordActivity.this,phoneNumber);
                                finish();
                            }

                            @Override
                            public void onError(String msg) {
                                // A logout failure hides the loading indicator and shows the
                                // message; no navigation happens.
                                dismissLoading();
                                ToastUtils.showToast(msg);
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        ToastUtils.showToast(msg);
                    }
                });
    }

    /**
     * Called after every edit to the password field. Example: password "a" with an empty confirm
     * field leaves the button disabled, and typing one character into the confirm field enables
     * it. Length here counts untrimmed text, so spaces alone enable the button.
     */
    @OnTextChanged(R.id.et_password)
    void onPasswordChange(CharSequence password) {
        if (password.length() > 0 && mPasswordConfirmInput.length() > 0) {
            mConfirmBtn.setEnabled(true);
        } else {
            mConfirmBtn.setEnabled(false);
        }
    }

    /**
     * Mirror of onPasswordChange, triggered by edits to the confirm field, so the button state is
     * correct whichever field changed last.
     */
    @OnTextChanged(R.id.et_confirm_password)
    void onConfirmPasswordChange(CharSequence confirmPassword) {
        if (confirmPassword.length() > 0 && mPasswordInput.length() > 0) {
            mConfirmBtn.setEnabled(true);
        } else {
            mConfirmBtn.setEnabled(false);
        }
    }
}
