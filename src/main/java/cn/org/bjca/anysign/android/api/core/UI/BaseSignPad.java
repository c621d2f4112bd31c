/*
 * Touch points, shifted by offsetX and offsetY, are drawn as midpoint-smoothed curves into an
 * offscreen bitmap, and onDraw copies that bitmap to the screen. handlePoint is the shared step:
 * it draws, grows inkBounds in pen mode and appends the point to trace. At pen-up, ACTION_UP
 * either ends trace with a pen-up marker or clears it, then handleTouchEnd turns the finished
 * stroke into grid-cell state. That may go through a background recognition whose result is
 * applied only if no later stroke has ended. A hint bubble sits over the drawing until its timer
 * or the next touch clears it.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.RecognitionManager;
import cn.org.bjca.anysign.android.api.core.SignatureGridView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.DrawMode;

/**
 * Writing pad of a comment board: the ruled sheet, or one cell of the character grid. Strokes are
 * drawn into an offscreen bitmap. A grid cell marks its character written when a stroke ends, and
 * with recognition on (showBorder) sends the stroke to the recognizer first.
 */
public class BaseSignPad extends View {

    private static final long HINT_MS = 2000;

    private final DrawableCache config;
    private final int padWidth;
    private final int padHeight;
    private final int offsetX;
    private final int offsetY;
    /**
     * When true, the pen trace is kept across strokes; otherwise it is cleared at each pen-up
     * unless showBorder also holds.
     */
    private final boolean recording;
    private final boolean showBorder;
    /**
     * Index of this pad's cell in cells; with -1 or a null cells, handleTouchEnd does nothing.
     */
    private final int cellIndex;
    private final SignatureGridView.CellGrid cells;

    private Bitmap bitmap;
    private Canvas canvas;
    private final Paint penPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Previous point in pad coordinates, used as the control point of the next curve segment.
     */
    private float lastX;
    private float lastY;
    /**
     * Box around every pen-mode point; eraser points never grow it.
     */
    private final RectF inkBounds = new RectF();
    private boolean written;
    /**
     * Points as "x,y," pairs in pad coordinates, with "-1,0," after each stroke when kept.
     */
    private StringBuilder trace = new StringBuilder();
    /**
     * Number of the latest stroke set sent for recognition; a result carrying an older number is
     * dropped.
     */
    private int strokeSets;
    private DrawMode.PenMode penMode = DrawMode.PenMode.MODE_PEN;
    private RectF blankRect;
    private String hint;
    private int hintX;
    private int hintY;

    /**
     * showHint, handleTouchStart and destroy each remove this before anything else, so only the
     * latest hint's timer can clear it.
     */
    private final Runnable hideHint = new Runnable() {
        @Override
        public void run() {
            hint = null;
            invalidate();
        }
    };

    /**
     * x and y shift the strokes inside the pad; recording keeps the pen trace.
     */
    public BaseSignPad(Context context, DrawableCache config, int width, int height, int x, int y, boolean recording) {
        this(context, config, width, height, x, y, recording, false, -1, null);
    }

    public BaseSignPad(Context context, DrawableCache config, int width, int height, int x, int y, boolean recording,
                       boolean showBorder, int cellIndex, SignatureGridView.CellGrid cells) {
        super(context);
        this.config = config;
        this.padWidth = width;
        this.padHeight = height;
        this.offsetX = x;
        this.offsetY = y;
        this.recording = recording;
        this.showBorder = showBorder;
        this.cellIndex = cellIndex;
        this.cells = cells;
        // Sizes are raised to at least 1 because Bitmap.createBitmap rejects a zero width or
        // height.
        bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        penPaint.setAntiAlias(true);
        penPaint.setDither(true);
        penPaint.setColor(Color.BLACK);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        // Pen width 4 and text size 14 both pass through config.scaleByDensity; setDrawMode
        // restores the same pen width.
        penPaint.setStrokeWidth(config.scaleByDensity(4.0F));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(config.scaleByDensity(14.0F));
    }

    public void setTextColor(int color) {
        penPaint.setColor(color);
    }

    /** The grid area with no cell, in grid coordinates. */
    public void setBlankRect(RectF rect) {
        this.blankRect = rect;
    }

    public void setDrawMode(DrawMode.PenMode mode) {
        penMode = mode;
        if (mode == DrawMode.PenMode.MODE_ERASER) {
            // CLEAR turns the pixels under the stroke transparent in the bitmap, and the 20-unit
            // width erases a broader band than the pen draws.
            penPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            penPaint.setStrokeWidth(config.scaleByDensity(20.0F));
        } else {
            penPaint.setXfermode(null);
            penPaint.setStrokeWidth(config.scaleByDensity(4.0F));
        }
    }

    /**
     * Shows text in a bubble at (x, y) from the pad's centre for two seconds.
     */
    public void showHint(String text, int x, int y) {
        hint = text;
        hintX = x;
        hintY = y;
        // Removing the pending timer first gives a replacing hint the full two seconds rather than
        // what is left of the old one's.
        removeCallbacks(hideHint);
        postDelayed(hideHint, HINT_MS);
        invalidate();
    }

    public boolean hasContent() {
        return written;
    }

    public Bitmap getSignBitmap() {
        return bitmap;
    }

    public Bitmap getCellBitmap() {
        return bitmap;
    }

