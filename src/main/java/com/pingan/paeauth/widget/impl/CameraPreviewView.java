package com.pingan.paeauth.widget.impl;

import com.pingan.paeauth.camera.impl.ICameraEngine;

/**
 * A view showing the camera preview and passing its frames to one FrameListener.
 */
public interface CameraPreviewView {

	public void setCameraEngine(ICameraEngine cameraEngine);

	public ICameraEngine getCameraEngine();

	/**
	 * Opens the camera of the given facing and starts the preview once it is open.
	 */
	public void startPreview(int cameraMode);

	public void clearCallback();

	public void setCallback(FrameListener frameListener);
}
