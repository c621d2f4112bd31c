/*
 * Turns a stream of touch points into smooth strokes by keeping four BezierPoint slots that form a
 * sliding quadratic Bézier segment. Each addPoint shifts the slots so the segment runs from the
 * previous midpoint, through the last raw point, to the new midpoint. drawStroke samples that
 * segment and either draws sized points (PAINT) or stamps a scaled brush bitmap (AAROUND). reset
 * is called between touches so the next addPoint re-seeds all slots, and drawStroke needs at least
 * one addPoint before it.
 */
package cn.org.bjca.anysign.android.api.core.core.stroke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.core.mode.DrawMode;
import cn.org.bjca.anysign.android.api.util.AnySignLogger;

import com.bjca.xinshoushu.utils.GraphicUtil;

public final class StrokeRenderer {

    private BezierPoint startPoint;
    private BezierPoint controlPoint1;
    private BezierPoint controlPoint2;
    private BezierPoint endPoint;

    private Bitmap brushBitmap;
    private Matrix brushMatrix;
    private boolean firstStroke = true;
    private DrawMode drawMode;
    private int pointCount;

    /**
     * Only AAROUND loads a brush: the round cap drawable is scaled to a brushSize square and
     * passed to GraphicUtil.prepareBitmap. In PAINT mode brushBitmap and brushMatrix stay null.
     */
    public StrokeRenderer(Context context, DrawMode drawMode, float brushSize) {
        this.drawMode = drawMode;
        switch (drawMode) {
            case AAROUND:
                this.brushBitmap = ((BitmapDrawable)DrawableCache
                .getInstance(context).getRoundPenCapDrawable()).getBitmap();
                this.brushMatrix = new Matrix();
                // The cast truncates the size, so for example 14.7 gives a 14 by 14 brush.
                this.brushBitmap = Bitmap.createScaledBitmap(brushBitmap, (int)brushSize, (int)brushSize, true);
                GraphicUtil.prepareBitmap(brushBitmap);
                break;
            default:
            case PAINT:
                break;
        }
    }

    /**
     * Only clears the flag; the slots keep their values until the next addPoint overwrites them.
     */
    public final void reset() {
        this.firstStroke = true;
    }


    public final void addPoint(float x, float y, long time, float push) {
        // The first point after a reset seeds all four slots at the same spot, so the first
        // segment collapses to that single point.
        if (this.firstStroke) {
            this.startPoint = new BezierPoint(x, y, time, push);
            this.controlPoint1 = new BezierPoint(x, y, time, push);
            this.controlPoint2 = new BezierPoint(x, y, time, push);
            this.endPoint = new BezierPoint(x, y, time, push);
            this.firstStroke = false;
        }
        BezierPoint localA1 = this.startPoint;
        BezierPoint localB2 = this.controlPoint2;
        BezierPoint localB1 = this.controlPoint1;
        BezierPoint localA2 = this.endPoint;
        // Order matters: start takes the old midpoint and the control takes the old raw point
        // before those slots are overwritten. Example: with end (10,0) width 10 and a new point
        // (20,10) width 14, the new midpoint is (15,5) width 12, and the segment runs from the
        // previous midpoint through (10,0) to (15,5).
        localA1.copyFrom(localB2);
        localB1.copyFrom(localA2);
        // The midpoint keeps the previous point's time, not the new one's.
        localB2.set((localA2.x + x) / 2.0F, (localA2.y + y) / 2.0F, localA2.time, (localA2.width + push) / 2.0F);
        localA2.set(x, y, time, push);
    }

