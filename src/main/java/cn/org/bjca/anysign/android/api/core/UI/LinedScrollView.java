/*
 * A ScrollView with a fixed layout size that holds one TabletSignView editor, sized to the layout
 * width minus sideMargin and to a line count times the density-scaled line height. onDraw rules
 * each line with a white and a gray stroke under the editor. The scroll methods page by one layout
 * height through posted runnables. renderSignBitmap renders the editor once, destroys it and
 * shrinks the image to fit a grid of cells. Touches are never intercepted, so strokes go to the
 * editor.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.UI.Interface.DrawMode;
import cn.org.bjca.anysign.android.api.core.UI.Interface.FlipPanel.BoardSize;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ScrollPanel;
import cn.org.bjca.anysign.android.api.core.domain.CommentConfig;
import cn.org.bjca.anysign.android.api.core.domain.DeviceInfo;
import cn.org.bjca.anysign.android.api.core.domain.SignConfig;

import java.lang.reflect.Field;

/**
 * Scrollable writing area ruled with lines.
 */
public final class LinedScrollView extends ScrollView implements ScrollPanel {
    public LinedScrollView(Context context, ViewGroup.LayoutParams layout,
            DrawableCache resourceConfig, int sideMargin,
            CommentConfig commentConfig, BoardSize style) {
        super(context);
        config = resourceConfig;
        localContext = context;
        layoutParams = layout;
        this.sideMargin = sideMargin;
        mStyle = style;
        // Must run after config is set and before contentHeight is computed, because the content
        // height depends on the scaled lineHeight.
        scaleMetrics();
        setLayoutParams(layout);
        contentWidth = layout.width - this.sideMargin;
        // Two lines unless the comment settings ask for a positive count; e.g. 3 lines at a line
        // height of 60 give content 180 high.
        int lines = 2;
        if(commentConfig.lines > 0) {
            lines = commentConfig.lines;
        }
        contentHeight =  lines * lineHeight;
        
        editor = new TabletSignView(this, localContext,
                config, contentWidth, contentHeight, 0, 0, false, false);
        editor.setOnTouchListener(new FocusRectTouchListener(this));

        this.addView(editor);

        // Rule widths are scaled here, after the editor is built, and the paint takes the scaled
        // dark width.
        lightRuleWidth = config.scaleByDensity(lightRuleWidth);

        darkRuleWidth = config.scaleByDensity(darkRuleWidth);

        rulePaint = new Paint();
        rulePaint.setColor(Color.GRAY);
        rulePaint.setStrokeWidth(darkRuleWidth);

        // Set last so that onDraw and the pen and eraser setters do nothing until editor and
        // rulePaint exist.
        ready = true;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Explicit positive layout sizes override what ScrollView measured; otherwise its own
        // measurement stands.
        if (layoutParams.height > 0 && layoutParams.width > 0) {
            setMeasuredDimension(layoutParams.width, layoutParams.height);
        }
    }

    /**
     * Scaled by scaleMetrics in the constructor; the rule spacing and the content height both use
     * the scaled value.
     */
    private int lineHeight = SignConfig.defaultLineHeight;
    private int ruleAlpha = 225;
    private float lightRuleWidth = 1.5f;
    private float darkRuleWidth = 1.0f;
    private int contentHeight;
    private int contentWidth;
    private int sideMargin;
    private boolean ready;
    private ViewGroup.LayoutParams layoutParams;
    private Paint rulePaint;
    BaseSignPad editor;
    private Context localContext;
    private DrawableCache config;
    private BoardSize mStyle;

    @Override
    protected final void onDraw(Canvas canvas) {
        if (ready) {
            Paint paint = rulePaint;
            // One rule is drawn per whole line of content; a remainder shorter than a line gets
            // none.
            int lines = contentHeight / lineHeight;
            int lineHeight = this.lineHeight;
            float lightw = lightRuleWidth;
            float darkw = darkRuleWidth;
            int areaWidth = contentWidth;

            // Each pair ends at the bottom of its line, white first and gray just below it. E.g.
            // line height 60 with widths 1.5 and 1.0 puts the white rule at 57.5, the gray at 59,
            // and the next pair 60 lower.
            float lastRuleHeight = lineHeight - (lightw + darkw);

            // remove last ruler & co
            if (contentHeight >= layoutParams.height) {
                // E.g. content 180 high in a view 150 high draws two rules, not three.
                lines--;
            }

            for (int j = 0; j < lines; ++j) {

                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(lightw);
                // Rules run from 3% to 97% of the content width, e.g. 9 to 291 for width 300.
                canvas.drawLine((int) (areaWidth * 0.03),
                        lastRuleHeight, (int) (areaWidth * 0.97),
                        lastRuleHeight, paint);

                paint.setColor(Color.GRAY);
                paint.setStrokeWidth(darkw);
                canvas.drawLine((int) (areaWidth * 0.03),
                        lastRuleHeight + lightw,
                        (int) (areaWidth * 0.97),
                        lastRuleHeight + lightw, paint);
                lastRuleHeight += lineHeight;
            }
        }
        // The rules are painted before the base draw, so the editor is drawn over them.
        super.onDraw(canvas);
    }

    @Override
    public final int getTotalWidth() {
        // Content width plus the margin equals the layout width given to the constructor.
        return contentWidth + sideMargin;
    }

