package com.pingan.paeauth.camera.impl;

import android.hardware.Camera;
import android.view.SurfaceHolder;

/**
 * Camera control shared by the preview view and the detector manager. openCamera returns before
 * the camera is open.
 */
public interface ICameraEngine {

	/**
	 * Open camera
	 * @param cameraMode	Camera.CameraInfo.CAMERA_FACING_BACK是启用后置摄像头
	 *	，Camera.CameraInfo.CAMERA_FACING_FRONT是启用前置摄像头
	 */
	public void openCamera(int cameraMode);

	/**
	 * Close camera
	 */
	public void closeCamera();

	/**
	 * Start preview
	 * @param holder SurfaceHolder
	 * @param callback Camera.PreviewCallback
	 */
	public void startCameraPreview(SurfaceHolder holder , Camera.PreviewCallback callback );

	/**
	 * Stop preview
	 */
	public void stopCameraPreview();

	/**
	 * get Camera Orientation
	 * @return camera Orientation
	 */
	public int getCameraOrientation();

	/**
	 * get Camera Mode
	 * @return 摄像头类型: Camera.CameraInfo.CAMERA_FACING_BACK 后置摄像头
	 * ，Camera.CameraInfo.CAMERA_FACING_FRONT 前置摄像头
	 */
	public int getCameraMode();

	/**
	 * get预览数据的宽度
	 * @return 宽度
	 */
	public int getImageWidth();

	/**
	 * get预览数据的高度
	 * @return 高度
	 */
	public int getImageHeight();

	/**
	 * Must be set before openCamera, because the engine reads it when the open completes.
	 */
	public void setCamOpenCallback(CamOpenCallback camOpenCallback);
}
