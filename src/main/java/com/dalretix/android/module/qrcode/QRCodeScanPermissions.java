/*
 * Decides how the scan screen gets camera permission and routes each outcome back to
 * QRCodeScanActivity. requestCameraPermission starts scanning at once, shows the rationale dialog
 * with a CameraPermissionRequest, or asks the system directly. handleCameraPermissionResult reads
 * the system's answer for this class's request code and chooses between scanning, the settings
 * dialog and denial.
 */
package com.dalretix.android.module.qrcode;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class QRCodeScanPermissions {
    /**
     * Shared by both system requests and matched in handleCameraPermissionResult, so answers to
     * other requests are ignored.
     */
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 3;

    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    static void requestCameraPermission(QRCodeScanActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.startScanning();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
            activity.showCameraRationale(new CameraPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CODE_QRCODE_PERMISSIONS);
        }
    }

    static void handleCameraPermissionResult(QRCodeScanActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_QRCODE_PERMISSIONS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startScanning();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)){
                    // no permission
                    activity.showOpenSettingsDialog();
                } else {
                    activity.onCameraPermissionDenied();
                }
                break;
        }
    }

    private static final class CameraPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a dialog left open does not keep a finished activity alive; proceed and
         * cancel do nothing once it is gone.
         */
        private final WeakReference<QRCodeScanActivity> activityRef;

        private CameraPermissionRequest(QRCodeScanActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            QRCodeScanActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CODE_QRCODE_PERMISSIONS);
        }

        @Override
        public void cancel() {
            QRCodeScanActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onCameraPermissionDenied();
        }
    }
}
