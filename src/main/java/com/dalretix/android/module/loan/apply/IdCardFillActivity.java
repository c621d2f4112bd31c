/*
 * Collects an ID card number, either typed or read by a camera scan through the Baidu OCR SDK, and
 * uploads it through LoanService. Tapping the scan icon goes through IdCardPermissions. The scan
 * itself starts in checkCameraPermission, which shows the loading indicator only when OcrHelper
 * reports the scan began. onActivityResult then hands the captured image back to OcrHelper, fills
 * the input with the recognized number and clears the loading indicator. Confirming validates the
 * number, uploads it, and on success updates the cached user, posts an AppEventBus event and
 * returns to the main screen, with the click handlers wired by IdCardFillActivity_ViewBinding.
 */
package com.dalretix.android.module.loan.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.modellib.util.FormValidator;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.event.AppEventBus;
import com.dalretix.baselibs.util.OcrHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.loantoc.truck.R;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;
import permissions.dispatcher.PermissionRequest;

public class IdCardFillActivity extends BaseLoadingActivity {

    /**
     * Holds the number, whether typed or written by the OCR result, and its text decides whether
     * the confirm button is enabled.
     */
    @BindView(R.id.et_card)
    EditText cardInput;
    @BindView(R.id.btn_confirm)
    Button confirmBtn;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_idcard_fill);
        ButterKnife.bind(this);
        // 初始化 confirmBtn 的状态
        RxTextView.textChanges(cardInput).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // RxBinding emits the current text on subscribe, so the button starts disabled for
                // an empty field and then follows each edit; for example, deleting the last
                // character disables it again.
                confirmBtn.setEnabled(charSequence.length() > 0);
            }
        });
    }

    @OnClick
    void onScanCardClick() {
        // Hands the permission check to IdCardPermissions instead of opening the camera here.
        IdCardPermissions.requestIdCardPermissions(this, true);
    }

    @OnClick
    void onConfirmClick() {
        submitIdCard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled capture, only clears the loading indicator that
        // was shown when the scan started.
        if (resultCode == Activity.RESULT_OK) {
            OcrHelper.onIdCardResult(requestCode, resultCode, data, new OnResultListener<IDCardResult>() {
                @Override
                public void onResult(IDCardResult result) {
                    dismissLoading();
                    Word word = result.getIdNumber();
                    // Only a non-empty recognized number replaces the field, so a failed read
                    // keeps what the user typed, and setting the text also enables the confirm
                    // button through the text-change subscription.
                    if (word != null && !TextUtils.isEmpty(word.toString())) {
                        cardInput.setText(word.toString());
                    }
                }

                @Override
                public void onError(OCRError error) {
                    error.printStackTrace();
                    dismissLoading();
                    ToastUtils.showToast(error.getMessage());
                }
            });
        } else {
            dismissLoading();
        }
    }

    private void submitIdCard() {
        final String cardNumber = cardInput.getText().toString();
        // An invalid number stops here with a toast and no loading indicator, so nothing is
        // uploaded.
        if (!FormValidator.isValidIdCard(cardNumber)) {
            ToastUtils.showToastRes(R.string.input_correct_id_card_number_please);
            return;
        }
        showLoading();

        // bindUntilEvent(DESTROY) stops delivery once the activity is destroyed, so these callbacks
        // never touch a finished screen.
        LoanService.uploadIdCardNo(cardNumber)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        handleSuccess((SingletonInstance) result);
                    }

                    public void handleSuccess(SingletonInstance s) {
                        // Broadcasts the success under the "idcardFillSuccess" tag before this
                        // screen closes.
                        AppEventBus.getInstance().post("idcardFillSuccess", "idcardFillSuccess");
                        IdCardFillActivity.this.dismissLoading();
                        ToastUtils.showToastRes(R.string.insert_success);

                        // The cached user gets the submitted number and is saved back, so later
                        // SessionManager reads see it after this screen is gone.
                        UserInfo user = SessionManager.getInstance().getUserInfo();
                        user.idCardNumber = cardNumber;
                        SessionManager.getInstance().saveUserInfo(user);

                        // Opens the main screen with the arguments 1 and 2, then finishes so Back
                        // does not return to the filled form.
                        ActivityNavigator.openMainWithTab(IdCardFillActivity.this, 1, 2);
                        IdCardFillActivity.this.finish();
                    }

                    @Override
                    public void onError(String message) {
                        // On failure the server message is shown and the form stays open for
                        // another try.
                        ToastUtils.showToast(message);
                        IdCardFillActivity.this.dismissLoading();
                    }
                });
    }

    void checkCameraPermission(boolean hasStoragePermission) {
        // The loading indicator is shown only when OcrHelper reports that the scan started, and
        // onActivityResult clears it afterwards.
        if (OcrHelper.startIdCardScan(this, hasStoragePermission, true, true)) {
            showLoading();
        }
    }

    /**
     * Explains why the camera is needed; cancel aborts the pending permission request and confirm
     * lets it continue, and either button closes the dialog.
     */
    void showPermissionRationale(final PermissionRequest request) {
        new CommonDialog.CommonDialogBuilder(this)
                .setTitle(getString(R.string.camera_permission_tip, getString(com.baidu.ocr.ui.R.string.app_name)))
                .setNegativeButton(getString(R.string.cancel), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        request.cancel();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.confirm), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        request.proceed();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to IdCardPermissions so it can act on the outcome.
        IdCardPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void onCameraPermissionDenied() {
        ToastUtils.showToastRes(R.string.camera_permission_denied);
    }
}
