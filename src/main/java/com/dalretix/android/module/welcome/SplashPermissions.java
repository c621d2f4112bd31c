/*
 * Chooses how the splash screen asks for its startup permissions and turns each outcome into a
 * call to SplashActivity.init. requestPermissions goes straight to init(true) when all six
 * permissions are held. Otherwise it picks one rationale message by checking groups in a fixed
 * order (storage, location, phone state, camera) and shows SplashActivity's dialog. Failing that,
 * it asks the system for all six at once with request code 0. handlePermissionResult maps the
 * system's answer for that code to init with or without the welcome delay.
 */
package com.dalretix.android.module.welcome;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import com.dalretix.baselibs.util.StringResources;
import com.dalretix.loantoc.truck.R;

import java.lang.ref.WeakReference;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SplashPermissions {
    private static final String[] storagePermissions = {

            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE

    };

    public static final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static final String[] phoneStatePermissions = {
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Checked on entry and requested in one call, so a rationale dialog for any single group still
     * leads to a request for all six.
     */
    public static final String[] allPermissions = {

            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE,
            ACCESS_COARSE_LOCATION,
            ACCESS_FINE_LOCATION,
            READ_PHONE_STATE,
            CAMERA
    };

      public static  final   String[] cameraPermissions={
          CAMERA
      };


    public static void requestPermissions(SplashActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, allPermissions)) {
            activity.init(true);
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {

            // no permission
            String message;

            message = StringResources.getString(R.string.storage_permission_tip,
                    StringResources.getString(com.baidu.ocr.ui.R.string.app_name));

            // Location wins over phone state when both are due alongside storage.
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions)) {
                message = StringResources.getString(R.string.storage_location_permission_tip,
                        StringResources.getString(com.baidu.ocr.ui.R.string.app_name));

            } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, phoneStatePermissions)) {
                message = StringResources.getString(R.string.phone_state_location_permission_tip,
                        StringResources.getString(com.baidu.ocr.ui.R.string.app_name));
            }
            activity.showPermissionDialog(new SplashPermissions.SplashPermissionRequest(activity),
                    message);

        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions)) {
            String message = StringResources.getString(R.string.location_permission_tip,
                    StringResources.getString(com.baidu.ocr.ui.R.string.app_name));
            activity.showPermissionDialog(new SplashPermissions.SplashPermissionRequest(activity),
                    message);

        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, phoneStatePermissions)) {
            String message = StringResources.getString(R.string.phone_state_permission_tip,
                    StringResources.getString(com.baidu.ocr.ui.R.string.app_name));
            activity.showPermissionDialog(new SplashPermissions.SplashPermissionRequest(activity),
                    message);

        }
        else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
            String message = StringResources.getString(R.string.phone_state_permission_tip,
                    "需要打开该设备的相机");
            activity.showPermissionDialog(new SplashPermissions.SplashPermissionRequest(activity),
                    message);

        }else {
            // No group needs rationale here, so the system is asked directly; its answer arrives
            // in handlePermissionResult with code 0.
            ActivityCompat.requestPermissions(activity, allPermissions, 0);
        }
    }

    /**
     * Trace: for code 0 with all held and every result granted, init(false) runs. With all held
     * but some result not granted, init(true) runs. When not all are held, init(false) runs. Any
     * other code gives init(true), which waits 1000 ms.
     */
    public static void handlePermissionResult(SplashActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.hasSelfPermissions(activity, allPermissions)) {

                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        activity.init(false);
                    } else {
                        activity.init(true);
                    }
                } else {
                    activity.init(false);
                }
                break;
            default:
                activity.init(true);
                break;
        }
    }

    /**
     * Bridges the rationale dialog to the system request; proceed re-requests all six with code 0.
     */
    private static final class SplashPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so an open dialog does not keep a finished splash alive; proceed does
         * nothing once it is gone.
         */
        private final WeakReference<SplashActivity> activityRef;

        private SplashPermissionRequest(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            SplashActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, allPermissions, 0);
        }

        @Override
        public void cancel() {
            // the dialog's cancel button continues the startup itself
        }
    }
}
