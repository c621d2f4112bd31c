/*
 * Compresses a bitmap to JPEG bytes at the given quality, returning null when the bitmap is null
 * or compression throws.
 */
package cn.org.bjca.anysign.android.api.plugin.encode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class JpegEncoder {

	public static final byte[] compressToJpeg(int quality, Bitmap bitmap) 
	{
		byte[] jpegData = null;

		if (bitmap!=null) 
		{
			try 
			{
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				// Quality goes straight to Bitmap.compress, which accepts 0 to 100.
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
				outStream.flush();
				outStream.close();

				jpegData = outStream.toByteArray();

			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return jpegData;
	}
}
