/*
 * Shows one bitmap that can be dragged with one finger and pinch-zoomed with two, and reports a
 * tap as a click. setImageBitmap wraps the bitmap in a new ImageMatrix and calls fitImageToView,
 * which scales the image to the size DrawableCache reports and centres it as the home position.
 * Touch handling moves or scales that matrix, and draw paints the bitmap through it. When the
 * finger lifts and the image is at or below its fitted scale, it returns home, with an animation
 * on API 11 and later.
 */
package cn.org.bjca.anysign.android.api.plugin.PUI;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import cn.org.bjca.anysign.android.api.config.DrawableCache;

public class ZoomImageView extends View {

	private Bitmap mBitmap;

	private int mWidth, mHeight;

	private Canvas mCanvas;

	/**
	 * 0 when idle, 1 during a one-finger drag, and 2 after a second finger lands.
	 */
	private int mode = 0;

	private ImageMatrix imageMatrix;

	private float lastX, lastY;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.DITHER_FLAG);

	private PointF lastPoint;

	private OnClickListener clickListener;

	/**
	 * Stays true from ACTION_DOWN until the finger travels more than 5 px or a second finger
	 * touches.
	 */
	private boolean clickCandidate = false;

	private float startSpacing = 1f;

	private float midX, midY;

	private float currentScale;

	/**
	 * Equals the base scale set by fitImageToView, so an unzoomed image sits exactly at this value
	 * and each drag of it ends by sliding home.
	 */
	private float fitScale;

	public ZoomImageView(Context context) {
		super(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 根据逻辑绘图
	public void draw(Canvas canvas) {
		super.draw(canvas);

		if (mBitmap != null && imageMatrix != null) {
			canvas.drawBitmap(mBitmap, imageMatrix.getMatrix(), paint);
		}

	}

	// 测量宽高大小

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

protected void finalize ()  throws Throwable
       {
		 clickListener = null;
		 super.finalize();

       }

	// 处理拖动逻辑
	public boolean onTouchEvent(MotionEvent event) {

		handleTouch(event);

		// Returns true unconditionally, so later events of the gesture keep arriving here and
		// View's own touch click handling is bypassed.
		return true;
	}

	/**
	 * Kept here instead of being passed to View, because handleTouch raises the clicks itself.
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.clickListener = onClickListener;
	}

	@SuppressLint("WrongCall")
	private void fitImageToView() {

		DrawableCache mDrawableCache = DrawableCache.getRefreshedInstance();
		mDrawableCache.setContext(getContext());

		// Must be non-null, so the view needs layout params before setImageBitmap runs.
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();

		float currentHeight =  mDrawableCache.getHeightPixels();
		float currentWidth = mDrawableCache.getWidthPixels();

		float scale = 1;

		float height = mHeight;
		float width = mWidth;

		// When both dimensions are -1, the image scales up or down to fill the width or height
		// while keeping its aspect: a 1000 by 500 bitmap on 1080 by 1920 has ratio 2 ≥ 0.5625, so
		// it scales by 1.08 to 1080 by 540.
		if (layoutParams.height == -1 && layoutParams.width == -1) {
			if (width / height >= currentWidth / currentHeight) {

				scale = currentWidth / width;
				imageMatrix.scaleBy(scale);
				mHeight = (int) (mHeight * scale);
				mWidth = (int) currentWidth;

			} else {
				scale = currentHeight / height;
				imageMatrix.scaleBy(scale);

				mHeight = (int) currentHeight;

				mWidth = (int) (mWidth * scale);

			}
		} else {

			// Otherwise the image only shrinks, and only when it is taller than the available
			// height; an image that fits vertically keeps scale 1 even if it is wider.
			if (height > currentHeight) {

				if (width > currentWidth) {
					if (width / height >= currentWidth / currentHeight) {
						scale = currentWidth / width;
						imageMatrix.scaleBy(scale);
						mHeight = (int) (mHeight * scale);
						mWidth = (int) currentWidth;
					} else {
						scale = currentHeight / height;
						imageMatrix.scaleBy(scale);
						mHeight = (int) currentHeight;
						mWidth = (int) (mWidth * scale);
					}

				} else {

					scale = currentHeight / height;
					imageMatrix.scaleBy(scale);
					mHeight = (int) currentHeight;
					mWidth = (int) (mWidth * scale);
				}
			}
		}

		mWidth = mWidth + getPaddingLeft() + getPaddingRight();
		mHeight = mHeight + getPaddingTop() + getPaddingBottom();
		// mWidth / 2 is integer division; the result centres the padded image and becomes the home
		// offset.
		float translateX = currentWidth / 2 - mWidth / 2 + getPaddingLeft();
		float translateY = currentHeight / 2 - mHeight / 2 + getPaddingTop();

		this.fitScale = scale;

		// The ImageMatrix is new for each bitmap, so its base scale becomes exactly scale, and
		// reset rebuilds the matrix from that value in place of the earlier scaleBy steps.
		imageMatrix.setPivotAndScale(translateX, translateY, scale);
		// Passes the fitted, padded size to super.onMeasure as AT_MOST limits.
		onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.AT_MOST));

	}

	private void handleTouch(MotionEvent event) {
		if (1 == event.getPointerCount()) {

			float x = event.getX();
			float y = event.getY();

			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				clickCandidate = true;
				if (lastPoint == null) {
					lastPoint = new PointF(x, y);
				} else {
					lastPoint.set(x, y);
				}

				mode = 1;
				lastX = x;
				lastY = y;

			} else if (MotionEvent.ACTION_MOVE == event.getAction()
					&& mode == 1) {

				// Manhattan distance from the down point: a move from (100, 100) to (103, 104) is
				// 7, above 5, so the lift no longer counts as a click.
				if (Math.abs(lastPoint.x - x) + Math.abs(lastPoint.y - y) > 5) {
					clickCandidate = false;
				}

				// Moves by the change since the previous event, not since the down point.
				imageMatrix.postTranslate(x - lastX, y - lastY);
				invalidate();

				lastX = x;
				lastY = y;

			} else if (MotionEvent.ACTION_UP == event.getAction()) {

				mode = 0;

				// Runs before the click callback, so a tap on a zoomed-out image both snaps back
				// and clicks.
				resetIfZoomedOut();

				if (clickListener != null && clickCandidate) {
					clickListener.onClick(this);
				}

			}

		} else if (2 == event.getPointerCount()) {

			clickCandidate = false;

			// initial distance
			if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
				mode = 2;
				startSpacing = spacing(event);
			}
			// Zooms on any two-finger move, about the midpoint of the fingers; a spacing change
			// from 200 to 220 scales by 1.1.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				midX = (event.getX(0) + event.getX(1)) / 2;
				midY = (event.getY(0) + event.getY(1)) / 2;
				float newSpacing = spacing(event);
				// The ratio is relative to the previous move event, so each step compounds onto
				// the current matrix and keeps earlier zoom and pan.
				currentScale = newSpacing / startSpacing;
				startSpacing = newSpacing;

				imageMatrix.zoomAt(currentScale, midX, midY);

			}
			// Once mode is 0, a finger left on the screen does not drag until a new ACTION_DOWN.
			if (event.getAction() == MotionEvent.ACTION_POINTER_2_UP) {
				mode = 0;
			}
			invalidate();
		}

	}

	// spacing between two fingers
	private float spacing(MotionEvent event) {
		float x0 = event.getX(0);
		float y0 = event.getY(0);

		float x1 = event.getX(1);
		float y1 = event.getY(1);

		return (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1));
	}

	/**
	 * With a fitScale of 1.08, a lift at 1.0 returns home, while a lift at 1.2 keeps the current
	 * view.
	 */
	private void resetIfZoomedOut() {
		float scaleFactor = imageMatrix.getScaleFactor();
		if (scaleFactor <= fitScale && Build.VERSION.SDK_INT >= 11) {

			animateReset();

		} else if (scaleFactor <= fitScale) {
			imageMatrix.reset();
			invalidate();
		}
	}

	@SuppressLint("NewApi")
	public void animateReset() {
		// Offset of the current translation from home; the animation shrinks it to zero over 300
		// ms.
		float ax = imageMatrix.getX() - imageMatrix.getPivotX();
		float ay = imageMatrix.getY() - imageMatrix.getPivotY();

		ValueAnimator mResetAnimator = ValueAnimator.ofFloat(0, 1);
		AccelerateDecelerateInterpolator inter = new AccelerateDecelerateInterpolator();
		mResetAnimator.setDuration(300);
		mResetAnimator.setInterpolator(inter);
		mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			private boolean initialized = true;

			private float startX;
			private float startY;
			private float startScale;
			private float scaleX;

			private float startRelativeScale;
			private float px;
			private float py;
			private float curX;
			private float curY;

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float p = valueAnimator.getAnimatedFraction();
				ImageMatrix im = imageMatrix;
				// Offset still remaining at fraction p: with ax at 100, p = 0.25 leaves 75.
				curX = (float) (ax - ax * p);
				curY = (float) (ay - ay * p);

				// The first frame records the start values, so its translate below moves by zero.
				if (initialized) {
					startX = curX;
					startY = curY;
					startRelativeScale = im.getRelativeScale();
					startScale = im.getScaleFactor();
					scaleX = startScale - im.getBaseScale();
					initialized = false;
					px = im.centerX;
					py = im.centerY;
				}

				// At the base scale the image slides home by the change in offset per frame.
				// Otherwise it rescales linearly toward the base scale about the centre last given
				// to zoomAt or setScaleAt: from 0.9 toward 1.2, p = 0.5 gives 1.05.
				if (startRelativeScale == 1.0f) {
					im.postTranslate(curX - startX, curY - startY);
				} else {
					im.setScaleAt(startScale - p * scaleX, px, py);
				}
				startX = curX;
				startY = curY;
				invalidate();
			}

		});
		mResetAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {

				// Lands on the exact home offset and scale, clearing any offset left over while
				// rescaling.
				imageMatrix.reset();
				invalidate();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		mResetAnimator.start();
	}

	// 接收数据
	public void setImageBitmap(Bitmap bitmap) {

		// Canvas needs a mutable bitmap, so an immutable one is copied as ARGB_8888; a null bitmap
		// reaches getWidth and throws NullPointerException.
		if (bitmap != null && bitmap.isMutable() == false) {

			mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

		} else {

			mBitmap = bitmap;

		}

		mWidth = mBitmap.getWidth();
		mHeight = mBitmap.getHeight();

		mCanvas = new Canvas(mBitmap);

		// A new ImageMatrix for each bitmap drops the earlier zoom and pan.
		imageMatrix = new ImageMatrix(mCanvas.getMatrix());

		this.fitImageToView();
	}

}
