/*
 * Checks and requests the camera and storage permissions needed before an ID card scan, and turns
 * the outcome into a call to one of BindingOrderActivity's three permission callbacks.
 * requestPermissions either calls back at once or starts a system request with code 1. The
 * activity forwards the answer to that request to handlePermissionResult.
 */
package com.dalretix.android.module.bindingorder;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BindingOrderPermissions {
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    static void requestPermissions(BindingOrderActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.onCameraPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 1);
        }
    }

    static void handlePermissionResult(BindingOrderActivity activity, int requestCode, int[] grantResults) {
        // Any request code other than 1 is ignored.
        switch (requestCode) {
            case 1:
                // The grant path needs every permission granted. Otherwise, if no rationale would
                // be shown, as after the user chose not to be asked again, the settings dialog
                // appears; if not, a short denial message is shown.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onCameraPermissionGranted();
                } else {
                    boolean shouldShowRequestPermissionRationale = PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS);
                    if (!shouldShowRequestPermissionRationale) {
                        activity.showPermissionSettingsDialog();
                    } else {
                        activity.onCameraPermissionDenied();
                    }
                }
                break;
        }
    }

}
