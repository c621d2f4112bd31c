package com.pingan.paeauth.widget.impl;

import android.hardware.Camera;

/**
 * Receives the preview frames of a CameraPreviewView.
 */
public interface FrameListener {

	public void onPreviewFrame(byte[] data, Camera camera);
}
