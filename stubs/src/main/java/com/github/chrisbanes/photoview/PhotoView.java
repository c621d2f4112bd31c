// Stands in for PhotoView 2.x's PhotoView (library not served).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView fitted to its bounds that zooms (1x to 3x) with a pinch or a double tap and pans
 * while zoomed; zoomed, it keeps the touches from the parent pager.
 */
public class PhotoView extends ImageView {
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScaleX() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles between 1x and 2x here. The library's PhotoView steps
                // through 1x, 1.75x and 3x by default.
                zoomTo(getScaleX() > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScaleX() > 1f) {
                    setTranslationX(getTranslationX() - distanceX * getScaleX());
                    setTranslationY(getTranslationY() - distanceY * getScaleY());
                }
                return true;
            }
        });
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        scale = Math.max(1f, Math.min(3f, scale));
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        } else if (getScaleX() == 1f) {
            setPivotX(focusX);
            setPivotY(focusY);
        }
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f || event.getPointerCount() > 1);
        }
        return true;
    }
}
