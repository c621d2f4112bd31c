package com.pingan.paeauth.util;

/**
 * Turns the luminance plane of an NV21 camera frame into the gray image (values 0..255, row-major)
 * the detector reads. w and h are the size of the turned image: for 90 and 270 degrees the camera
 * frame is h wide and w high.
 */
public class ImageRotator {

	public static void convert(float[] out, byte[] nv21, int w, int h) {
		gray(out, nv21, w, h, 0);
	}

	/** Turned 90 degrees clockwise. */
	public static void convertRotate90(float[] out, byte[] nv21, int w, int h) {
		gray(out, nv21, w, h, 90);
	}

	public static void convertRotate180(float[] out, byte[] nv21, int w, int h) {
		gray(out, nv21, w, h, 180);
	}

	public static void convertRotate270(float[] out, byte[] nv21, int w, int h) {
		gray(out, nv21, w, h, 270);
	}

	/**
	 * Index in the camera frame of pixel (x, y) of the w x h image turned by degrees clockwise.
	 */
	static int sourceIndex(int x, int y, int w, int h, int degrees) {
		switch (degrees) {
			case 90:
				return (w - 1 - x) * h + y;
			case 180:
				return (h - 1 - y) * w + (w - 1 - x);
			case 270:
				return x * h + (h - 1 - y);
			default:
				return y * w + x;
		}
	}

	private static void gray(float[] out, byte[] nv21, int w, int h, int degrees) {
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				out[y * w + x] = nv21[sourceIndex(x, y, w, h, degrees)] & 0xff;
			}
		}
	}
}
