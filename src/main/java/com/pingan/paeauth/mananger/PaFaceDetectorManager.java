/*
 * Connects a PaDtcSurfaceView, its camera engine and the PaLiveDetector instance. The constructor
 * initializes the detector, makes sure the view has an engine and registers itself as the view's
 * frame listener. Each preview frame goes to the detector with the engine's current mode,
 * orientation and preview size, along with the IPaFaceDetector listener. The lifecycle methods
 * come in pairs: startPreview and stopPreview drive the view and engine, startDetector and
 * stopDetector drive the detector, onPause stops both, and onDestory closes the camera and
 * deinitializes the detector.
 */
package com.pingan.paeauth.mananger;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

import com.pingan.paeauth.util.LogUtil;
import com.pingan.paeauth.algorithm.PaLiveDetector;
import com.pingan.paeauth.camera.CameraEngine;
import com.pingan.paeauth.camera.impl.ICameraEngine;
import com.pingan.paeauth.mananger.impl.IPaFaceDetector;
import com.pingan.paeauth.widget.PaDtcSurfaceView;
import com.pingan.paeauth.widget.impl.CameraPreviewView;
import com.pingan.paeauth.widget.impl.FrameListener;

/**
 * paFaceDetector
 * 
 */
public class PaFaceDetectorManager implements FrameListener {
	private static final String TAG = PaFaceDetectorManager.class
			.getSimpleName();

	private ICameraEngine cameraEngine;

	private Context mContext;

	/**
	 * Used at each startPreview. The engine may still switch to another facing when the device has
	 * only one camera.
	 */
	private int mCameraMode = Camera.CameraInfo.CAMERA_FACING_FRONT;

	private CameraPreviewView mSurfaceView;

	private final PaLiveDetector mLiveDetector;

	private int detectorMode;

	private IPaFaceDetector mIPaFaceDetector;

	public PaFaceDetectorManager(Activity context, PaDtcSurfaceView surfaceView) {
		if (surfaceView == null) {
			throw new RuntimeException("surfaceView can not be null");
		}
		mContext = context;
		mSurfaceView = surfaceView;
		// init runs for every manager constructed, and onDestory is where deInit runs.
		mLiveDetector = PaLiveDetector.getInstance();

		mLiveDetector.init(mContext);


		// Reuses the engine already attached to the view, which the one-argument view constructor
		// supplies, or else creates one and attaches it, so the manager and the view drive the
		// same engine.
		if(mSurfaceView.getCameraEngine() != null){
			cameraEngine = mSurfaceView.getCameraEngine();
		}
		if (cameraEngine == null){
			cameraEngine = new CameraEngine(mContext);
			mSurfaceView.setCameraEngine(cameraEngine);
		}

		// Set again in startPreview because stopPreview clears it.
		mSurfaceView.setCallback(this);
	}

	public void setDetectModes(int modes) {
		detectorMode = modes;
		if (mLiveDetector != null) {
			mLiveDetector.setDetectMode(modes);
		}
	}

	/**
	 * set camera, default is Front.不设置或设置为其它值，则摄像头为前置的
	 * 
	 * @param mode
	 *            Camera.CameraInfo.CAMERA_FACING_BACK is the back camera ，
	 *            Camera.CameraInfo.CAMERA_FACING_FRONT is the front camera
	 */
	public void setCameraMode(int mode) {
		if (mode == Camera.CameraInfo.CAMERA_FACING_BACK
				|| mode == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			mCameraMode = mode;
		}
	}

	public void startPreview() {
		// The camera opens asynchronously, so frames only arrive after the engine reports it has
		// opened.
		mSurfaceView.startPreview(mCameraMode);
		mSurfaceView.setCallback(this);
	}

	public void stopPreview() {
		// Clearing the view's listener stops it from forwarding frames to the detector.
		cameraEngine.stopCameraPreview();
		mSurfaceView.clearCallback();
	}

	public void startDetector() {
		mLiveDetector.startLivnessDetect();
	}

	public void stopDetector() {
		mLiveDetector.stopLivnessDetect();
	}

	public void onPause() {
		stopPreview();
		stopDetector();
	}

	public void onDestory() {
		cameraEngine.closeCamera();
		mLiveDetector.deInit();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Mode, orientation and size are read from the engine on each frame. Height comes before
		// width in this argument list.
		mLiveDetector.detectWithImage(data, cameraEngine.getCameraMode(),
				cameraEngine.getCameraOrientation(), cameraEngine.getImageHeight(),
				cameraEngine.getImageWidth(), mIPaFaceDetector);
	}

	public ICameraEngine getCamera() {
		return cameraEngine;
	}

	public String getVersion(){
		return "4.2.2";
	}

	/**
	 * Read on every frame, so a new listener takes effect from the next frame.
	 */
	public void  setOnFaceDetectorListener(IPaFaceDetector l){
		mIPaFaceDetector = l;
	}

	public void setLogEnable(boolean debug){
		LogUtil.setLogEnable(debug);
	}

}
