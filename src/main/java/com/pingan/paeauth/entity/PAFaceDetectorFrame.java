/*
 * Holds the best frame of a detection together with the data needed to draw it again. The raw NV21
 * bytes, frame size and rotation code are enough to rebuild an upright colour bitmap. The
 * rectangle fields give the head crop inside that bitmap, and the two bitmap fields hold the
 * results once they are made.
 */
package com.pingan.paeauth.entity;

import android.graphics.Bitmap;

/**
 * The best frame of a detection: its NV21 data, the head crop rectangle, the quality and pose
 * measures and the bitmaps made from it.
 */
public class PAFaceDetectorFrame {

	/**
	 * NV21 bytes of the camera frame as shot, before any turning. The luminance plane comes first,
	 * followed by the interleaved chroma plane, so the array must hold at least one and a half
	 * bytes per pixel.
	 */
	private byte[] yuvData;
	/**
	 * Left edge of the head rectangle in the upright frame; a bitmap cut from it is clipped to the
	 * bitmap's bounds.
	 */
	private int rect_x;
	private int rect_y;
	private int rect_width;
	private int rect_height;
	private float mouthMotion;
	private int headMotion;
	private float brightness;
	private float motionblurness;
	private float yaw;
	private float pitch;
	private float rotate;
	/**
	 * Upright size, not the camera's size. Example: with frame width 480, frame height 640 and
	 * rotation code 2 (90 degrees), the camera frame is 640 wide and 480 high.
	 */
	private int frameWidth;
	private int frameHeight;
	private int detectFrameRotate;
	/**
	 * Whole upright frame as a bitmap; the head bitmap is cut from it using the rectangle fields.
	 */
	private Bitmap livnessBitmap;
	private Bitmap livnessHeadBitmap;

	public byte[] getYuvData() { return yuvData; }
	public void setYuvData(byte[] yuvData) { this.yuvData = yuvData; }

	public int getRect_x() { return rect_x; }
	public void setRect_x(int rect_x) { this.rect_x = rect_x; }

	public int getRect_y() { return rect_y; }
	public void setRect_y(int rect_y) { this.rect_y = rect_y; }

	public int getRect_width() { return rect_width; }
	public void setRect_width(int rect_width) { this.rect_width = rect_width; }

	public int getRect_height() { return rect_height; }
	public void setRect_height(int rect_height) { this.rect_height = rect_height; }

	public float getMouthMotion() { return mouthMotion; }
	public void setMouthMotion(float mouthMotion) { this.mouthMotion = mouthMotion; }

	public int getHeadMotion() { return headMotion; }
	public void setHeadMotion(int headMotion) { this.headMotion = headMotion; }

	public float getBrightness() { return brightness; }
	public void setBrightness(float brightness) { this.brightness = brightness; }

	public float getMotionblurness() { return motionblurness; }
	public void setMotionblurness(float motionblurness) { this.motionblurness = motionblurness; }

	public float getYaw() { return yaw; }
	public void setYaw(float yaw) { this.yaw = yaw; }

	public float getPitch() { return pitch; }
	public void setPitch(float pitch) { this.pitch = pitch; }

	public float getRotate() { return rotate; }
	public void setRotate(float rotate) { this.rotate = rotate; }

	/** Width of the upright frame the rectangle refers to. */
	public int getFrameWidth() { return frameWidth; }
	public void setFrameWidth(int frameWidth) { this.frameWidth = frameWidth; }

	public int getFrameHeight() { return frameHeight; }
	public void setFrameHeight(int frameHeight) { this.frameHeight = frameHeight; }

	/** Rotation code of FrameData: 3 none, 2 by 90, 1 by 180, 0 by 270 degrees. */
	public int getDetectFrameRotate() { return detectFrameRotate; }
	public void setDetectFrameRotate(int detectFrameRotate) { this.detectFrameRotate = detectFrameRotate; }

	public Bitmap getLivnessBitmap() { return livnessBitmap; }
	public void setLivnessBitmap(Bitmap livnessBitmap) { this.livnessBitmap = livnessBitmap; }

	public Bitmap getLivnessHeadBitmap() { return livnessHeadBitmap; }
	public void setLivnessHeadBitmap(Bitmap livnessHeadBitmap) { this.livnessHeadBitmap = livnessHeadBitmap; }
}
