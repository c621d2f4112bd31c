package com.dalretix.android.module.loan.apply;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Camera permission flow for the ID card scan. Each path ends in the scan, the rationale dialog,
 * a system request, or the denied toast.
 */
final class IdCardPermissions {
    private static final int REQUEST_ID_CARD_PERMISSIONS = 4;

    private static final String[] ID_CARD_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    /**
     * The scan waiting for the system's answer; it keeps the side (front or back) to scan.
     */
    private static GrantableRequest pendingScan;

    private IdCardPermissions() {
    }

    static void requestIdCardPermissions(IdCardFillActivity activity, boolean isFront) {
        if (PermissionUtils.hasSelfPermissions(activity, ID_CARD_PERMISSIONS)) {
            activity.checkCameraPermission(isFront);
        } else {
            pendingScan = new IdCardScanRequest(activity, isFront);
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, ID_CARD_PERMISSIONS)) {
                activity.showPermissionRationale(pendingScan);
            } else {
                ActivityCompat.requestPermissions(activity, ID_CARD_PERMISSIONS, REQUEST_ID_CARD_PERMISSIONS);
            }
        }
    }

    /**
     * Called from the activity's onRequestPermissionsResult; other request codes are ignored.
     */
    static void onRequestPermissionsResult(IdCardFillActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_ID_CARD_PERMISSIONS) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
            if (pendingScan != null) {
                pendingScan.grant();
            }
        } else {
            activity.onCameraPermissionDenied();
        }
        pendingScan = null;
    }

    /**
     * Holds the activity weakly, so a dialog callback does not keep a destroyed activity alive.
     */
    private static final class IdCardScanRequest implements GrantableRequest {
        private final WeakReference<IdCardFillActivity> activityRef;
        private final boolean isFront;

        private IdCardScanRequest(IdCardFillActivity activity, boolean isFront) {
            this.activityRef = new WeakReference<>(activity);
            this.isFront = isFront;
        }

        @Override
        public void proceed() {
            IdCardFillActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, ID_CARD_PERMISSIONS, REQUEST_ID_CARD_PERMISSIONS);
        }

        @Override
        public void cancel() {
            IdCardFillActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onCameraPermissionDenied();
        }

        @Override
        public void grant() {
            IdCardFillActivity activity = activityRef.get();
            if (activity == null) return;
            activity.checkCameraPermission(isFront);
        }
    }
}
