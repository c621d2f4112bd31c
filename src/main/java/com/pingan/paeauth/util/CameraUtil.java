package com.pingan.paeauth.util;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

/**
 * Camera orientation and preview size helpers.
 */
public class CameraUtil {

	/**
	 * The degrees to pass to Camera.setDisplayOrientation for the first camera of the given
	 * facing, so the preview shows upright in the current display rotation.
	 */
	public static int getDisplayOrientation(Context context, int cameraFacing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == cameraFacing) {
				break;
			}
		}
		int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// the front preview is mirrored
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}

	/**
	 * The supported size closest in aspect ratio to w by h (either way round), then closest in
	 * height; null for no sizes.
	 */
	public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
		if (sizes == null) {
			return null;
		}
		double targetRatio = (double) Math.max(w, h) / Math.min(w, h);
		int targetHeight = Math.min(w, h);
		Camera.Size optimal = null;
		double bestRatioDiff = Double.MAX_VALUE;
		int bestHeightDiff = Integer.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double ratioDiff = Math.abs((double) Math.max(size.width, size.height)
					/ Math.min(size.width, size.height) - targetRatio);
			int heightDiff = Math.abs(Math.min(size.width, size.height) - targetHeight);
			if (ratioDiff < bestRatioDiff - 0.01
					|| (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && heightDiff < bestHeightDiff)) {
				optimal = size;
				bestRatioDiff = ratioDiff;
				bestHeightDiff = heightDiff;
			}
		}
		return optimal;
	}
}
