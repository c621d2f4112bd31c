/*
 * Opens the camera for a given slot once camera and storage access are granted, and otherwise asks
 * for that access and routes the system's answer back to the activity. request either opens the
 * camera at once, gives the activity a pending callback to show a rationale, or asks the system
 * directly. The activity must pass its permission result to onRequestResult, which opens the
 * camera or reports the denial and then clears the pending callback. Because that callback is a
 * single static field, only one request is tracked at a time, and a second request made before the
 * answer replaces the first.
 */
package com.dalretix.android.module.insurance.imageselect;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissions {
    /**
     * All three permissions are checked, explained and requested together, so the camera opens
     * only when every one of them is held.
     */
    private static final String[] PERMISSIONS =
            new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int REQUEST_CAMERA = 0;

    /**
     * Set only when a permission is missing, and it holds the slot index to open after the grant;
     * each REQUEST_CAMERA result clears it.
     */
    private static GrantableRequest pendingCallback;

    static void request(final BasePickOrTakePhotoActivity activity, final int index) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.openCamera(index);
        } else {
            pendingCallback = new CameraPermissionCallback(activity, index);
            // On the rationale path the activity holds the callback and calls proceed to ask the
            // system, or cancel to report a denial.
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                activity.showCameraRationale(pendingCallback);
            } else {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CAMERA);
            }
        }
    }

    static void onRequestResult(BasePickOrTakePhotoActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera opens only if a callback is still pending; a result with no pending
                // request grants nothing.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingCallback != null) {
                        pendingCallback.grant();
                    }
                } else {
                    // When a request has been refused and no rationale would be shown, the denial
                    // is treated as never-ask-again rather than a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS)) {
                        activity.onCameraPermissionDeniedNeverAsk();
                    } else {
                        activity.onCameraPermissionDenied();
                    }
                }
                // Cleared after both grant and denial, so a later result cannot open the camera
                // for an old slot.
                pendingCallback = null;
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the activity through a weak reference so the static pending field does not hold a
     * finished activity in memory; each method does nothing once the activity is gone.
     */
    private static final class CameraPermissionCallback implements GrantableRequest {
        private final WeakReference<BasePickOrTakePhotoActivity> activityRef;
        private final int index;

        private CameraPermissionCallback(BasePickOrTakePhotoActivity activity, int index) {
            this.activityRef = new WeakReference<>(activity);
            this.index = index;
        }

        @Override
        public void proceed() {
            BasePickOrTakePhotoActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CAMERA);
            }
        }

        @Override
        public void cancel() {
            BasePickOrTakePhotoActivity activity = activityRef.get();
            if (activity != null) {
                activity.onCameraPermissionDenied();
            }
        }

        @Override
        public void grant() {
            BasePickOrTakePhotoActivity activity = activityRef.get();
            if (activity != null) {
                activity.openCamera(index);
            }
        }
    }
}
