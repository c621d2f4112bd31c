/*
 * Lets a user link an order by entering a phone number, an SMS code and an ID number, then sending
 * them to UserApi.authByThirdParty. The ID number can also be filled in by OCR. A click on the
 * photo view asks BindingOrderPermissions for camera and storage rights, which then calls
 * onCameraPermissionGranted, onCameraPermissionDenied or showPermissionSettingsDialog, and the
 * scan result comes back through onActivityResult. A value stored under LOAN_SUCCESS_LIST_JSON
 * switches the title, button text and right button. A successful check saves the returned user
 * info and moves on to BindingOrderSuccessActivity.
 */
package com.dalretix.android.module.bindingorder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.AuthResponse;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.ResendCodeController;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.OcrHelper;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.loantoc.truck.R;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

/**
 * Description:绑定订单界面
 */

public class BindingOrderActivity extends BaseLoadingActivity {

    /**
     * View fields are filled by ButterKnife.bind in onCreate through
     * BindingOrderActivity_ViewBinding and set back to null by its unbind, so they cannot be read
     * before setContentView and bind have run.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.binding)
    Button bindingBtn;

    @BindView(R.id.take_photo_id)
    ImageView takePhotoBtn;

    @BindView(R.id.btn_send_sms)
    TextView sendSms;

    @BindView(R.id.phone_num_edit)
    EditText phoneNum;

    @BindView(R.id.verify_code)
    EditText verifyCode;

    @BindView(R.id.identify_id)
    EditText identifyID;
    /**
     * Drives the send-code view and the phone field. It is created once in onCreate, and its
     * callback is set again on each send click.
     */
    ResendCodeController smsPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_order);

        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout and throws if any of them is missing.
        ButterKnife.bind(this);

        smsPresenter = new ResendCodeController(this);
        // Runs after ButterKnife.bind, so sendSms and phoneNum are no longer null here.
        smsPresenter.bindViews(sendSms, phoneNum);

        // The stored value defaults to an empty string, so when nothing was saved the else branch
        // runs and only the cancel button is added. Both right buttons just close the screen.
        if ("FREIGHT".equals(SharedPrefsHelper.getInstance().getDefault(this, "LOAN_SUCCESS_LIST_JSON", ""))) {
            titleBar.setTitle("身份认证");
            bindingBtn.setText("验证");
            titleBar.addRightTextButtonWithText("暂不认证").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            titleBar.addRightTextButton(R.string.cancel_binding).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // enable the button only when phone, code and ID number look complete
        Observable.combineLatest(
                RxTextView.textChanges(phoneNum)
                , RxTextView.textChanges(verifyCode)
                , RxTextView.textChanges(identifyID)
                , new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence platName, CharSequence areaName, CharSequence source) throws Exception {
                        // Example: an 11-character phone, a 6-character code and an 18-character
                        // ID give true, while a 4-character code or a 17-character ID gives false.
                        // combineLatest emits only once all three fields have emitted, and
                        // textChanges emits the current text on subscription, so the button state
                        // is set right away.
                        return platName.length() == 11 && areaName.length() > 4 && source.length() == 18;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean valid) throws Exception {
                        bindingBtn.setEnabled(valid);
                    }
                });

    }

    @OnClick(R.id.binding)
    void onBinding() {
        // Values are sent as typed; the length check in onCreate only decides whether the button
        // is enabled.
        String id = identifyID.getText().toString();
        String phone = phoneNum.getText().toString();
        String verifyCodeText = verifyCode.getText().toString();

        showLoading();
        // bindUntilEvent(DESTROY) drops the response if the screen is destroyed first, so no
        // callback runs against views that have been unbound.
        UserApi.authByThirdParty(id, phone, verifyCodeText)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<AuthResponse>() {
                    @Override
                    public void onSuccess(AuthResponse data) {
                        handleAuthResponse(data);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        dismissLoading();
                        ToastUtils.showToast(errorMsg);
                    }

                    private void handleAuthResponse(AuthResponse response) {
                        dismissLoading();

                        // Code 0 saves the user info, opens the success screen and closes this
                        // one. Codes 1 and 2 show a message and leave the form open for another
                        // try. Any other value only hides the loading indicator.
                        if (response.authResult == 0) {
                            // Saved before the success screen opens, because that screen reads the
                            // ID card number from SessionManager.
                            SessionManager.getInstance().saveUserInfo(response.userInfo);

                            openActivity(BindingOrderSuccessActivity.class);
                            finish();
                        } else if (response.authResult == 1) {
                            ToastUtils.showToast("系统中没有对应订单");
                        } else if (response.authResult == 2) {
                            ToastUtils.showToast("手机号和身份证不匹配");
                        }
                    }
                });
    }

    @OnClick(R.id.take_photo_id)
    void onOCR() {
        // The permission check goes through BindingOrderPermissions, which calls back one of the
        // three methods below.
        BindingOrderPermissions.requestPermissions(this);
    }

    void onCameraPermissionGranted() {
        // Loading is shown only when the scan actually started; onActivityResult hides it again.
        if (OcrHelper.startIdCardScan(this, true)) {
            showLoading();
        }
    }

    void onCameraPermissionDenied() {
        ToastUtils.showToastRes(R.string.camera_permission_denied);
    }

    /**
     * Shown when permission was refused and no rationale would be shown. The confirm button opens
     * this app's details page in system settings, where the user can grant the permission by hand.
     */
    void showPermissionSettingsDialog() {
        new CommonDialog.CommonDialogBuilder(this)
                .setTitle(getString(R.string.camera_permission_denied_never_ask))
                .setPositiveButton(getString(R.string.confirm), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI points the settings screen at this app's own page.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on after super lets BindingOrderPermissions route request code 1 to
        // the matching callback.
        BindingOrderPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.btn_send_sms)
    void onSendSmsBtnClick() {

        String phone = phoneNum.getText().toString();

        // These callbacks only show and hide the loading indicator around the code request.
        smsPresenter.setCallback(new ResendCodeController.ResendCodeCallback() {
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
        smsPresenter.sendCode(phone, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 102 the loading text changes while the result is read. It is shown
        // before the result code is checked, so every path below must dismiss it.
        if (requestCode == 102) {
            showLoading("身份证识别中");
        }

        if (resultCode == RESULT_OK) {
            OcrHelper.onIdCardResult(requestCode, resultCode, data, new OnResultListener<IDCardResult>() {
                @Override
                public void onResult(IDCardResult result) {
                    // Only a recognised ID number replaces the field. Upper-casing turns a
                    // lowercase letter, such as a trailing x, into X. The loading indicator is
                    // hidden in both cases.
                    if (result.getIdNumber() != null && result.getIdNumber().getWords() != null) {
                        identifyID.setText(result.getIdNumber().getWords().toUpperCase());
                    }
                    dismissLoading();
                }

                @Override
                public void onError(OCRError error) {
                    ToastUtils.showToast("身份证识别失败");
                    dismissLoading();
                }
            });
        } else {
            // A cancelled or failed scan only hides the loading indicator.
            dismissLoading();
        }
    }
}
