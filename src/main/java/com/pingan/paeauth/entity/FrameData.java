/*
 * Holds one preview frame with the camera facing, display orientation and size it was captured
 * with. Its landmarks and detection rotation are not set by the constructor and can be added later
 * through setters.
 */
package com.pingan.paeauth.entity;

public class FrameData {

	/**
	 * Null until setLandmarks is called.
	 */
	private float[] landmarks;
	/**
	 * Zero until setDetectFrameRotate is called.
	 */
	private int detectFrameRotate;
	/**
	 * Keeps the caller's array reference, and getImageData returns that same array.
	 */
	private byte[] imageData;
	private int width;
	private int height;

	private int cameraMode;
	private int orientation;

	public FrameData(byte[] imageData, int cameraMode, int orientation,
                     int width, int height) {
		this.imageData = imageData;
		this.width = width;
		this.height = height;
		this.cameraMode = cameraMode;
		this.orientation = orientation;
	}

	public byte[] getImageData() {
		return imageData;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getCameraMode() {
		return cameraMode;
	}

	public int getOrientation() {
		return orientation;
	}

	public float[] getLandmarks() {
		return landmarks;
	}

	public void setLandmarks(float[] landmarks) {
		this.landmarks = landmarks;
	}

	public int getDetectFrameRotate() {
		return detectFrameRotate;
	}

	public void setDetectFrameRotate(int detectFrameRotate) {
		this.detectFrameRotate = detectFrameRotate;
	}

}
