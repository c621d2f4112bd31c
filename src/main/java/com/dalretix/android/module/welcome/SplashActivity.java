/*
 * Runs the launch screen. It fetches the privacy policy and asks for agreement when the stored
 * agreed link differs from the policy's first link. It then requests startup permissions and loads
 * the app config. SplashPermissions handles the permission flow, and each of its paths that gets
 * an answer ends in init. init posts a delayed message to mHandler, which opens the main page or
 * the login screen and finishes this activity.
 */
package com.dalretix.android.module.welcome;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import permissions.dispatcher.PermissionRequest;

import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.model.AppConfig;
import com.dalretix.android.modellib.data.model.PrivacyPolicyInfo;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.android.widget.PrivacyPolicyDialog;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.loantoc.truck.R;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Message 0 opens the main page and message 1 the login screen; both finish the splash so back
     * does not return to it.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    ActivityNavigator.openMainPage(SplashActivity.this);
                    finish();
                    break;
                case 1:
                    openActivity(LoginActivity.class);
                    finish();
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The splash image is set as the window background, so no layout is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(R.mipmap.star_page);
        // All later startup steps run only from onSuccess of this request.
        UserApi.getPrivacyPolicy().subscribe(new ResponseObserver() {

            @Override
            public void onSuccess(Object data) {
                onPolicyLoaded((PrivacyPolicyInfo) data);
            }

            @Override
            public void onError(String message) {}

            public void onPolicyLoaded(final PrivacyPolicyInfo policyInfo) {
                // the policy dialog is shown again whenever the first policy link differs from the agreed one
                String lastPolicyVersion = (String) SharedPrefsHelper.getInstance().getDefault(SplashActivity.this, "IS_AGREE_POLICY", "");
                // The stored value is the first policy link the user last agreed to, written in
                // onChoice below.
                if (!lastPolicyVersion.equals(policyInfo.policyHrefs.get(0))) {
                    new PrivacyPolicyDialog(SplashActivity.this, policyInfo, new PrivacyPolicyDialog.PolicyChoiceListener() {
                        @Override
                        public void onChoice(boolean agree) {
                            if (agree) {
                                // The link is saved before continuing, so the next launch skips
                                // the dialog until the first link changes.
                                SharedPrefsHelper.getInstance().putDefault(SplashActivity.this, "IS_AGREE_POLICY", policyInfo.policyHrefs.get(0));
                                requestStartupPermissions();
                                loadAppConfig();
                            } else {
                                // Declining the policy closes the app at the splash screen.
                                finish();
                            }
                        }
                    }).show();
                } else {
                    requestStartupPermissions();
                    loadAppConfig();
                }
            }
        });

    }

    private void loadAppConfig() {
        // Only onError is overridden, so a successful response is left to ResponseObserver's own
        // handling.
        UserApi.getVersionInfo().subscribe(new ResponseObserver<AppConfig>() {

            @Override
            public void onError(String message) {
            }
        });
    }

    private void requestStartupPermissions() {
        SplashPermissions.requestPermissions(this);
    }

    /**
     * Example: showWelcome true posts after 1000 ms and false posts at once. With isFirstEnter
     * missing or true, message 0 opens the main page; with it stored as false, message 1 opens
     * login.
     */
    public void init(boolean showWelcome) {
        long delayMillis = showWelcome ? 1000L : 0L;
        Boolean isFirstEnter = (Boolean) SharedPrefsHelper.getInstance().getDefault(this, "isFirstEnter", true);
        if (isFirstEnter) {
            mHandler.sendEmptyMessageDelayed(0, delayMillis);
        } else {
            mHandler.sendEmptyMessageDelayed(1, delayMillis); // 去登陆
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SplashPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Called by SplashPermissions with a message chosen there. Confirm asks the system for all
     * startup permissions, and cancel continues with init(false) so startup does not stall. Back
     * and outside touches are disabled.
     */
    public void showPermissionDialog(final PermissionRequest request, String message) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                        init(false);
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
