package cn.org.bjca.anysign.android.api.plugin.pcore.camera.base;

/**
 * Camera events: whether the preview started (first frame arrived) and whether a capture was
 * saved.
 */
public interface CameraCallback {

    void onCameraReady(boolean ready);

    void onCaptured(boolean saved);
}
