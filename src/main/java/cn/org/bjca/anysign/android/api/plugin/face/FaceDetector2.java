/*
 * Counts faces in a bitmap through GraphicUtil, passing a five-slot rectangle array and a 0.2
 * threshold, and releases the shared detector on request or on finalization.
 */
package cn.org.bjca.anysign.android.api.plugin.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.bjca.xinshoushu.utils.GraphicUtil;

public class FaceDetector2
{
	public static int detectFaceCount(Bitmap bitmap)
	{
		Rect[] faceRects = new Rect[5];
	    float threshold = 0.2f;

	    return GraphicUtil.detectFaces(bitmap, faceRects, threshold);
	}
	
	public static boolean release()
	{
		return GraphicUtil.releaseFaceDetector();
	}

	@Override
	protected void finalize() throws Throwable 
	{
		release();
		super.finalize();
	}

}