    public final void drawStroke(View view, Canvas canvas, Paint paintBrush) {
        float widthStart = this.startPoint.width;
        float widthEnd = this.controlPoint2.width;
        float brushWidth = paintBrush.getStrokeWidth();
        // GraphicUtil.nBezierLength receives the segment's three points, and its result drives the
        // sample count below.
        float nLength =
        GraphicUtil.nBezierLength(
                this.startPoint.x, this.startPoint.y,
                this.controlPoint1.x, this.controlPoint1.y,
                this.controlPoint2.x, this.controlPoint2.y);
        float minWidth = Math.min(this.startPoint.width, this.controlPoint2.width);
        // The sample count grows with length over the thinner end width, with a floor of 20, and a
        // zero or negative width falls back to 20. Example: length 50 and minimum width 10 give 20
        // samples, and length 100 gives 40.
        this.pointCount = minWidth > 0 ? (int)Math.max(nLength * 4.0F/minWidth, 20.0F) : 20;
        float widthDiff = widthEnd - widthStart;
        int ps = this.pointCount;
        BezierPoint startPointCopy = this.startPoint, endPointCopy = this.controlPoint2, ctrlPointCopy = this.controlPoint1;
        switch (this.drawMode) {
            default:
                break;
            case PAINT:
                // t runs from 0 up to but not including 1, so the end midpoint is drawn as t = 0
                // of the next segment.
                for (int i = 0; i < ps; i++) {
                    float t = i / (float) ps;
                    float t2 = t * t;
                    float mt = (1 - t);
                    float mt2 = mt * mt;

                    // Quadratic Bézier: (1-t)² times start, plus 2t(1-t) times control, plus t²
                    // times end.
                    float x = mt2 * startPointCopy.x + t * 2 * mt * ctrlPointCopy.x + t2 * endPointCopy.x;
                    float y = mt2 * startPointCopy.y + t * 2 * mt * ctrlPointCopy.y + t2 * endPointCopy.y;
                    // Width moves from the start width to the end width with t squared, so it
                    // changes slowly early in the segment.
                    float width = widthStart + (widthDiff * t2);
                    paintBrush.setStrokeWidth(width);
                    canvas.drawPoint(x, y,paintBrush);

                    // Invalidates a box reaching width in each direction from the sample, which is
                    // larger than the drawn point.
                    view.invalidate(
                    (int)(x - width),
                    (int)(y - width),
                    (int)(x + width),
                    (int)(y + width));
                }
                break;
            case AAROUND:
                Bitmap bitmap = this.brushBitmap;
                float nSourceWidth = bitmap.getWidth();
                Matrix matrix = this.brushMatrix;
                for (int i = 0; i < ps; i++) {
                    float t = i / ((float) ps);
                    float t2 = t * t;
                    float mt = (1 - t);
                    float mt2 = mt * mt;

                    float x = mt2 * startPointCopy.x + t * 2 * mt * ctrlPointCopy.x + t2 * endPointCopy.x;
                    float y = mt2 * startPointCopy.y + t * 2 * mt * ctrlPointCopy.y + t2 * endPointCopy.y;
                    float width = widthStart + (widthDiff * t2);
                    // Scales the brush so its drawn size equals width, then shifts it by half the
                    // width so it is centred on (x, y). Example: a 14-pixel brush at width 7 gives
                    // scale 0.5, placed from x - 3.5.
                    float scale = width / nSourceWidth;
                    matrix.reset();
                    matrix.postScale(scale, scale);
                    matrix.postTranslate(x - width / 2, y - width / 2);
                    canvas.drawBitmap(bitmap, matrix, paintBrush);
                    //冲刷画布
                    view.invalidate((int) Math.round(x - width),
                    (int) Math.round(y - width),
                    (int) Math.round(x + width),
                    (int) Math.round(y + width));
                }
                break;
        }
        // Restores the caller's paint width, which the PAINT loop overwrote on every sample.
        paintBrush.setStrokeWidth(brushWidth);
    }

    /**
     * 设置颜色
     */
    public final boolean setColor(int i) {
        // Builds a new brush of the same size pixel by pixel, keeping each pixel's alpha and
        // taking RGB from the low 24 bits of i. Example: i 0xFF0000FF applied to pixel 0x80FFFFFF
        // yields 0x800000FF.
        try {
            Bitmap localBitmap = this.brushBitmap;
            int width = localBitmap.getWidth();
            int height = localBitmap.getHeight();
            Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            int j = 0;
            // The outer loop walks columns; once j reaches width, the old bitmap is recycled, the
            // new one swapped in, and true returned.
            while (true) {
                if (j >= width) {
                    localBitmap.recycle();
                    this.brushBitmap = outBitmap;
                    return true;
                }
                for (int k = 0; k < height; k++) {
                    // keep the brush's alpha, take the colour from the argument
                    int l = localBitmap.getPixel(j, k) & 0xFF000000 | 0xFFFFFF & i;
                    outBitmap.setPixel(j, k, l);
                }
                ++j;
            }
        }
        catch (Throwable localBitmap)
        {
            // Any Throwable raised before the swap, such as an OutOfMemoryError from createBitmap,
            // leaves brushBitmap as it was, and the method returns false.
            AnySignLogger.logStackTrace("out of memory error.");
        }
        return false;
    }

}
