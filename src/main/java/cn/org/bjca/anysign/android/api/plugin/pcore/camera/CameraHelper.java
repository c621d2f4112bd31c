/*
 * Starts a photo capture. A singleton keeps a temp image path in the app's cache directory.
 * showMenu records the options statically and the callback in CameraCallbackHolder, then shows a
 * three-item dialog and launches CameraActivity with the output path and an operation type.
 * hasFrontCamera reports whether any camera faces front.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.MediaStore;

import cn.org.bjca.anysign.android.api.plugin.CameraActivity;
import cn.org.bjca.anysign.android.api.plugin.PluginOptions;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.base.CameraCallback;

public class CameraHelper 
{
	private static       CameraHelper instance = null;
	private static final String[] menuItems        = new String[] { "拍照", "从相册选择", "取消" };
	private static PluginOptions captureListener         = null;	
	/**
	 * Replaced by the constructor, so the path always lives under the context's cache directory.
	 */
	private        String              tempImagePath             = Environment.getDownloadCacheDirectory() + "/bjca_camera_tmp.jpg";


	public CameraHelper(Context context)
	{
		tempImagePath = context.getCacheDir() + "/bjca_camera_tmp.jpg";
	}
	
	/**
	 * Only the first call's context is used; later contexts are ignored because the instance is
	 * kept.
	 */
	public static CameraHelper getInstance(Context context) 
	{
		if(instance == null) 
		{
			instance = new CameraHelper(context);
		}
		return instance;
	}
	
	public PluginOptions getCaptureListener() 
	{
		return captureListener;
	}

	public String getTempImagePath()
	{
		return tempImagePath;
	}

	/**
	 * Offers the menu (take a photo, pick one, cancel) and opens CameraActivity for the choice with
	 * these options. The image is written to the temp path; callback is told the outcome.
	 */
	public void showMenu(final Activity activity, PluginOptions options, CameraCallback callback)
	{
		// Static, so getCaptureListener on any instance returns the options from the latest
		// showMenu call.
		captureListener = options;
		CameraCallbackHolder.getInstance().setCameraCallback(callback);
		new AlertDialog.Builder(activity).setItems(menuItems, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The cancel item at index 2 falls through, and the dialog simply closes.
				if (which < 2) // 1 = camera, 2 = gallery, as CameraActivity reads BUNDLE_OPER_TYPE
				{
					Intent intent = new Intent(activity, CameraActivity.class);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImagePath);
					intent.putExtra("BUNDLE_OPER_TYPE", which + 1);
					activity.startActivity(intent);
				}
			}
		}).show();
	}
	
	public static boolean hasFrontCamera() 
	{
		boolean frontFacing  = false;
		// Stops at the first front camera and returns false when no camera is reported.
		int i = Camera.getNumberOfCameras();

		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int counter = 0; counter < i; counter++) 
		{
			Camera.getCameraInfo(counter, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) 
			{
				frontFacing = true;
				break;
			}
		}
		
		return frontFacing;
	}
}
