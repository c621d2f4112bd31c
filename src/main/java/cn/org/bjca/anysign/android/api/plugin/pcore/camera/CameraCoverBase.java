/*
 * View drawn above the camera preview that holds a focus ring and a face overlay, both created
 * once the view has a size. It redraws them in a loop by uniting each overlay's dirty area and
 * scheduling another invalidate of that area every 33 ms. A tap asks the attached CameraPreview to
 * focus on the ring's rectangle. The low byte of flags marks a focus in progress and is cleared by
 * the focus callback, so taps during a focus are ignored. Detected faces go to the face overlay
 * along with whether the current camera faces front.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.base.CameraCover;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.base.CameraPreview;
import cn.org.bjca.anysign.android.api.plugin.pcore.camera.base.Overlay;
import cn.org.bjca.anysign.android.api.util.AnySignLogger;

import java.util.ArrayList;

public class CameraCoverBase extends View implements CameraCover 
{
	/**
	 * The low 8 bits are the focus-busy marker, set to 0x01 on a tap and cleared when the focus
	 * result arrives; the higher bits are preserved.
	 */
	private int flags = 0;
	private ArrayList<Overlay> overlays = new ArrayList<Overlay>();
	private FocusRing focusRing;
	private FaceOverlay faceOverlay;
	private Rect dirtyRect = new Rect();
	private CameraPreview cameraPreview;

	
	public CameraCoverBase(Context context) 
	{
		super(context);
		initOverlays();
	}
	
	public CameraCoverBase(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initOverlays();
	}
	
	public CameraCoverBase(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initOverlays();
	}

	public void setCameraPreview(CameraPreview cameraPreview) {
		this.cameraPreview = cameraPreview;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		Rect dirty = dirtyRect;
		dirty.setEmpty();
		ArrayList<Overlay> overlays = this.overlays;
		for (int i = 0, n = overlays.size(); i < n; ++i) 
		{
			Overlay overlay = overlays.get(i);
			Rect overlayDirty = overlay.drawOverlay(canvas);
			if (overlayDirty != null) 
			{
				// Include any dirty regions from the overlay
				dirty.union(overlayDirty);
			}
		}
		postInvalidateDelayed(33,dirty.left, dirty.top, dirty.right,dirty.bottom);
	}

	private void initOverlays() 
	{
		// Deferred with post so that getWidth and getHeight are already measured; until it runs
		// both overlay fields are null, so an early tap throws and lands in the catch below.
		post(new Runnable() 
		{
			public void run() 
			{
				int width = getWidth();
				int height = getHeight();
				overlays.add(focusRing = new FocusRing(width, height));
				overlays.add(faceOverlay = new FaceOverlay(width, height));
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		try 
		{
			switch (event.getActionMasked()) 
			{
			case MotionEvent.ACTION_UP:
				int x = Math.round(event.getX());
				int y = Math.round(event.getY());
				if ((flags & 0xff) != 0 || cameraPreview == null) 
				{
					break;
				}
				flags = (flags & 0xffffff00) | 0x01;
				focusRing.setCenter(x, y);
				focusRing.start();
				triggerFocus();
				break;

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				break;
			}
		}
		catch(Exception e) 
		{
			AnySignLogger.logError("Please wait for the page to load before your operation");
		}
		
		invalidate(); 
		// Every touch is consumed, so views beneath this one never receive it.
		return true; 
	}

	private void triggerFocus() 
	{
		cameraPreview.autoFocus(
			focusRing.getFocusRect(), 
			new Camera.AutoFocusCallback()
			{
				public void onAutoFocus(boolean success, Camera camera) 
				{
					CameraCoverBase.this.focusRing.showResult(success);
					CameraCoverBase.this.flags &= 0xffffff00;
				}
			}
		);
	}

	@Override
	public void setDetectedFaces(Camera.Face[] faces) 
	{
		// Faces that arrive before the deferred overlay creation runs are dropped.
		if (faceOverlay != null) 
		{
			Camera.CameraInfo info = new Camera.CameraInfo();
			int cameraId       = cameraPreview.getCameraId();
			Camera.getCameraInfo(cameraId, info);
			boolean isFrontFacing = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

			faceOverlay.setFaces(faces, isFrontFacing);
			invalidate();
		}
	}
	
}
