package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.view.Surface;

/**
 * Turns accelerometer readings into the Surface.ROTATION_* the device is held at, and reports each
 * change.
 */
public class OrientationListener {

    /** Told the new Surface.ROTATION_* value. */
    public interface OrientationCallback {
        void onOrientationChanged(int rotation);
    }

    /** Gravity along an axis must exceed this share of g before the rotation changes. */
    private static final float THRESHOLD = 6.0F;

    private int rotation;
    private OrientationCallback callback;

    public OrientationListener(int rotation) {
        this.rotation = rotation;
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    /**
     * x, y and z are the accelerometer values in m/s^2.
     */
    public void update(float x, float y, float z) {
        int next = rotation;
        if (y > THRESHOLD) {
            next = Surface.ROTATION_0;
        } else if (x > THRESHOLD) {
            next = Surface.ROTATION_90;
        } else if (y < -THRESHOLD) {
            next = Surface.ROTATION_180;
        } else if (x < -THRESHOLD) {
            next = Surface.ROTATION_270;
        }
        if (next != rotation) {
            rotation = next;
            if (callback != null) {
                callback.onOrientationChanged(next);
            }
        }
    }
}
