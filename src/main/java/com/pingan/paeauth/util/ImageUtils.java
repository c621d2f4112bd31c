package com.pingan.paeauth.util;

import android.graphics.Bitmap;

import com.pingan.paeauth.entity.PAFaceDetectorFrame;

/**
 * Bitmaps of a detected frame: the whole upright frame and the head cut out of it.
 */
public class ImageUtils {

	/**
	 * The face rectangle {x, y, width, height} widened by half its size on each side for the
	 * head, kept inside the w x h frame.
	 */
	public static int[] getCropRect(int w, int h, int[] faceRect) {
		int left = Math.max(0, faceRect[0] - faceRect[2] / 2);
		int top = Math.max(0, faceRect[1] - faceRect[3] / 2);
		int right = Math.min(w, faceRect[0] + faceRect[2] + faceRect[2] / 2);
		int bottom = Math.min(h, faceRect[1] + faceRect[3] + faceRect[3] / 2);
		return new int[]{left, top, Math.max(1, right - left), Math.max(1, bottom - top)};
	}

	/**
	 * The frame's NV21 data as an upright colour bitmap of the frame's width and height.
	 */
	public static Bitmap createFrameBitmap(PAFaceDetectorFrame frame) {
		int w = frame.getFrameWidth();
		int h = frame.getFrameHeight();
		int degrees = rotateDegrees(frame.getDetectFrameRotate());
		// width of the camera frame
		int sw = degrees == 90 || degrees == 270 ? h : w;
		int sh = w * h / sw;
		byte[] nv21 = frame.getYuvData();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int s = ImageRotator.sourceIndex(x, y, w, h, degrees);
				int uv = sw * sh + (s / sw / 2) * sw + (s % sw / 2) * 2;
				pixels[y * w + x] = argb(nv21[s] & 0xff, nv21[uv + 1] & 0xff, nv21[uv] & 0xff);
			}
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * The frame's head rectangle cut out of its frame bitmap.
	 */
	public static Bitmap createHeadBitmap(PAFaceDetectorFrame frame, Bitmap frameBitmap) {
		int x = Math.min(frame.getRect_x(), frameBitmap.getWidth() - 1);
		int y = Math.min(frame.getRect_y(), frameBitmap.getHeight() - 1);
		int w = Math.min(frame.getRect_width(), frameBitmap.getWidth() - x);
		int h = Math.min(frame.getRect_height(), frameBitmap.getHeight() - y);
		return Bitmap.createBitmap(frameBitmap, x, y, w, h);
	}

	private static int rotateDegrees(int detectFrameRotate) {
		switch (detectFrameRotate) {
			case 0: return 270;
			case 1: return 180;
			case 2: return 90;
			default: return 0;
		}
	}

	private static int argb(int y, int u, int v) {
		int r = clamp(y + 1.402f * (v - 128));
		int g = clamp(y - 0.344f * (u - 128) - 0.714f * (v - 128));
		int b = clamp(y + 1.772f * (u - 128));
		return 0xff000000 | (r << 16) | (g << 8) | b;
	}

	private static int clamp(float value) {
		return value < 0 ? 0 : value > 255 ? 255 : (int) value;
	}
}
