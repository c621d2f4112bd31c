/*
 * SurfaceView that owns the Android Camera, opening one when its surface is created and releasing
 * it when the surface is destroyed. openCamera picks a camera by facing, turns the flash off,
 * selects auto focus and the JPEG quality, and sets the display orientation. applyParameters then
 * sizes the preview, this view's layout and the picture before the parameters are committed and
 * preview starts. The CameraCallback hears false on failure, or true on the first preview frame.
 * autoFocus is guarded by the autoFocusing flag, and detected faces are forwarded to the
 * CameraCover.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.base.CameraCallback;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.base.CameraCover;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.base.CameraPreview;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Preview extends SurfaceView implements SurfaceHolder.Callback, CameraPreview
{
	/**
	 * Preview size chosen by applyParameters, in on-screen orientation, so it is transposed when
	 * the display is turned 90 or 270 degrees.
	 */
	public int mWidth = 0;
	public int mHeight = 0;
	/**
	 * Set from the system autofocus feature each time a camera opens; PictureCapture reads it to
	 * decide whether to focus before shooting.
	 */
	public boolean hasAutoFocus = false;
	private Camera camera;
	private Context context;
	
	private CameraCover cameraCover;
	private CameraCallback cameraCallback;

	private SurfaceHolder surfaceHolder;
	private boolean facingFront = false;

	/**
	 * JPEG quality; constructor values outside 1 to 100 keep 100.
	 */
	private int quality = 100;
	/**
	 * Index of the opened camera; it stays -1 if no camera is reported.
	 */
	private int mCameraId = -1;
	
	private boolean autoFocusing = false; //仅当上次聚焦完毕以后才能再次触发聚焦动作
	
	//默认采集分辨率设置为1280*720
	private int preferredWidth  = 1280;		
	/**
	 * Target for picture-size selection in applyParameters, not for the preview size.
	 */
	private int preferredHeight = 720;

	public Preview(Context context, int width, int height, boolean facingFront, int quality) 
	{
		super(context);

		if(quality>0 && quality<=100)
			this.quality = quality;
		
		this.context = context;
		this.facingFront = facingFront;
		surfaceHolder  = getHolder();
		surfaceHolder.addCallback(this);
		setWillNotDraw(false);
		
		// A non-positive width or height keeps the 1280 by 720 default.
		if(width>0)
			this.preferredWidth  = width;
		if(height>0)
			this.preferredHeight = height;
	}
	
	public Preview(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		surfaceHolder  = getHolder();
		surfaceHolder.addCallback(this);
		setWillNotDraw(false);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A front camera is used only when it is requested and one exists; otherwise the back
		// camera is used.
		openCamera(facingFront && CameraHelper.hasFrontCamera());
	}

	@SuppressLint("NewApi")
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		if (camera != null) 
		{
			// Callbacks are cleared and face detection is stopped before release;
			// stopFaceDetection needs API 14 and may throw, which is only logged.
			camera.setPreviewCallback(null);
			try 
			{
				if(Build.VERSION.SDK_INT >= 14)
					camera.stopFaceDetection();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			camera.stopPreview();
			camera.release();
			camera = null;
			autoFocusing = false; //释放标志，可以重新聚焦
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
	}
	
	public boolean reopenCamera(boolean facingFront) 
	{
		// Zeroing the layout size makes applyParameters size the view from the screen instead of
		// from the previous result, since it only honours a positive width and height.
		ViewGroup.LayoutParams p = this.getLayoutParams();
		if(p != null)
		{
			p.height = 0;
			p.width  = 0;
		}
		
		return openCamera(facingFront);
	}
	
	@Override
	public int getCameraId() 
	{
		return mCameraId;
	}
	
	@SuppressLint("NewApi")
	private boolean openCamera(boolean openFrontCamera) 
	{
		// Cleared on every open so that a focus pending on the old camera cannot block the new
		// one.
		autoFocusing = false; //释放标志，可以重新聚焦
		if (camera != null) 
		{
			camera.setPreviewCallback(null);
			try 
			{
				if(Build.VERSION.SDK_INT >= 14)
					camera.stopFaceDetection();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
	
			camera.stopPreview();
			camera.release();
			camera = null;
		}

		if (Build.VERSION.SDK_INT > 8) 
		{
			int cameraCount = Camera.getNumberOfCameras();
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			mCameraId = -1;
			// The first camera with the wanted facing wins. If none matches, mCameraId is left at
			// the last index scanned, so the last camera is opened instead.
			for(int camIdx = 0; camIdx < cameraCount; camIdx++) 
			{
				Camera.getCameraInfo(camIdx, cameraInfo);
				if (!openFrontCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) 
				{
					mCameraId = camIdx;
					break;
				}
				else if (openFrontCamera && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) 
				{
					mCameraId = camIdx;
					break;
				}
				mCameraId = camIdx;
			}
			
			try 
			{
				// An open failure reports not ready and returns false; the old camera was already
				// released above.
				camera = Camera.open(mCameraId);
			} 
			catch (Exception exception) 
			{
				if (cameraCallback != null)
					cameraCallback.onCameraReady(false);
				return false;
			}
		} 
		else 
		{
			try 
			{
				camera = Camera.open();
			} 
			catch (Exception exception) 
			{
				if (cameraCallback != null)
					cameraCallback.onCameraReady(false);
				return false;
			}
		}
		if (camera == null) 
		{
			if(cameraCallback != null) 
			{
				cameraCallback.onCameraReady(false);
			}
		} 
		else 
		{
			Camera.Parameters parameters = camera.getParameters();
			List<String> flashModes = parameters.getSupportedFlashModes();
			if(flashModes != null) 
			{
				for(String mode : flashModes) 
				{
					if(mode.equals(Camera.Parameters.FLASH_MODE_OFF)) 
					{
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
				}
			}
			
			List<String> focusModes = parameters.getSupportedFocusModes();
			if(focusModes != null) 
			{
				for(String mode : focusModes) 
				{
					if(mode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) 
					{
						parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
					}
				}
			}
			List<Integer> imageFormats = parameters.getSupportedPictureFormats();
			if(imageFormats != null) 
			{
				for(Integer fmt : imageFormats) 
				{
					if(fmt == 0x100) 
					{
						parameters.setPictureFormat(0x100);
					}
				}
			}
			parameters.setJpegQuality(quality);
			PackageManager packageManager = context.getPackageManager();
			hasAutoFocus = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
			
			// Also applies the display orientation; 90 or 270 means the image is turned a quarter,
			// so applyParameters swaps width and height.
			int dOrient = computeDisplayOrientation(getContext(), mCameraId, camera);
			// Must run before setParameters so that the chosen preview and picture sizes are
			// committed.
			applyParameters(parameters,
					(dOrient == 90) || (dOrient == 270));
			try 
			{
				camera.setParameters(parameters);
			}
			catch(Exception e) 
			{
				e.printStackTrace();
			}
	
			try 
			{
				camera.setPreviewDisplay(surfaceHolder);
				if (camera != null) 
				{
					camera.startPreview();
					// Ready is reported only after the first frame arrives, not when startPreview
					// returns.
					camera.setOneShotPreviewCallback(
						new Camera.PreviewCallback() 
						{
							public void onPreviewFrame(byte[] arg0, Camera arg1) 
							{
								if (cameraCallback != null)
									cameraCallback.onCameraReady(true);
							}
						}
					);
					return true;
				}
			}
			catch(IOException e) 
			{
				// A surface that cannot be attached releases the camera and reports not ready.
				camera.release();
				camera = null;
				e.printStackTrace();

				if(cameraCallback != null) 
				{
					cameraCallback.onCameraReady(false);
				}
			}
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas) 
	{
		super.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
	}
	
	public CameraCallback getCameraCallback() 
	{
		return cameraCallback;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void applyParameters(Camera.Parameters parameters, boolean rotate) 
	{
		// The available area is the display size minus the status bar height, unless the view
		// already has a positive layout size.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point deviceScreenSize = new Point();
		if (Build.VERSION.SDK_INT > 12) 
		{
			display.getSize(deviceScreenSize);
		}
		else 
		{
			deviceScreenSize.x = display.getWidth();
			deviceScreenSize.y = display.getHeight();
		}

		DrawableCache cache = DrawableCache.getRefreshedInstance();
		deviceScreenSize.y -= cache.getStatusBarHeight();
		
		List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
		
		// 白平衡设为自动
		parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
		
		// Keeps the size with the greatest height (the first one on ties), stored transposed in
		// portrait order. Example: 1920x1080 and 1280x720 give bestWidth 1080 and bestHeight 1920.
		int bestWidth  = 0;
		int bestHeight = 0;

		// 选取高度最大的预览尺寸
		for(Camera.Size s : supportedPreviewSizes) 
		{
			if(s.height > bestWidth) 
			{
				bestWidth  = s.height;
				bestHeight = s.width;
			}
		}

		// An unrotated display swaps back to landscape order; the next line always passes sensor
		// order, so 1920x1080 stays 1920x1080 either way.
		if (!rotate) 
		{
			int t = bestWidth;
			bestWidth = bestHeight;
			bestHeight = t;
		}
		
		parameters.setPreviewSize(rotate ? bestHeight : bestWidth, rotate ? bestWidth : bestHeight);

		//按指定大小调整
		ViewGroup.LayoutParams p = this.getLayoutParams();
		if(p.width>0 && p.height>0)
		{
			deviceScreenSize.x = p.width;
			deviceScreenSize.y = p.height;			
		}
		
		// Scales the view to the preview's aspect ratio, filling the width when the preview is
		// relatively wider than the area, and the height otherwise. Example: a 1080x1920 preview
		// in a 1080x2200 area has ratio 1.78, under 2.04, so the view becomes 1080 by 1920.
		if(bestHeight <= deviceScreenSize.y 
				&& bestWidth <= deviceScreenSize.x) 
		{
			if(((float)bestHeight/(float)bestWidth) <= ((float)deviceScreenSize.y/(float)deviceScreenSize.x)) 
			{
				p.width  = deviceScreenSize.x;
				p.height = (int) ((float)(deviceScreenSize.x*bestHeight) / (float)bestWidth);
				this.setLayoutParams(p);
			}
			else 
			{
				p.width  = (int) ((float)(deviceScreenSize.y*bestWidth) / (float)bestHeight);
				p.height = deviceScreenSize.y;
				this.setLayoutParams(p);
			}
		}
		else if(bestHeight > deviceScreenSize.y && bestWidth > deviceScreenSize.x) 
		{
			if(((float)bestHeight/(float)bestWidth) <= ((float)deviceScreenSize.y/(float)deviceScreenSize.x)) 
			{
				p.width  = deviceScreenSize.x;
				p.height = (int) ((float)(deviceScreenSize.x*bestHeight) / (float)bestWidth);
				this.setLayoutParams(p);
			} 
			else 
			{
				p.width  = (int) ((float)(deviceScreenSize.y*bestWidth) / (float)bestHeight);
				p.height = deviceScreenSize.y;
				this.setLayoutParams(p);
			}
		} 
		else if(bestHeight > deviceScreenSize.y) 
		{
			p.width  = (int) ((float)(deviceScreenSize.y*bestWidth) / (float)bestHeight);
			p.height = deviceScreenSize.y;
			this.setLayoutParams(p);
		}
		else 
		{
			p.width  = deviceScreenSize.x;
			p.height = (int) ((float)(deviceScreenSize.x*bestHeight) / (float)bestWidth);
			this.setLayoutParams(p);
		}

		mWidth = bestWidth;
		mHeight= bestHeight;
		// The surface buffer is fixed to the preview size, while the view's layout size handles
		// scaling.
		this.surfaceHolder.setFixedSize(bestWidth, bestHeight);
	
		RelativeLayout.LayoutParams lp;
		// The cast requires the parent to be a RelativeLayout; -1 is RelativeLayout.TRUE, which
		// centres the view.
		lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		
		
		// Falls back to the preview size if the device lists no picture sizes.
		int picWidth = bestWidth;
		int picHeight= bestHeight;
		
		// 选取宽高之和最接近期望宽高之和的拍照尺寸
		int delta = Integer.MAX_VALUE;
		List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
		for(Camera.Size size : pictureSizes) 
		{
			// Distance is the absolute sum of signed differences, so an excess on one side can
			// cancel a shortfall on the other, and ties keep the earlier size. Example with
			// 1280x720 wanted: 1280x720 scores 0 and 1920x1080 scores 1000.
			int diff = Math.abs(this.preferredWidth - size.width + this.preferredHeight - size.height);
			if( diff<delta )
			{
				delta    = diff;
				picWidth = size.width;
				picHeight= size.height;
			}
		}
		parameters.setPictureSize(picWidth, picHeight);		
	}

	public void setCameraCallback(CameraCallback cameraCallback) 
	{
		this.cameraCallback = cameraCallback;
	}

	@Override
	@SuppressLint("NewApi")
	public boolean autoFocus(
			Rect targetFocusRect, final Camera.AutoFocusCallback callback) 
	{
		// A focus that is already running makes this return false without calling the callback.
		if (autoFocusing)
			return false;
		autoFocusing = true;
		Camera cam = camera;
		if (cam == null) 
		{
			// With no camera, the callback hears failure at once and the flag is cleared.
			callback.onAutoFocus(false, cam);
			autoFocusing = false; //释放标志，可以重新聚焦
			return false;
		}

		Camera.Parameters params = null;
		// A focus area is set only on API 14 and later, when a rectangle is given and the device
		// supports focus areas; otherwise plain autofocus runs.
		if (Build.VERSION.SDK_INT >= 14
				&& targetFocusRect != null) 
		{
			params = cam.getParameters();
			if (params.getMaxNumFocusAreas() <= 0)
				params = null;
		}
		try 
		{
			if (params != null) 
			{
				ArrayList<Camera.Area> focusArea = (ArrayList<Camera.Area>) params
						.getFocusAreas();
				if (focusArea == null)
					focusArea = new ArrayList<Camera.Area>();
				focusArea.clear();
				// One area at the maximum weight of 1000; Camera.Area expects the rectangle in the
				// driver's -1000 to 1000 coordinate space.
				focusArea.add(new Camera.Area(targetFocusRect, 1000));
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				params.setFocusAreas(focusArea);
				cam.setParameters(params);
			}
			cam.autoFocus(new Camera.AutoFocusCallback() 
			{
				public void onAutoFocus(boolean success, Camera camera) 
				{
					callback.onAutoFocus(success, camera);
					// The flag clears only when the camera reports back, after the caller's
					// callback has run.
					autoFocusing = false; //释放标志，可以重新聚焦
				}
			});
			return true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Any exception while setting areas or starting focus reports failure and frees the flag.
		callback.onAutoFocus(false, cam);
		autoFocusing = false; //释放标志，可以重新聚焦
		return false;
	}

	public void setCameraCover(CameraCover cameraCover) 
	{
		this.cameraCover = cameraCover;
	}

	public Camera getCameraInstance() 
	{
		return camera;
	}
	
	@SuppressLint("NewApi")
	public void setFaceDetection(boolean enabled) 
	{
		// Face detection starts only with an open camera, API 14 or later, and a device that can
		// detect at least one face.
		if (camera != null 
				&& Build.VERSION.SDK_INT >= 14 
				&& camera.getParameters().getMaxNumDetectedFaces() > 0) 
		{
			camera.setFaceDetectionListener(
				new Camera.FaceDetectionListener() 
				{
					public void onFaceDetection(Camera.Face[] faces, Camera camera) 
					{
						if (cameraCover != null)
							cameraCover.setDetectedFaces(faces);
					}
				}
			);

			try
			{
				camera.startFaceDetection();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	public int getMaximumSupportedDetectableFaces() 
	{
		return camera != null && Build.VERSION.SDK_INT >= 14 ? camera
				.getParameters().getMaxNumDetectedFaces() : 0;
	}

	public void stopPreview()
	{
		if(camera != null)
			camera.stopPreview();
	}

	public void takePicture(Camera.ShutterCallback shutterCallback,	Camera.PictureCallback rawPictureCallback, Camera.PictureCallback jpegPictureCallback)
	{
		if(camera != null)
			camera.takePicture(shutterCallback, rawPictureCallback, jpegPictureCallback);
	}
	
	private int computeDisplayOrientation( Context context, int cameraId, Camera camera ) 
	{
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);

		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int rotation = display.getRotation();
		int degrees = 0;
		switch (rotation) 
		{
		case Surface.ROTATION_0: degrees = 0; break;
		case Surface.ROTATION_90: degrees = 90; break;
		case Surface.ROTATION_180: degrees = 180; break;
		case Surface.ROTATION_270: degrees = 270; break;
		}

		// Back camera: (orientation - rotation + 360) mod 360, so sensor 90 at rotation 0 gives
		// 90. Front camera: sensor 270 at rotation 0 gives 270, then (360 - 270) mod 360 = 90.
		int result = degrees;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) 
		{
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;  // compensate the mirror
		}
		else
		{  // back-facing
			result = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(result);

		return result;
	}
	
	
}
