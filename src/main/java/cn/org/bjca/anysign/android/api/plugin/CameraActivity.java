/*
 * Runs one photo capture and delivers the image to the file path given as MediaStore.EXTRA_OUTPUT,
 * either from a live camera preview or from an image picked in the system chooser. handleIntent
 * picks the mode. In camera mode, the shutter triggers autofocus and then takePicture, and
 * pictureCallback decodes the JPEG. The picture is then shown in a confirm/retake screen, possibly
 * after a screen rotation that recreates the activity and brings the bitmap back through the
 * saved-state bundle. Results reach the caller through setResult and the CameraCallback held by
 * CameraCallbackHolder. Accelerometer readings feed an OrientationListener, which rotates the
 * on-screen controls and records the orientation used to rotate the final picture.
 */
package cn.org.bjca.anysign.android.api.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.domain.SignConfig;
import cn.org.bjca.anysign.android.api.plugin.PUI.ProgressAsyncTask;
import cn.org.bjca.anysign.android.api.plugin.PUI.ZoomImageView;
import cn.org.bjca.anysign.android.api.plugin.bean.FaceRegion;
import cn.org.bjca.anysign.android.api.plugin.bean.UiStrings;
import cn.org.bjca.anysign.android.api.plugin.face.FaceDetector2;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraCallbackHolder;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraCoverBase;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.CameraHelper;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.OrientationListener;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.Preview;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.base.CameraCallback;
import cn.org.bjca.anysign.android.api.util.AnySignLogger;
import cn.org.bjca.anysign.android.api.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraActivity extends Activity implements SensorEventListener {
	/**
	 * Used as the Context for every view built in the layout methods and for the progress task, so
	 * they all bind to this activity instance.
	 */
	private Activity				activity			= this;
	/**
	 * Taken from the Preview once the camera reports ready (see setBestPictureSize), kept across
	 * recreation, and used in showPreview to tell whether the picture came from a front-facing
	 * camera.
	 */
	private int						cameraId			= 0;
	/**
	 * Set by rotateScreenIfNeeded just before it asks for a new screen orientation, and saved as
	 * IS_PREVIEW_SAVED so the recreated activity takes the restore branch of onCreate. That branch
	 * sets it back to false.
	 */
	private boolean					previewSaved		= false;
	/**
	 * Guards the shutter button against repeated taps. It is set on tap and cleared after the
	 * picture is decoded, after a retake, when the autofocus request returns false, and by the
	 * saveBitmap worker.
	 */
	private boolean					capturing			= false;
	/**
	 * Result of the last face analysis; startPreview resets it to 1, so no "no face" dialog
	 * appears unless an analysis actually finds zero. The debug analysis path also uses it as the
	 * maximum number of faces to search for.
	 */
	private int						faceCount			= 1;
	/**
	 * When true, confirming the "no face found" dialog restarts the preview; it is only set when
	 * zero faces were found and photoConfig.mirrored is true.
	 */
	private boolean					faceRetry			= false;
	/**
	 * Last Surface.ROTATION_* value (0 to 3) from the orientation callback; restartPreview sets it
	 * to 0x99, which rotateViews treats as "no update received yet".
	 */
	private int						orientation			= Surface.ROTATION_0;
	/**
	 * The orientation callback only rotates controls and records the orientation while this is
	 * true; showPreview clears it so the result screen and the picture's rotation stay fixed.
	 */
	private boolean					previewActive		= true;
	private OrientationListener		orientationListener;
	private SensorManager			sensorManager;
	private Sensor					accelerometer;
	/**
	 * Bit 0 is set by the first accelerometer event; onSensorChanged forwards readings to the
	 * orientation listener only after that.
	 */
	private int						flags				= 0x00;
	/**
	 * Destination file for the image: the gallery copy and saveBitmap both write here. It is
	 * carried across recreation in the saved-state bundle.
	 */
	private String					outputPath;
	/**
	 * Read from the launch extras and written to the saved-state bundle.
	 */
	private int						photoConfigKey;
	private Preview					previewView;
	private FrameLayout				cameraLayout;
	private RelativeLayout			resultLayout;
	/**
	 * Options fetched from CameraHelper in handleIntent and again in the restore branch of
	 * onCreate, because they are not stored in the bundle.
	 */
	private PluginOptions				photoConfig;
	/**
	 * The decoded camera picture, kept as a field so onSaveInstanceState can parcel it when a
	 * rotation recreates the activity.
	 */
	private Bitmap					capturedBitmap;

	/**
	 * Invoked by the camera with the JPEG bytes once takePicture completes; it is the only place
	 * capturedBitmap is assigned.
	 */
	Camera.PictureCallback			pictureCallback		= new Camera.PictureCallback() {

															@SuppressLint("NewApi")
															@Override
															public void onPictureTaken(byte[] data, Camera arg1) {
																BitmapFactory.Options options = new BitmapFactory.Options();
																if (Build.VERSION.SDK_INT >= 11){// honeycomb
																	options.inMutable = true;
																}

																// The decoded bitmap is stored before any rotation
																// request so that onSaveInstanceState can still find
																// it if the activity is recreated.
																capturedBitmap = BitmapFactory.decodeByteArray(data,
																		0, data.length, options);
																// For ROTATION_90 and ROTATION_270 the method
																// returns true and the preview is shown later, from
																// onCreate, on the recreated portrait activity. For
																// 0, 180 and the 0x99 marker it returns false and
																// the preview is shown right here.
																if(!rotateScreenIfNeeded()){
																	showPreview(capturedBitmap);
																}
																capturing = false;
															}
														};


	/**
	 * Has two paths. A recreation caused by rotateScreenIfNeeded restores the captured bitmap and
	 * shows it. Any other start forces landscape, redirects DrawableCache to this activity and
	 * dispatches on the intent.
	 */
	@Override
	public void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		// True only when the saved bundle carries IS_PREVIEW_SAVED, which happens only after a
		// picture triggered a screen orientation request.
		if (this.isPreviewSaved(icicle)) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
			this.photoConfig = CameraHelper.getInstance(CameraActivity.this).getCaptureListener();
			this.cameraId = icicle.getInt("BUNDLE_CAMERA_ID");
			this.orientation = icicle.getInt("BUNDLE_ORIENTATION");
			// A missing key gives null here, and then nothing is shown.
			final Bitmap bm = (Bitmap) icicle.get("BUNDLE_PREVIEW_IMAGE");
			this.outputPath = icicle.getString("BUNDLE_IMAGE_BUFFER_LOCATION");
			if (null != bm) {
				showPreview(bm);
			}
			// Cleared so that a later save of state does not send the next recreation down this
			// restore path again.
			this.previewSaved = false;
		} else {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  //横屏强制
			// The previous DrawableCache context is backed up before switching it to this
			// activity; finish() restores it, so the two calls must stay paired.
			DrawableCache.getRefreshedInstance().backupContext();
			DrawableCache.getRefreshedInstance().setContext(this);
			// handleIntent runs before handleSensors, so the layout is built before an
			// OrientationListener exists and sensor events are only registered later, in onResume.
			handleIntent();
			handleSensors();
		}
	}

	/**
	 * The back key is consumed, returning true, without leaving the screen, unless
	 * photoConfig.debugMode is on. In that case the caller is told the capture failed and the key
	 * goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = KeyEvent.KEYCODE_BACK == keyCode || super.onKeyDown(keyCode, event);
		if (KeyEvent.KEYCODE_BACK == keyCode && photoConfig != null && photoConfig.debugMode) {
			this.notifyCaptured(false);
			rst = super.onKeyDown(keyCode, event);
		}
		return rst;
	}

	/**
	 * The path and options are dropped when the activity is destroyed; saveBitmap has already
	 * captured its own copy of the path for its worker thread.
	 */
	@Override
	protected void onDestroy() {
		this.outputPath = null;
		this.photoConfig = null;
		super.onDestroy();
	}

	/**
	 * Handles the chooser started by pickImageFromGallery with request code 99. The returned
	 * content Uri is resolved to a file path through the MediaStore DATA column, and that file is
	 * copied to outputPath. A null cursor or an empty row leaves sourcePath null, which takes the
	 * failure branch. Every path through this method finishes the activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 99 && null != data && null != data.getData()) {
			Uri originalUri = data.getData();
			ContentResolver resolver = getContentResolver();
			Cursor cursor = resolver.query(originalUri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			String sourcePath = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					sourcePath = cursor.getString(0);
				}
				cursor.close();
			}
			// notify caller the file location.
			if (sourcePath != null && FileUtils.copyFile(sourcePath, this.outputPath)) {
				this.setResult(RESULT_OK);
				this.notifyCaptured(true);
			} else { // notify caller file copy failed.
				AnySignLogger.logException(new Exception("CameraActivity 245: copy file failed"),
						true);
				this.setResult(31050207);
				this.notifyCaptured(false);
			}

			this.finish();
		} else {
			// Any other request, or a chooser closed without data, ends with result 0
			// (RESULT_CANCELED) and a failure notification.
			this.setResult(0);
			this.notifyCaptured(false);
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called from the retake button and from the "no face" dialog; both callers also clear
	 * capturing afterwards.
	 */
	private void retakePhoto(){
		restartPreview();
	}

	/**
	 * Builds the camera screen and wires its controls. The views are looked up by the ids
	 * buildCameraLayout assigns: 5 for the preview, 6 for the shutter and 16 for cancel. It must
	 * run on the UI thread, and before any capture, because it installs the camera-ready callback
	 * that sets the picture size.
	 */
	private void startPreview() { // load preview layout
		this.cameraLayout = buildCameraLayout();

		this.previewView = (Preview) cameraLayout.findViewById(5);
		final Preview preview = this.previewView;

		this.faceCount = 1;
		if ((photoConfig != null) && (this.photoConfig.enabled)) {
			// Posted so that face detection is switched on only after the current UI work, by
			// which time setContentView below has attached the layout.
			preview.post(new Runnable() {
				@Override
				public void run() {
					preview.setFaceDetection(true); // enabled face detection..
				}
			});
		}

		// Once the camera opens, the picture size and JPEG quality are applied. If opening fails,
		// the activity ends with an error result and the caller's onCameraReady(false).
		preview.setCameraCallback(new CameraCallback() {
			@Override
			public void onCameraReady(boolean result) {
				if (result) {
					setBestPictureSize();
				} else {
					setResult(31050206);
					notifyPreviewResult(false);
					finish();
				}
			}

			@Override
			public void onCaptured(boolean result) {
			}
		});

		final ImageButton button = (ImageButton) this.cameraLayout.findViewById(6);
		final ImageButton cancel = (ImageButton) this.cameraLayout.findViewById(16);

		// The focus result is ignored: a picture is taken whether or not focusing succeeded.
		final Camera.AutoFocusCallback autoFocus = new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				preview.takePicture(null, null, pictureCallback);
			}
		};

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CameraActivity.this.notifyCaptured(false);
				finish();
			}
		});

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CameraActivity.this.capturing) {
					CameraActivity.this.capturing = true;

					if(preview.hasAutoFocus){
						// capturing takes the value returned by autoFocus, so a request that
						// returns false releases the guard and the user can tap again.
						capturing = preview.autoFocus(null,autoFocus);
					}else{
						// Without autofocus the callback is invoked directly with a null Camera,
						// which goes straight to takePicture.
						autoFocus.onAutoFocus(true, null);
					}
				}
			}
		});

		this.setContentView(cameraLayout);
		this.previewActive = true;
	}

	/**
	 * Starts again from the confirm screen. Landscape is forced again, a fresh layout is built,
	 * and a new OrientationListener replaces the old one. The sensor registration made in onResume
	 * keeps feeding onSensorChanged, which now reaches the new listener.
	 */
	private void restartPreview(){
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		DrawableCache.getRefreshedInstance().setContext(this);


		startPreview();

		handleSensors();
		// 0x99 makes rotateViews skip the first orientation update after a restart; that update
		// only records the current orientation, so controls are not animated from an unknown
		// angle.
		orientation = 0x99;
		previewActive = true;
	}

	/**
	 * A null bundle, as on a fresh start, counts as not saved.
	 */
	private boolean isPreviewSaved(Bundle icicle) {
		boolean result = false;// is not preview saved.
		if (icicle != null) {
			result = icicle.getBoolean("IS_PREVIEW_SAVED");
		}
		return result;
	}

	/**
	 * Assumes the launch intent has extras, because they are dereferenced without a check.
	 * BUNDLE_OPER_TYPE 1 opens the camera, 2 opens the gallery chooser, and any other value
	 * cancels at once.
	 */
	private void handleIntent() {
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		this.outputPath = extras.getString(MediaStore.EXTRA_OUTPUT);
		this.photoConfigKey = extras.getInt("BUNDLE_PHOTO_CONFIG_KEY");
		this.photoConfig = CameraHelper.getInstance(CameraActivity.this).getCaptureListener();

		switch (extras.getInt("BUNDLE_OPER_TYPE")) {
			case 1:
				this.startPreview();
				break;
			case 2:
				this.pickImageFromGallery();
				break;
			default:
				this.setResult(RESULT_CANCELED);
				this.notifyCaptured(false);
				this.finish();
				break;
		}
	}

	/**
	 * Chooses the supported picture size closest to a target, measured as |width difference| +
	 * |height difference|. The target is photoConfig's preview size when both of its sides are
	 * non-zero, and the frame size otherwise. For a 1280x720 target, 1280x960 scores 240 and
	 * 1920x1080 scores 1000, so 1280x960 wins. The strict comparison keeps the first of two equal
	 * scores. An empty list leaves the frame size as set. Any exception leaves the camera
	 * parameters unchanged.
	 */
	private void setBestPictureSize() {
		Camera cameraInstance = this.previewView.getCameraInstance();
		this.cameraId = this.previewView.getCameraId();
		if (cameraInstance != null && this.photoConfig != null) {
			try {
				Camera.Parameters p = cameraInstance.getParameters();
				List<Camera.Size> sizeList = p.getSupportedPictureSizes();
				int width = this.photoConfig.frameWidth;
				int height = this.photoConfig.frameHeight;
				if (photoConfig.previewHeight != 0 && photoConfig.previewWidth != 0) { // 根据预览尺寸来定
					int topDiview = Integer.MAX_VALUE;
					for (Iterator<Camera.Size> it = sizeList.iterator(); it.hasNext(); ) {
						Camera.Size s = it.next();
						int dv = Math.abs(s.width - photoConfig.previewWidth) + Math.abs(s.height - photoConfig.previewHeight);
						if (topDiview > dv) {
							width = s.width;
							height = s.height;
							topDiview = dv;
						}
					}
				} else { // 根据SDK的设置尺寸来定
					int topDiview = Integer.MAX_VALUE;
					for (Iterator<Camera.Size> it = sizeList.iterator(); it.hasNext(); ) {
						Camera.Size s = it.next();
						int dv = Math.abs(s.width - photoConfig.frameWidth) + Math.abs(s.height - photoConfig.frameHeight);
						if (topDiview > dv) {
							width = s.width;
							height = s.height;
							topDiview = dv;
						}
					}
				}
				// The chosen size and the configured JPEG quality are committed together in a
				// single setParameters call.
				p.setPictureSize(width, height);
				p.setJpegQuality(this.photoConfig.quality);
				cameraInstance.setParameters(p);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Request code 99 must match the check in onActivityResult.
	 */
	private void pickImageFromGallery() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 99);
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 on a new thread and returns at once.
	 * setResult(RESULT_OK) and finish() therefore run before the file is written, and the caller
	 * learns the real outcome from onCaptured, called on that worker thread. The path is copied to
	 * a local first, so onDestroy clearing outputPath does not affect the write.
	 */
	private void saveBitmap(final Bitmap bitmap) throws Exception {
		// save bitmap into file
		final String path = outputPath;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File f = new File(path);
					f.createNewFile();
					FileOutputStream fos = new FileOutputStream(f);
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					} finally {
						fos.close();
					}
					capturing = false;
					CameraCallback cb = CameraCallbackHolder.getInstance()
							.getCameraCallback();
					if (cb != null) {
						cb.onCaptured(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					CameraCallback cb = CameraCallbackHolder.getInstance()
							.getCameraCallback();
					if (cb != null) {
						cb.onCaptured(false);
					}
				}
			}
		}).start();

		this.setResult(RESULT_OK);
		this.finish();
	}

	/**
	 * Builds the camera screen in code. A black FrameLayout stacks the centred preview under an
	 * overlay. The overlay holds a hint text and a translucent side bar, aligned right and 1/8 of
	 * the screen width wide, containing cancel, shutter and camera-switch controls. The ids set
	 * here (5, 6, 9, 16, 17, 18) are how startPreview and rotateViews find these views again.
	 */
	private FrameLayout buildCameraLayout() {
		final Activity $this = activity;

		DrawableCache uires = DrawableCache.getRefreshedInstance();

		// 整个布局
		final FrameLayout mainLayout = new FrameLayout($this);
		mainLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, Gravity.CENTER));
		mainLayout.setBackgroundColor(Color.BLACK);

		// 预览布局
		final RelativeLayout previewLayout = new RelativeLayout($this);
		previewLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		// The preview is created with a fixed 1280x720 size plus the configured autoCapture flag
		// and quality.
		final Preview preview = new Preview($this,
				1280,
				720,
				this.photoConfig.autoCapture,
				this.photoConfig.quality);


		preview.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		preview.setId(5);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)preview.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);


		// 视频覆盖布局

		final RelativeLayout overlay = new RelativeLayout($this);
		overlay.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		// photo提示
		final TextView txt = new TextView($this);
		RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// The hint's text, size, colour and padding all come from photoConfig.settings; the same
		// settings also drive the text offsets in getTranslateOffsets.
		FaceRegion settings = this.photoConfig.settings;
		txt.setLayoutParams(txtParams);
		txt.setText(settings.msg);
		txt.setTextSize(settings.type);
		txt.setTextColor(settings.color);
		txt.setPadding(uires.dpToPx(settings.left), //
				uires.dpToPx(settings.top), //
				uires.dpToPx(settings.right), 0);
		txt.setId(9);

		// 操作按钮区
		final FrameLayout zoom = new FrameLayout($this);
		zoom.setLayoutParams(
				new RelativeLayout.LayoutParams(uires.getWidthPixels() / 8, ViewGroup.LayoutParams.FILL_PARENT));
		RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) zoom.getLayoutParams();
		zoomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		zoom.setBackgroundColor(Color.parseColor("#46000000"));
		zoom.setId(17);

		// 操作按钮布局
		final RelativeLayout btnLayout = new RelativeLayout($this);
		btnLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, Gravity.CENTER));

		// 拍照按钮
		final ImageButton btn = new ImageButton($this);
		// The shutter is a square 1/12 of the screen width, centred in the side bar. Cancel and
		// the switch control are squares 1/18 of the width, placed at the top and bottom of the
		// side bar with a scaled 150 margin.
		btn.setLayoutParams(new RelativeLayout.LayoutParams(uires.getWidthPixels() / 12,
				uires.getWidthPixels() / 12));
		RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) btn.getLayoutParams();
		btnParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setBackgroundDrawable(uires.getCameraShootState());
		btn.setId(6);

		// 取消按钮
		final ImageButton cancel = new ImageButton($this);
		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
				uires.getWidthPixels() / 18, uires.getWidthPixels() / 18);
		cancelParams.topMargin = uires.scaleIfHighDensity(150);
		cancelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		cancel.setLayoutParams(cancelParams);
		cancel.setBackgroundColor(Color.TRANSPARENT);
		cancel.setBackgroundDrawable(uires.getCameraCloseState());
		cancel.setId(16);

		// 切换摄像头
		final LinearLayout switchCameraLayout = new LinearLayout($this);
		RelativeLayout.LayoutParams switchCameraLayoutParams = new RelativeLayout.LayoutParams(
				uires.getWidthPixels() / 18, uires.getWidthPixels() / 18);
		switchCameraLayoutParams.bottomMargin  = uires.scaleIfHighDensity(150);
		switchCameraLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		switchCameraLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		switchCameraLayout.setLayoutParams(switchCameraLayoutParams);
		switchCameraLayout.setOrientation(LinearLayout.VERTICAL);
		switchCameraLayout.setGravity(Gravity.CENTER);
		final CheckBox switchCamera = new CheckBox($this);
		switchCamera.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		switchCamera.setBackgroundDrawable(uires.getCameraSwitchState());
		switchCamera.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT)); // 隐藏checkbox
		switchCamera.setId(18);

		// Without a front camera the switch stays disabled. Otherwise its initial state follows
		// autoCapture, and toggling it reopens the camera.
		if (!CameraHelper.hasFrontCamera()) {
			switchCamera.setEnabled(false);
		} else {
			switchCamera.setChecked(this.photoConfig.autoCapture);
			switchCamera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The box is disabled while the camera reopens, to block another toggle in the
					// middle of the switch. If reopening fails, the check is put back to its
					// previous state. After a successful reopen, face detection is enabled again,
					// because the new camera starts without it.
					switchCamera.setEnabled(false);
					boolean result = preview.reopenCamera(isChecked);
					if (result) {
						if ((photoConfig!= null) && photoConfig.enabled) {
							preview.post(new Runnable() {
								@Override
								public void run() {
									preview.setFaceDetection(true); // enabled face detection..
								}
							});
						}
					} else {
						switchCamera.setChecked(!isChecked);
					}
					switchCamera.setEnabled(true);
				}
			});
		}
		switchCameraLayout.addView(switchCamera);

		// 把以上各个按钮加到操作按钮布局
		previewLayout.addView(preview);
		btnLayout.addView(cancel);
		btnLayout.addView(btn);
		btnLayout.addView(switchCameraLayout);
		zoom.addView(btnLayout);
		overlay.addView(zoom);
		overlay.addView(txt);

		// off to drawing.
		mainLayout.addView(previewLayout);
		mainLayout.addView(overlay);

		// Posted so that it runs after layout, when the preview has been measured. The cover view
		// is given exactly the preview's measured size and is centred over it.
		mainLayout.post(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(preview.getMeasuredWidth(),
						preview.getMeasuredHeight());
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				CameraCoverBase cameraCover = new CameraCoverBase($this);
				cameraCover.setCameraPreview(preview);
				preview.setCameraCover(cameraCover);
				previewLayout.addView(cameraCover,params);
			}
		});

		return mainLayout;
	}

	/**
	 * Builds the confirm screen. A full-screen ZoomImageView (id 1) sits under a bottom bar (id 2)
	 * one seventh of the screen height tall. The bar holds a retake button (id 4) and an OK button
	 * (id 3). Both buttons have weight 1, so they split the bar evenly, with retake on the left
	 * because it is added first.
	 */
	private RelativeLayout buildResultLayout() {
		final Activity $this = activity;
		DrawableCache drawableCache = DrawableCache.getRefreshedInstance();

		// 整个布局
		final RelativeLayout mainLayout = new RelativeLayout($this);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mainLayout.setBackgroundColor(Color.BLACK);

		// 预览图片
		final ZoomImageView image = new ZoomImageView($this);
		image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		image.setId(1);
		RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) image
				.getLayoutParams();
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		// 底部按钮区
		final LinearLayout bottomLine = new LinearLayout($this);
		bottomLine.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, DrawableCache.getRefreshedInstance()
						.getScreenHeight() / 7));
		RelativeLayout.LayoutParams bottomLineParams = (RelativeLayout.LayoutParams) bottomLine
				.getLayoutParams();
		bottomLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		bottomLine.setId(2);

		// 底部确定按钮区
		final LinearLayout ok = new LinearLayout($this);
		ok.setOrientation(LinearLayout.VERTICAL);
		ok.setId(3);
		ok.setGravity(Gravity.CENTER);
		ok.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 1));

		// 底部确定按钮图标
		final ImageView okImage = new ImageView($this);
		okImage.setBackgroundDrawable(DrawableCache.getRefreshedInstance().getPhotoOkDrawable());
		okImage.setLayoutParams(new LinearLayout.LayoutParams(drawableCache.getWidthPixels() / 18,
				drawableCache.getWidthPixels() / 18));

		// 底部确定按钮文字
		final TextView okText = new TextView($this);
		okText.setText(UiStrings.confirmLabel);
		okText.setTextColor(Color.WHITE);
		okText.setGravity(Gravity.CENTER);
		okText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// 底部重拍按钮区
		final LinearLayout reshoot = new LinearLayout($this);
		reshoot.setOrientation(LinearLayout.VERTICAL);
		reshoot.setId(4);
		reshoot.setGravity(Gravity.CENTER);
		reshoot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, 1));

		// 底部重拍按钮图标
		final ImageView reshootImage = new ImageView($this);
		reshootImage.setBackgroundDrawable(DrawableCache.getRefreshedInstance()
				.getPhotoReshootDrawable());
		reshootImage.setLayoutParams(new LinearLayout.LayoutParams(
				drawableCache.getWidthPixels() / 18, drawableCache.getWidthPixels() / 18));

		// 底部重拍按钮文字
		final TextView reshootText = new TextView($this);
		reshootText.setText(UiStrings.retakeLabel);
		reshootText.setTextColor(Color.WHITE);
		reshootText.setGravity(Gravity.CENTER);
		reshootText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// 把以上各个按钮加到底部按钮布局
		reshoot.addView(reshootImage);
		reshoot.addView(reshootText);
		reshoot.setBackgroundDrawable(DrawableCache.getRefreshedInstance()
				.getPreviewReshootButtonState());
		bottomLine.addView(reshoot); // 重拍
		ok.addView(okImage);
		ok.addView(okText);
		ok.setBackgroundDrawable(DrawableCache.getRefreshedInstance().getPreviewOkButtonState());
		bottomLine.addView(ok); // 确定

		// 添加到主区
		mainLayout.addView(image);
		mainLayout.addView(bottomLine);

		return mainLayout;
	}

	/**
	 * Reports the capture outcome to whatever callback CameraCallbackHolder currently holds; if
	 * there is none, nothing happens.
	 */
	private void notifyCaptured(boolean result) {
		CameraCallback cb = CameraCallbackHolder.getInstance().getCameraCallback();
		if (cb != null) {
			cb.onCaptured(result);
		}
	}

	/**
	 * Same lookup as notifyCaptured, but reports whether the camera opened.
	 */
	private void notifyPreviewResult(boolean result) {
		CameraCallback cb = CameraCallbackHolder.getInstance().getCameraCallback();
		if (cb != null) {
			cb.onCameraReady(result);
		}
	}

	/**
	 * Saves what the restore branch of onCreate reads back. The bitmap is only parcelled while it
	 * is not recycled; once showPreview has recycled it, no image is saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("BUNDLE_CAMERA_ID", this.cameraId);
		if ((this.capturedBitmap != null) && !this.capturedBitmap.isRecycled()) {
			outState.putParcelable("BUNDLE_PREVIEW_IMAGE", this.capturedBitmap);
		}
		outState.putSerializable("BUNDLE_PHOTO_CONFIG_KEY", this.photoConfigKey);
		outState.putString("BUNDLE_IMAGE_BUFFER_LOCATION", this.outputPath);
		outState.putInt("BUNDLE_ORIENTATION", this.orientation);
		outState.putBoolean("IS_PREVIEW_SAVED", this.previewSaved);
		super.onSaveInstanceState(outState);
	}

	/**
	 * The accelerometer listener is registered here and removed in onPause, so orientation updates
	 * only arrive while the activity is in the foreground. On API levels above 11, the status bar
	 * is also hidden.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();

		if (this.sensorManager != null) {
			this.sensorManager.registerListener(this, this.accelerometer,
					SensorManager.SENSOR_DELAY_NORMAL);
		}

		if (Build.VERSION.SDK_INT > 11)
			getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (this.sensorManager != null) {
			this.sensorManager.unregisterListener(this);
		}
	}

	/**
	 * Runs the activity's finish and then restores the DrawableCache context that onCreate backed
	 * up. This covers every exit path that calls finish().
	 */
	@Override
	public void finish() {
		super.finish();
		DrawableCache.getRefreshedInstance().restoreContext();
	}

	// 旋转屏幕
	private boolean rotateScreenIfNeeded(){
		// Requests a screen orientation that matches how the device was held. It returns true only
		// for 90 and 270, the portrait cases, where the restore path of onCreate is expected to
		// show the picture. ROTATION_0 and the 0x99 marker request nothing and return false.
		boolean rst = false;
		switch(this.orientation){
			case Surface.ROTATION_0:
				break;
			case Surface.ROTATION_90:
				this.previewSaved = true;
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				rst = true;
				break;
			case Surface.ROTATION_180:
				this.previewSaved = true;
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				break;
			case Surface.ROTATION_270:
				this.previewSaved = true;
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				rst = true;
				break;
			default:
				break;
		}
		return rst;
	}

	/**
	 * Switches to the confirm screen. It stops the camera preview, then rotates the picture to
	 * match how the device was held. Face analysis runs on a background task while the OK and
	 * retake buttons are wired up. The bitmap passed in is recycled here, so callers must not use
	 * it afterwards.
	 */
	private void showPreview(final Bitmap rotated) {
		this.previewActive = false;
		// stop preview
		if (this.previewView != null) {
			this.previewView.stopPreview();
		}

		// display preview
		this.resultLayout = buildResultLayout();
		this.setContentView(this.resultLayout);
		final LinearLayout bottom = (LinearLayout) this.resultLayout.findViewById(2);
		// Tapping the picture toggles the bottom bar between visible and invisible, so the whole
		// image can be seen.
		this.resultLayout.findViewById(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (bottom.getVisibility() == View.INVISIBLE) {
					bottom.setVisibility(View.VISIBLE);
				} else {
					bottom.setVisibility(View.INVISIBLE);
				}
			}
		});
		final ZoomImageView image = (ZoomImageView) findViewById(1);

		Matrix matrix = new Matrix();
		// orientation is a Surface.ROTATION_* value (0 to 3), or the 0x99 marker before the first
		// sensor update, which counts as ROTATION_0. It is turned into degrees around the centre.
		// For example, ROTATION_270 (3) gives 270°.
		matrix.postRotate(((orientation == 0x99 ? Surface.ROTATION_0 : orientation) + 0) * 90, rotated.getWidth() >> 1, rotated.getHeight() >> 1);

		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(this.cameraId, info);
		// A front camera held at 90 or 270 gets an extra 180° turn. For example, ROTATION_90 gives
		// 90 + 180 = 270° in total.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			if (this.orientation == Surface.ROTATION_270 || this.orientation == Surface.ROTATION_90) {
				matrix.postRotate(180, rotated.getWidth() >> 1, rotated.getHeight() >> 1);
			}
		}

		// createBitmap applies the matrix into a new bitmap, and only that new bitmap is
		// displayed, saved and analysed.
		final Bitmap rotated_ = Bitmap.createBitmap(rotated, 0, 0, rotated.getWidth(), rotated.getHeight(), matrix,
				false);
		rotated.recycle();

		image.setImageBitmap(rotated_);

		final LinearLayout ok = (LinearLayout) this.resultLayout.findViewById(3);
		final LinearLayout reshoot = (LinearLayout) this.resultLayout.findViewById(4);

		// One listener serves both buttons and tells them apart by view. OK saves the picture and
		// drops photoConfig; if saving throws, the activity ends with an error result. Retake goes
		// back to the camera.
		final View.OnClickListener listener_ = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.equals(ok)) {
					try {
						// save bitmap
						saveBitmap(rotated_);
						photoConfig = null;
					} catch (Exception e) {
						e.printStackTrace();
						AnySignLogger.logException(e , true);
						setResult(31050207);
						notifyCaptured(false);
						finish();
					}
				} else if (view.equals(reshoot)) {
					retakePhoto();
					capturing = false;
				}
			}
		};


		// The face analysis runs in doInBackground, off the UI thread, and showResult runs with
		// its result on the UI thread. The single empty-string argument is not used by the
		// analysis.
		new ProgressAsyncTask(activity, UiStrings.analyzingMsg) {
			@Override
			protected Object doInBackground(Object... params) {
				return analyzeFaces((String[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				showResult((String) result);
			}

			protected String analyzeFaces(String... params) {
				final PluginOptions photoConfig = CameraActivity.this.photoConfig;
				// Face analysis runs only when photoConfig.enabled is true. Normally FaceDetector2
				// counts the faces. With SignConfig.enableDebug, android.media.FaceDetector is
				// used instead, on an RGB_565 copy (the format that detector needs), searching for
				// at most faceCount faces. The method always returns null.
				if ((photoConfig.enabled) && !SignConfig.enableDebug) {//是否开启人脸
					if (photoConfig.enabled) {
						int count = FaceDetector2.detectFaceCount(rotated_);
						CameraActivity.this.faceCount = count;
						// A retry is offered only when no face was found and the options say
						// mirrored; otherwise the dialog just closes.
						if ((count == 0) && photoConfig.mirrored) {
							CameraActivity.this.faceRetry = true;
						} else {
							CameraActivity.this.faceRetry = false;
						}
					}

				} else if ((photoConfig.enabled) && SignConfig.enableDebug) {

					Bitmap b = rotated_.copy(Bitmap.Config.RGB_565, true);
					FaceDetector.Face[] faces = new FaceDetector.Face[CameraActivity.this.faceCount];
					android.media.FaceDetector fd_ = new android.media.FaceDetector(rotated_.getWidth(),
							rotated_.getHeight(), CameraActivity.this.faceCount);
					CameraActivity.this.faceCount = fd_.findFaces(b, faces);
				}
				return null;
			}

			// 未检测到人脸时弹出提示
			protected void showResult(String sign) {
				// The warning dialog appears only when face detection is on and the last count is
				// zero; with detection off, faceCount stays at 1 from startPreview. Its message is
				// centred by reaching the dialog's standard message TextView.
				if(CameraActivity.this.photoConfig.enabled&&CameraActivity.this.faceCount==0){
					TextView tv = (TextView)new AlertDialog.Builder(CameraActivity.this)
							.setMessage(UiStrings.faceFailMsg)
							.setPositiveButton(UiStrings.confirmLabel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (CameraActivity.this.faceRetry) {
										retakePhoto();
										capturing = false;
									}
								}
							})
							.show()
							.findViewById(android.R.id.message);
					tv.setGravity(Gravity.CENTER);
				}
				super.onPostExecute(sign);
			}
		}

				.execute(new String[] { "" });



		// The buttons are wired after the analysis task starts, so the user can confirm or retake
		// while the analysis is still running.
		ok.setOnClickListener(listener_);
		reshoot.setOnClickListener(listener_);
	}

	/**
	 * Only accelerometer events set bit 0 of flags. Once it is set, each event's x, y and z
	 * readings go to the current OrientationListener, which reports orientation changes through
	 * the callback installed in handleSensors.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				this.flags |= 1;
				break;
			default:
				break;
		}
		// if sensor event is not processed, skip them.
		if ((this.flags & 1) == 1) {
			this.orientationListener.update(event.values[0], event.values[1], event.values[2]);
		}
	}

	/**
	 * Accuracy changes have no effect on orientation tracking.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// do nothing...
	}

	/**
	 * Seeds a new OrientationListener with the display's current rotation and looks up the
	 * accelerometer for onResume to register. The callback only acts while previewActive is true:
	 * it animates the controls first and then stores the new orientation, because rotateViews
	 * compares against the old value.
	 */
	private void handleSensors() {
		int orientation_ = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getRotation();
		this.sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		this.orientationListener = new OrientationListener(orientation_);

		this.orientationListener.setCallback(new OrientationListener.OrientationCallback() {
			@Override
			public void onOrientationChanged(int orientation_) {
				//adjust orientation
				if(CameraActivity.this.previewActive) {
					rotateViews(orientation_);
					CameraActivity.this.orientation = orientation_;
				}
			}
		});
	}

	/**
	 * Animates the overlay controls from the old orientation to the new one, with angles computed
	 * as -orientation * 90. For example, going from 0 to ROTATION_90 animates from 0° to -90°. It
	 * does nothing if the orientation is unchanged or still the 0x99 marker. Views that are
	 * missing are skipped.
	 */
	@SuppressLint("NewApi")
	private void rotateViews(int newOrientation) {
		if (newOrientation == this.orientation) {
			return;
		} else if (this.orientation == 0x99) {
			return;
		}

		final View camera_switch_layout = findViewById(18);
		final View btn = findViewById(16);
		final TextView txt = (TextView) this.findViewById(9);
		final FrameLayout zoom = (FrameLayout) findViewById(17);

		int from_ = -(this.orientation + 0) * 90;
		int to_ = -(newOrientation + 0) * 90;
		RotateAnimation r = new RotateAnimation(from_, to_, TranslateAnimation.RELATIVE_TO_SELF,
				0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
		// fillAfter keeps each control at its final angle after the animation, instead of snapping
		// back. The same 500 ms animation object is shared by the switch control and the cancel
		// button, so they turn together.
		r.setDuration(500);
		r.setFillAfter(true);

		RotateAnimation r2 = new RotateAnimation(from_, to_, TranslateAnimation.RELATIVE_TO_SELF,
				0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
		r2.setDuration(500);
		r2.setFillAfter(true);

		RotateAnimation r3 = new RotateAnimation(from_, to_, TranslateAnimation.RELATIVE_TO_SELF,
				0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
		r3.setDuration(50);
		r3.setFillAfter(true);
		// The hint text gets a quick 50 ms combined move and turn, so it lands along the new top
		// edge; the move amounts come from getTranslateOffsets.
		TranslateAnimation t3 = new TranslateAnimation(getTranslateOffsets(from_, to_).get(0), getTranslateOffsets(from_, to_).get(1), getTranslateOffsets(from_, to_).get(2), getTranslateOffsets(from_, to_).get(3));
		t3.setDuration(50);
		t3.setFillAfter(true);
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(t3);
		as.addAnimation(r3);
		as.setFillAfter(true);

		if (camera_switch_layout != null) {
			camera_switch_layout.startAnimation(r);
		}
		if (btn != null) {
			btn.startAnimation(r);
		}
		if (txt != null)
			txt.startAnimation(as);

	}
	/**
	 * Returns {0, x, 0, y}, in the fromX, toX, fromY, toY order that TranslateAnimation takes, for
	 * moving the hint text. Separate formulas cover targets of -90, -180 and -270, each from any
	 * of the other three angles. A target of 0 matches none of them and gives zero offsets, which
	 * puts the text back in its laid-out place. For example, on a 1280x720 display with
	 * settings.top 20 and equal left and right, a target of -180 gives y = -720 + 80 = -640. A
	 * target of -90 gives x = -(720 - 80) / 2 = -320 and y = -640 + 40 = -600.
	 */
	private List<Float> getTranslateOffsets(int fromAngle,int toAngle){
		List<Float> results = new ArrayList<Float>();
		float x =0;
		float y=0;
		FaceRegion settings = this.photoConfig.settings;
		WindowManager manage = (WindowManager)getSystemService(WINDOW_SERVICE);

		int width = manage.getDefaultDisplay().getWidth();
		int height = manage.getDefaultDisplay().getHeight();

		if((fromAngle==0 && toAngle==-90)||(fromAngle==-180&&toAngle==-90)||(fromAngle==-270&&toAngle==-90)){
			x = -(height-settings.top*4)/2 + settings.left -settings.right;
			y = - (width/2) + (settings.top)*2;
		}else if((fromAngle==-90&&toAngle==-180)||(fromAngle==-270&&toAngle==-180)||(fromAngle==0&&toAngle==-180)){
			x = 0;
			y = -height + (settings.top)*4;

		}else if((fromAngle==0&&toAngle==-270)||(fromAngle==-180&&toAngle==-270)||(fromAngle==-90&&toAngle==-270)){
			x = (height-settings.top*4)/2 - settings.left  + settings.right;
			y = -  (width/2) + (settings.top)*2;
		}
		results.add(0.0f);
		results.add(x);
		results.add(0.0f);
		results.add(y);
		return results;
	}
}
