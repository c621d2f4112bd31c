package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;

import cn.org.bjca.anysign.android.api.plugin.PluginOptions;

public class CameraHelper 
{
	private static       CameraHelper instance = null;
	private static final String[] menuItems        = new String[] { "拍照", "从相册选择", "取消" };
	/**
	 * Static, so every instance shares one listener.
	 */
	private static PluginOptions captureListener         = null;	
	private        String              tempImagePath             = Environment.getDownloadCacheDirectory() + "/bjca_camera_tmp.jpg";


	public CameraHelper(Context context)
	{
		// Replaces the field's default path with the app's cache directory.
		tempImagePath = context.getCacheDir() + "/bjca_camera_tmp.jpg";
	}
	
	public static CameraHelper getInstance(Context context) 
	{
		// Not synchronized. The first context wins, and later contexts are ignored.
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
	
	/**
	 * Scans every camera; false when none is front-facing or no cameras exist.
	 */
	public static boolean hasFrontCamera() 
	{
		boolean frontFacing  = false;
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