    /**
     * The part of the drawing inside rect; with null, the written part (the whole pad when empty).
     */
    public Bitmap renderBitmap(Rect rect) {
        Rect r = rect;
        if (r == null) {
            // With nothing written by the pen, a copy of the whole bitmap is returned, eraser
            // marks included.
            if (!written || inkBounds.isEmpty()) {
                return Bitmap.createBitmap(bitmap);
            }
            // Bounds track point centres, so they are widened by the current stroke width to keep
            // the line's thickness: ink from x 50 to 100 with width 4 gives 46 to 104. In eraser
            // mode the eraser's width is used.
            int pad = (int) penPaint.getStrokeWidth();
            r = new Rect((int) inkBounds.left - pad, (int) inkBounds.top - pad,
                    (int) inkBounds.right + pad, (int) inkBounds.bottom + pad);
        }
        // intersect clips r to the bitmap in place; with no overlap the whole bitmap is copied
        // instead of making an empty crop.
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return Bitmap.createBitmap(bitmap);
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    public void destroy() {
        removeCallbacks(hideHint);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** Draws the stroke on to the point. */
    public void handlePoint(Point point) {
        // onTouchEvent passes raw event coordinates, so the offset is added here.
        float x = point.x + offsetX;
        float y = point.y + offsetY;
        // Draws from the previous midpoint, with the previous point as control, to the midpoint of
        // the previous and current points: from (10,10) to (20,30) the segment ends at (15,20),
        // where the next segment starts.
        path.quadTo(lastX, lastY, (lastX + x) / 2.0F, (lastY + y) / 2.0F);
        canvas.drawPath(path, penPaint);
        path.reset();
        path.moveTo((lastX + x) / 2.0F, (lastY + y) / 2.0F);
        if (penMode == DrawMode.PenMode.MODE_PEN) {
            if (!written) {
                // The first pen point seeds the box, so it does not stretch to include the origin
                // of an empty RectF.
                inkBounds.set(x, y, x, y);
            }
            inkBounds.union(x, y);
            written = true;
        }
        lastX = x;
        lastY = y;
        trace.append((int) x).append(',').append((int) y).append(',');
        invalidate();
    }

    public void handleTouchStart(MotionEvent event) {
        removeCallbacks(hideHint);
        hint = null;
    }

    /**
     * A grid cell counts as written once a stroke ends; with recognition on it counts as
     * recognized only when the recognizer reads its character. Only the latest stroke set's
     * result is applied, on the UI thread.
     */
    public void handleTouchEnd(MotionEvent event) {
        // Returns for a pad that is not a valid cell, and when nothing has been written with the
        // pen.
        if (cells == null || cellIndex < 0 || cellIndex >= cells.getCellCount() || !written) {
            return;
        }
        final SignatureGridView.SignCell cell = cells.getCell(cellIndex);
        // Without recognition, the cell is accepted as soon as a stroke ends.
        if (!showBorder) {
            cell.setRecognized(true);
            cell.setWritten(true);
            return;
        }
        // The cell is marked unwritten while the recognizer runs, so a pending cell does not count
        // as done.
        cell.setWritten(false);
        // A copy of the trace, ended with an extra terminator, so strokes added in the meantime do
        // not change what is sent.
        final StringBuilder strokes = new StringBuilder(trace).append("-1,0,-1,-1");
        final int strokeSet = ++strokeSets;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread; a label of "0" is taken to mean the character was read
                // as the cell's text.
                final String label = RecognitionManager.getInstance().recognize(strokes, cell.getText());
                post(new Runnable() {
                    @Override
                    public void run() {
                        // If another stroke ended while this one was being recognized, strokeSets
                        // has moved on and this result is dropped.
                        if (strokeSet == strokeSets) {
                            cell.setRecognized("0".equals(label));
                            cell.setWritten(true);
                            invalidate();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These pad coordinates only start the path; move and up pass raw coordinates because
        // handlePoint adds the offset itself.
        float x = event.getX() + offsetX;
        float y = event.getY() + offsetY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                path.reset();
                path.moveTo(x, y);
                handleTouchStart(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                handlePoint(new Point((int) event.getX(), (int) event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
                handlePoint(new Point((int) event.getX(), (int) event.getY()));
                // Recording or recognition keeps the trace and marks the pen-up; otherwise each
                // stroke starts a fresh trace.
                if (recording || showBorder) {
                    trace.append("-1,0,");
                } else {
                    trace = new StringBuilder();
                }
                handleTouchEnd(event);
                return true;
            default:
                // Other actions, such as cancel, are not consumed.
                return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed size from the constructor, whatever the parent offers.
        setMeasuredDimension(padWidth, padHeight);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (bitmap != null && !bitmap.isRecycled()) {
            c.drawBitmap(bitmap, 0, 0, null);
        }
        if (hint != null) {
            float textWidth = textPaint.measureText(hint);
            // The bubble is centred on padWidth/2 + hintX, then clamped to stay inside the pad:
            // with pad 300, hintX 0 and text 100 wide, left is 100. Text wider than the pad gives
            // left 0.
            int left = Math.max(0, Math.min(padWidth / 2 + hintX - (int) textWidth / 2, padWidth - (int) textWidth));
            int top = Math.max(0, padHeight / 2 + hintY);
            // The bubble is twice the text size tall and the text width plus one text size wide,
            // leaving half a text size on each side.
            int bottom = top + (int) (textPaint.getTextSize() * 2);
            Drawable bubble = config.getBubbleDrawable();
            if (bubble != null) {
                bubble.setBounds(left, top, left + (int) textWidth + (int) textPaint.getTextSize(), bottom);
                bubble.draw(c);
            }
            // The baseline sits 1.4 text sizes below the bubble top, inside the bubble; the text
            // is drawn even when there is no bubble drawable.
            c.drawText(hint, left + textPaint.getTextSize() / 2, top + textPaint.getTextSize() * 1.4F, textPaint);
        }
    }
}
