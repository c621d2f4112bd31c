/*
 * CameraEngine calls this from its open thread with the facing of the opened camera.
 */
package com.pingan.paeauth.camera.impl;

public interface CamOpenCallback {
    public void cameraHasOpened(int cameraMode);
}
