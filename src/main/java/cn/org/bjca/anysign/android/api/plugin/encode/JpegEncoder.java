package cn.org.bjca.anysign.android.api.plugin.encode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class JpegEncoder {

	/**
	 * Returns null when the bitmap is null or compression throws; quality goes straight to
	 * Bitmap.compress (0-100).
	 */
	public static final byte[] compressToJpeg(int quality, Bitmap f1) 
	{
		byte[] jpegData = null;

		if (f1!=null) 
		{
			try 
			{
				ByteArrayOutputStream boStream = new ByteArrayOutputStream();
				f1.compress(Bitmap.CompressFormat.JPEG, quality, boStream);
				boStream.flush();
				boStream.close();

				jpegData = boStream.toByteArray();

			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return jpegData;
	}
}
