/*
 * Carries one signature: image bytes with width and height, a Bitmap, a file name and its
 * SignatureType.
 */
package cn.org.bjca.anysign.android.api.core.domain;

import android.graphics.Bitmap;

public class SignatureData {

	public byte[] imageData;
	public int imageWidth;
	public int imageHeight;
	public Bitmap signatureImage;
	public String fileName;
	public SignatureType signatureType;
}
