/*
 * A SurfaceView that shows a camera engine's preview and forwards each preview frame to a
 * FrameListener. startPreview sets a CamOpenCallback and asks the engine to open the camera. When
 * the background open finishes, the callback posts the preview start onto the view's thread,
 * passing this view's holder and the view itself as the preview callback. Destroying the surface
 * stops the preview and closes the camera.
 */
package com.pingan.paeauth.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pingan.paeauth.camera.CameraEngine;
import com.pingan.paeauth.camera.impl.CamOpenCallback;
import com.pingan.paeauth.camera.impl.ICameraEngine;
import com.pingan.paeauth.widget.impl.CameraPreviewView;
import com.pingan.paeauth.widget.impl.FrameListener;

/**
 * free version surface for camera preview
 * 
 */
public class PaDtcSurfaceView extends SurfaceView implements
		Camera.PreviewCallback, SurfaceHolder.Callback, CameraPreviewView {
	private FrameListener frameCallback;
	/**
	 * Set only by the one-argument constructor, to the same engine as previewEngine. Every other
	 * method uses previewEngine.
	 */
	private ICameraEngine cameraEngine;
	private ICameraEngine previewEngine;

	public PaDtcSurfaceView(Context context) {
		this(context, null);
		// The delegated constructor sets no engine, so a new CameraEngine is always attached here.
		// Views built with the two-argument constructor get none.
		if(getCameraEngine() != null){
			cameraEngine = getCameraEngine();
		}
		if (cameraEngine == null){
			cameraEngine = new CameraEngine(context);
			setCameraEngine(cameraEngine);
		}
	}

	public PaDtcSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Throws when no engine is set, for example when a view is built with the two-argument
	 * constructor and setCameraEngine is never called.
	 */
	private void ensureEngine() {
		if (previewEngine == null) {
			throw new RuntimeException(
					"no cameraEngine to preview ,please setCameraEngine before");
		}
	}

	@Override
	public void setCameraEngine(ICameraEngine cameraEngine) {
		previewEngine = cameraEngine;
	}

	@Override
	public ICameraEngine getCameraEngine() {
		return previewEngine;
	}

	@Override
	public void startPreview(int cameraMode) {
		ensureEngine();
		final Runnable startRunnable = new Runnable() {
			@Override
			public void run() {
				previewEngine.startCameraPreview(getHolder(), PaDtcSurfaceView.this);
			}
		};
		// Replaces any earlier callback, and is set before openCamera so the open thread sees it.
		previewEngine.setCamOpenCallback(new CamOpenCallback() {
			@Override
			public void cameraHasOpened(int cameraMode) {
				// post moves the preview start from the engine's open thread onto the view's UI
				// thread.
				post(startRunnable);
			}
		});
		previewEngine.openCamera(cameraMode);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Frames are dropped while no listener is set, for example after clearCallback.
		if (frameCallback != null) {
			frameCallback.onPreviewFrame(data, camera);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releases the camera when the surface goes away. A later startPreview opens it again.
		previewEngine.stopCameraPreview();
		previewEngine.closeCamera();
	}
	@Override
	public void clearCallback() {
		frameCallback = null;

	}
	@Override
	public void setCallback(FrameListener frameListener) {
		frameCallback = frameListener;
	}
}
