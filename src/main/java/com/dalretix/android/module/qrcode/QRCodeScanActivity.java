/*
 * Scans QR codes with the camera view and decodes them from a gallery image, showing each decoded
 * text as a toast. Every onStart asks QRCodeScanPermissions for camera access. That helper calls
 * back into startScanning, showCameraRationale, showOpenSettingsDialog or
 * onCameraPermissionDenied, and onRequestPermissionsResult forwards the system's answer to it. The
 * scanner view stays hidden until scanning starts, its camera is stopped in onStop and the view is
 * released in onDestroy. A gallery pick comes back through onActivityResult and is handed to
 * QrDecoder.decodeAsync, whose callback shows the text or a not-found toast.
 */
package com.dalretix.android.module.qrcode;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import permissions.dispatcher.PermissionRequest;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.dalretix.android.common.QrDecoder;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.baselibs.util.StringResources;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.loantoc.truck.R;

public class QRCodeScanActivity extends BaseActivity implements QRCodeView.Delegate {
    /**
     * Ties the photo picker launch to its result: onActivityResult decodes an image only when the
     * result carries this code.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 11;

    @BindView(R.id.zxingview)
    QRCodeView mQRCodeView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        ButterKnife.bind(this);
        // The scanner stays hidden until camera permission is known to be held; setDelegate routes
        // scan results and camera-open errors to this activity.
        mQRCodeView.setVisibility(View.GONE);
        mQRCodeView.setDelegate(this);
    }

    /**
     * Package-private so QRCodeScanPermissions can call it once permission is held; the view must
     * be visible and the camera open before spotting starts.
     */
    void startScanning() {
        mQRCodeView.setVisibility(View.VISIBLE);
        mQRCodeView.startCamera();
        mQRCodeView.startSpotAndShowRect();
    }

    /**
     * Confirm calls request.proceed(), which asks the system for the permission; cancel calls
     * request.cancel(), which ends in onCameraPermissionDenied. Back and outside touches are
     * disabled, so one of the two buttons always decides.
     */
    void showCameraRationale(final PermissionRequest request) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(StringResources.getString(R.string.camera_permission_tip, StringResources.getString(com.baidu.ocr.ui.R.string.app_name)))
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
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Closes the screen because scanning cannot work without the camera.
     */
    void onCameraPermissionDenied() {
        ToastUtils.showToast("拒绝相机权限");
        finish();
    }

    /**
     * Used when the system will no longer prompt for the permission; both buttons finish the
     * activity, and confirm first opens the app's settings page.
     */
    void showOpenSettingsDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("您已拒绝相机使用权限，请前往应用设置打开")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityNavigator.openAppSettings(QRCodeScanActivity.this);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back from the settings page with permission granted
        // starts scanning without recreating the activity.
        QRCodeScanPermissions.requestCameraPermission(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera is released whenever the screen is not visible; onStart reopens it through
        // the permission check.
        mQRCodeView.stopCamera();
    }

    @OnClick(R.id.btn_pick_photo)
    void onPickPhotoClick() {
        Intent photoPickerIntent = BGAPhotoPickerActivity.newIntent(this, null, 1, null, false);
        startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
    }

    @Override
    protected void onDestroy() {
        // The scanner view is released before the activity's own teardown.
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper ignores any request code other than its own.
        QRCodeScanPermissions.handleCameraPermissionResult(this, requestCode, grantResults);
    }

    private void vibrate2() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrates for 200 ms as feedback for a successful scan.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        ToastUtils.showToast(result);
        vibrate2();
        // Spotting resumes after a 500 ms delay, so the scanner keeps reading codes after each
        // result.
        mQRCodeView.startSpotDelay(500);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showToast("打开相机出错");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (resultCode not OK) or a result for another request code is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            // Reads the first selected image path from the picker's result.
            final String picturePath = BGAPhotoPickerActivity.getSelectedImages(data).get(0);
            QrDecoder.decodeAsync(picturePath, new QrDecoder.QrDecodeCallback() {
                @Override
                public void onDecoded(String result) {
                    ToastUtils.showToast(result);
                }

                @Override
                public void onFailed() {
                    ToastUtils.showToast("未发现二维码");
                }
            });
        }
    }

}
