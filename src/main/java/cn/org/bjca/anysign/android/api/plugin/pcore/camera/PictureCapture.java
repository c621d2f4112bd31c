/*
 * Runs one capture at a time on a Preview. takePicture sets the capturing flag, focuses first when
 * the device has autofocus, then takes a JPEG. The JPEG callback restarts the preview, forwards
 * the data to the caller's callback and clears the flag.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;

import cn.org.bjca.anysign.android.api.plugin.PluginOptions;

public abstract class PictureCapture 
{
	private boolean capturing = false;
	private Camera.PictureCallback userPictureCallback;
	private PluginOptions captureListener;

	private Camera.PictureCallback pictureTakenCallback = new Camera.PictureCallback() 
	{
		// 拍摄回调
		@SuppressLint("NewApi")
		public void onPictureTaken(byte[] arg0, Camera arg1) 
		{
			// The preview stops after a picture is taken, so it is restarted first.
			preview.getCameraInstance().startPreview();
			if (userPictureCallback != null)
				userPictureCallback.onPictureTaken(arg0, preview
						.getCameraInstance());
			capturing = false;
		}
	};

	private Preview preview;

	private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() 
	{
		// 聚焦完毕回调
		public void onAutoFocus(boolean arg0, Camera arg1) 
		{
			
			// Shoots whether or not focusing succeeded.
			preview.takePicture(null, null,
					PictureCapture.this.pictureTakenCallback);
			
		}
	};

	public PictureCapture(Preview preview) 
	{
		this.preview = preview;
	}

	public void takePicture(PluginOptions activity, Camera.PictureCallback callback) 
	{
		// Stored before the guard, so it is replaced even when the call is ignored.
		this.captureListener = activity;

		Preview preview = this.preview;
		if (preview == null || capturing)
			return;
		capturing = true;
		this.userPictureCallback = callback;
		if (preview.hasAutoFocus) 
		{
			preview.autoFocus(null, autoFocusCallback);
		}
		else 
		{
			autoFocusCallback.onAutoFocus(true, null);
		}
		
	}
}
