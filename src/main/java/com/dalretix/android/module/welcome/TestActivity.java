/*
 * Exercises several app features from one screen. On creation it round-trips a sample string
 * through DesUtils and logs both results, starts location updates with itself as callback, and
 * sets a push alias and tags. Button clicks start face detection and open a result or error
 * screen, or open the loan calculator, QR scanner or login screen. Another button logs out and
 * then logs in again with fixed test values. Location results and custom push messages reaching
 * this activity are only logged.
 */
package com.dalretix.android.module.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.dalretix.android.feature.loancalculator.LoanCalculatorActivity;
import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.location.LocationManager;
import com.dalretix.android.module.push.PushManager;
import com.dalretix.android.module.push.message.MessageListener;
import com.dalretix.android.module.qrcode.QRCodeScanActivity;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.baselibs.util.DesUtils;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.loantoc.truck.R;
import com.pingan.eauthsdk.PAEAuthSDK;
import com.pingan.eauthsdk.activity.ErrorActivity;
import com.pingan.eauthsdk.activity.ResultActivity;

import java.util.HashSet;
import java.util.Set;

public class TestActivity extends BaseActivity implements LocationManager.LocationCallback, MessageListener {
    /**
     * Created in onCreate and destroyed in onDestroy, so onDestroy relies on onCreate having built
     * it.
     */
    private LocationManager locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);

        // 简单算法加密解密
        String source = "hello world";
        // Encrypting and then decrypting the same string lets the log show whether the decrypted
        // text matches the source.
        String encryptStr = DesUtils.encrypt(source);
        Log.e("TestActivity", "simple encrypt encryptStr-> " + encryptStr);
        String decryptStr = DesUtils.decrypt(encryptStr);
        Log.e("TestActivity", "simple decrypt decryptStr-> " + decryptStr);

        // 定位测试
        locationClient = new LocationManager.Builder(this).setCallback(this).build();
        locationClient.start();
        // 推送测试
        PushManager.getInstance().setAlias("test");
        // Tags go in a set, so a repeated tag name collapses to one entry.
        Set<String> set =  new HashSet<String>();
        set.add("test1");
        set.add("test2");
        set.add("test3");
        PushManager.getInstance().setTags(set);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is destroyed so updates stop with the screen.
        locationClient.destroy();
    }

    @Override
    public void onSuccess(@NonNull BDLocation location) {
        Log.e("TestActivity", "onLocationReceive: " + location.getAddrStr());
    }

    @Override
    public void onFail(int errCode, @Nullable String errMsg) {
        Log.e("TestActivity", "onLocationFailure: " + errCode + " >> " + errMsg);
    }

    /**
     * No ids are given here; the binding class attaches five buttons to this method, and the
     * switch picks the action by the clicked view's id.
     */
    @OnClick
    public void OnButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_eauth:
                PAEAuthSDK.DetectConfig detectConfig = new PAEAuthSDK.DetectConfig();
                detectConfig.setDetectMode(PAEAuthSDK.DetectMode.NORMAL_FACE);
                detectConfig.setDetectTime(true);

                PAEAuthSDK.start(this, detectConfig, new PAEAuthSDK.ResultCallback() {
                    @Override
                    public void onResult(Bundle data) {
                        // The result code defaults to -1 when the bundle lacks it, which falls
                        // into default and opens nothing. Codes 0 and 1 open ResultActivity and
                        // ErrorActivity, each given the whole result bundle as extras.
                        switch (data.getInt("DetectorResultCode", -1)) {
                            case 0: { // SUCCESS
                                Intent intent = new Intent(TestActivity.this, ResultActivity.class);
                                intent.putExtras(data);
                                TestActivity.this.startActivity(intent);
                                break;
                            }
                            case 1: { // FAIL
                                Intent intent = new Intent(TestActivity.this, ErrorActivity.class);
                                intent.putExtras(data);
                                TestActivity.this.startActivity(intent);
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onClose() {

                    }
                });
                break;
            case R.id.btn_loan_calculate:
                startActivity(new Intent(this, LoanCalculatorActivity.class));
                break;
            case R.id.btn_scan_qrcode:
                ActivityNavigator.startActivityClass(this, QRCodeScanActivity.class);
                break;

            case  R.id.btn_register_code:
              registerUser();
                break;

            case R.id.btn_login:
                openActivity(LoginActivity.class);
                break;
        }
    }

    @Override
    public void onCustomMessage(Context context, Bundle bundle) {
        Log.e("TestActivity", "onCustomMessageReceive: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
    }

    public  void  registerUser(){
        // The push registration ID is read first, so the login request carries this device's ID.
        final String registrationId = JPushInterface.getRegistrationID(this);
        // flatMap starts the login only after logout emits, and an error from either call reaches
        // onError as a toast.
        UserApi.logout().flatMap(o -> UserApi.loginByPasswordV2("13800000000","YOUR_PASSWORD",registrationId,"2.2.9")).subscribe(new ResponseObserver<UserInfo>() {
            @Override
            public void onError(String message) {
                ToastUtils.showToast(message);
            }
        });
    }

}
