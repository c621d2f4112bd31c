/*
 * Camera callback that copies camera readiness into the owning SignDialog's enabled flag, which
 * the confirm button checks before taking a photo; capture notifications are ignored.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.base.CameraCallback;

final class CameraStateListener implements CameraCallback {

    private SignDialog owner;

    CameraStateListener(SignDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCaptured(boolean isBusy) {

    }

    @Override
    public final void onCameraReady(boolean enabled) {

        if (enabled) {
            this.owner.enabled = true;
        } else {
            this.owner.enabled = false;
        }
    }
}
