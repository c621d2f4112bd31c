/*
 * Lazily created process-wide singleton holding one CameraCallback, so the callback registered
 * when capture starts can be fetched by code that runs later.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.base.CameraCallback;

public class CameraCallbackHolder 
{
	private static CameraCallbackHolder instance;
	private CameraCallback            cameraCallback;
	
	public static CameraCallbackHolder getInstance() 
	{
		// Creation happens under the class lock, so concurrent first calls share one instance.
		synchronized(CameraCallbackHolder.class) 
		{
			if(instance == null) 
			{
				instance = new CameraCallbackHolder();
			}
			return instance;
		}
	}
	
	private CameraCallbackHolder() 
	{
	}
	
	public CameraCallback getCameraCallback() 
	{
		return cameraCallback;
	}

	public void setCameraCallback(CameraCallback cameraCallback)
	{
		this.cameraCallback = cameraCallback;
	}
}
