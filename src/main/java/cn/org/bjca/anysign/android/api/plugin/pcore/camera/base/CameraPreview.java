package cn.org.bjca.anysign.android.api.plugin.pcore.camera.base;

import android.graphics.Rect;
import android.hardware.Camera;

/**
 * The preview a cover focuses through.
 */
public interface CameraPreview {

    int getCameraId();

    /**
     * Focuses on the area (driver coordinates -1000..1000, or null for the whole frame); false
     * when no focus was started.
     */
    boolean autoFocus(Rect area, Camera.AutoFocusCallback callback);
}
