package cn.org.bjca.anysign.android.api.plugin.pcore.camera.base;

import android.hardware.Camera;

/**
 * View drawn over the camera preview that marks the detected faces.
 */
public interface CameraCover {

    void setDetectedFaces(Camera.Face[] faces);
}
