/*
 * Wraps the android.hardware.Camera API. openCamera releases any open camera, then opens the
 * requested facing camera on a new background thread, applies preview parameters, works out the
 * display orientation and reports back through the CamOpenCallback. Each closeCamera bumps a
 * generation counter, and an open thread that finds the counter changed does nothing. The open
 * worker, closeCamera and the preview start and stop methods all lock the engine instance. The
 * getters return the mode, orientation and preview size recorded while opening.
 */
package com.pingan.paeauth.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.pingan.paeauth.util.CameraUtil;
import com.pingan.paeauth.camera.impl.CamOpenCallback;
import com.pingan.paeauth.camera.impl.ICameraEngine;

public class CameraEngine implements ICameraEngine {
	private static final String TAG = CameraEngine.class.getSimpleName();

	/**
	 * Starts as the front camera. openCamera only changes it to a front or back constant, and
	 * doOpenCamera may switch it to the facing of a device's only camera.
	 */
	private int mCameraMode = Camera.CameraInfo.CAMERA_FACING_FRONT;
	private int mCameraOrientation;
	/**
	 * Written on the open thread. It is null until an open succeeds, and again after a close or a
	 * failed preview start.
	 */
	public Camera mCamera = null;
	private Camera.Parameters mParameters;
	private int mImageWidth;
	private int mImageHeight;

	private Context mContext;
	private CamOpenCallback mCamOpenCallback;
	/**
	 * Volatile so that the unlocked read in openCamera sees the latest increment from closeCamera.
	 */
	private volatile int mOpenGeneration;

	public CameraEngine(Context context) {
		mContext = context;
	}

	@Override
	public void openCamera(int cameraMode) {
		try {

			// closeCamera runs first so the snapshot below already holds the bumped value.
			// Example: the counter goes from 3 to 4 and 4 is captured; if another close makes it 5
			// first, this thread skips the open.
			closeCamera();
			final int generation = mOpenGeneration;

			// Any other value leaves the previous mode in place.
			if (cameraMode == Camera.CameraInfo.CAMERA_FACING_BACK ||cameraMode == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				mCameraMode = cameraMode;
			}
		
			new Thread(){
				@Override
				public void run() {
					// The check and the open happen under the engine lock, so a close cannot run
					// between them.
					synchronized (CameraEngine.this) {
						if (generation == mOpenGeneration) {
							doOpenCamera();
						}
					}
				}
			}.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private synchronized void doOpenCamera(){
	
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int num = Camera.getNumberOfCameras();
		// Only the first camera whose facing matches is tried. The loop breaks after that attempt
		// even if Camera.open threw.
		for (int i = 0; i < num; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == mCameraMode) {
				try {
					mCamera = Camera.open(i);
				} catch(Exception e) {
					e.printStackTrace();
				}
				break;
			} else {
				// Here the one camera is opened, and its facing becomes the mode so the getters
				// report the camera actually in use.
				if (num == 1) { // 如果只有一个相机的情况
					try {
						mCamera = Camera.open(i);
						mCameraMode = cameraInfo.facing;
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Without a callback the camera stays open, but the size and orientation keep their old
		// values, which are zero on a new engine.
		if (mCamera != null && mCamOpenCallback != null) {
			setCameraParameters();
			mCameraOrientation = CameraUtil.getDisplayOrientation(mContext, mCameraMode);
			mCamOpenCallback.cameraHasOpened(mCameraMode);
		}
	}

	@Override
	public synchronized void closeCamera() {
		// Bumped even when no camera is open, so it also cancels an open thread that has not
		// started yet.
		mOpenGeneration++;
		try {
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void startCameraPreview(SurfaceHolder surface, Camera.PreviewCallback callback) {
		try {
            if (mCamera != null) {
            	mCamera.setDisplayOrientation(mCameraOrientation);
            	mCamera.setPreviewCallback(callback);
                mCamera.setPreviewDisplay(surface);
                mCamera.startPreview();
            }
        }
        catch (Exception e) {
            // After a failed start the camera is released, and openCamera must run again before
            // any preview.
            if (mCamera != null) {
            	mCamera.release();
                mCamera = null;
            }
        }
	}

	@Override
	public synchronized void stopCameraPreview() {
		if (mCamera != null) {
            try {
            	mCamera.stopPreview();
            	mCamera.setPreviewCallback(null);
            }catch (Exception e) {
				e.printStackTrace();
			}
        }
	}

	public void setCameraParameters() {
		if (mCamera != null) {
			mParameters = mCamera.getParameters();

			Camera.Size size = CameraUtil.getOptimalPreviewSize(
					mParameters.getSupportedPreviewSizes(), 480, 640);
			mParameters.setPreviewSize(size.width, size.height);

			if (mParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
	            mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
	        }
			
			mCamera.setParameters(mParameters);

			// Read again so the stored width and height are those the camera reports after
			// setParameters, not the requested ones.
			mParameters = mCamera.getParameters();
			mImageHeight = mParameters.getPreviewSize().height;
			mImageWidth = mParameters.getPreviewSize().width;
		}
	}

	@Override
	public int getCameraOrientation() {	
		return mCameraOrientation;
	}

	@Override
	public int getCameraMode() {	
		return mCameraMode;
	}

	@Override
	public int getImageWidth() {
		return mImageWidth;
	}

	@Override
	public int getImageHeight() {
		return mImageHeight;
	}

	@Override
	public void setCamOpenCallback(CamOpenCallback camOpenCallback) {
		// The open thread reads this field, so set it before openCamera, as
		// PaDtcSurfaceView.startPreview does.
		mCamOpenCallback = camOpenCallback;
	}
}