    @Override
    public final boolean hasContent() {
        return editor == null? false : editor.hasContent();
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {

    }

    public final void scaleMetrics() {
        DrawableCache res = config;
        lineHeight = res.scaleIfHighDensity(lineHeight);
        ruleAlpha = res.scaleIfHighDensity(ruleAlpha);
    }

    @Override
    public final Bitmap getSignBitmap() {
        return editor == null ? null : editor.getSignBitmap();
    }

    @Override
    public final boolean isScrollLocked() {
        return false;
    }

    /**
     * A sheet has no characters to recognize, so these keep nothing and never hold up a confirm.
     */
    @Override
    public final void commitSign() {
    }

    @Override
    public final void resetCells() {
    }

    @Override
    public final boolean highlightUnfinished() {
        return true;
    }

    @Override
    public final boolean highlightNextUnrecognized() {
        return true;
    }

    @Override
    public final void setEraserMode() {
        if (ready) {
            editor.setDrawMode(DrawMode.PenMode.MODE_ERASER);
        }
    }

    @Override
    public final void setPenMode() {
        if (ready) {
            editor.setDrawMode(DrawMode.PenMode.MODE_PEN);
        }
    }

    /**
     * Scratch rect shared by both scroll methods, which are synchronized on this view while they
     * fill it.
     */
    final Rect visibleRect = new Rect();

    @Override
    public final synchronized void scrollUp() {
        getLocalVisibleRect(visibleRect);

        // The target is one page above the visible top and may be negative; the move itself runs
        // later on the UI thread through the posted runnable.
        final int des = visibleRect.top - layoutParams.height;
        this.post(new ScrollUpRunnable(this, des));

    }

    @Override
    public final synchronized void scrollDown() {
        getLocalVisibleRect(visibleRect);

        final int des = visibleRect.top + layoutParams.height;

        // A scroll down is posted only for a positive target; e.g. visible top 0 and height 150
        // give 150.
        if (des > 0) {
            this.post(new ScrollDownRunnable(this, des));
        }
    }


    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because nothing is intercepted, a touch that lands on the editor stays with the editor
        // instead of being taken over as a scroll drag.
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
        	// On SDK 8, a down event primes private drag fields, found by name one class up the
        	// hierarchy, and is turned into a move so dragging starts at once. Any reflection
        	// failure is caught, and the event goes to the normal path below.
        	if (DeviceInfo.collect(localContext).getSdkInt() == 8) {//android2.2
        		try {
					Field mActivePointerId = this.getClass().getSuperclass()
					.getDeclaredField("mActivePointerId");
					mActivePointerId.setAccessible(true);
					mActivePointerId.set(this, ev.getPointerId(0));
		        	
					Field mLastMotionY = this.getClass().getSuperclass()
				    .getDeclaredField("mLastMotionY");
					mLastMotionY.setAccessible(true);
					mLastMotionY.set(this, ev.getY());
					ev.setAction(MotionEvent.ACTION_MOVE);
		        	
					Field mIsBeingDragged = this.getClass().getSuperclass()
					.getDeclaredField("mIsBeingDragged");
					mIsBeingDragged.setAccessible(true);
					mIsBeingDragged.set(this, true);
					return super.onTouchEvent(ev);
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public final Bitmap renderSignBitmap(int width, int height, int totalNum,
            String text) {
        // The output area is totalNum cells across, with one row per totalNum characters rounded
        // up and at least one row. E.g. cells of 50 by 50, totalNum 4 and 10 characters give 200
        // by 150. A totalNum of zero throws ArithmeticException.
        int outputWidth = width * totalNum;
        int length = text.length();
        int lines = length % totalNum == 0 ? length / totalNum : length
                / totalNum + 1;

        int outputHeight = Math.max(1, lines) * height;

        // The editor is destroyed right after this render.
        Bitmap originBitmap = editor.renderBitmap(null);
        editor.destroy();

        Bitmap outputBitmap = null;

        float originWidth = originBitmap.getWidth(), originHeight = originBitmap
                .getHeight();

        Matrix matrix = new Matrix();
        // Comparing aspect ratios picks the axis that limits the fit, and the image is only ever
        // shrunk, never enlarged. E.g. a 300 by 400 drawing for a 200 by 150 area takes this
        // branch and is scaled by 150 / 400 to about 112 by 150.
        if ((float) outputWidth / outputHeight > originWidth / originHeight) {
            if (originHeight < outputHeight) {
                outputBitmap = originBitmap;
            }
            else {
                float scale = outputHeight / originHeight;
                matrix.postScale(scale, scale);
                outputBitmap = Bitmap.createBitmap(originBitmap, 0, 0,
                        Math.round(originWidth), Math.round(originHeight),
                        matrix, true);
            }
        }
        else {
            // Here the width limits the fit, and a drawing narrower than the output is returned at
            // its own size.
            if (originWidth < outputWidth) {
                outputBitmap = originBitmap;
            }
            else {
                float scale = outputWidth / originWidth;
                matrix.postScale(scale, scale);
                outputBitmap = Bitmap.createBitmap(originBitmap, 0, 0,
                        Math.round(originWidth), Math.round(originHeight),
                        matrix, true);
            }
        }
        return outputBitmap;
    }
}
