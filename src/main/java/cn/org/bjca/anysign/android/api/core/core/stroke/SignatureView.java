/*
 * Captures touch input and draws a signature into an off-screen bitmap, which onDraw then paints
 * onto the view. Each touch point feeds a StrokeRenderer that keeps a sliding curve segment. On
 * every move the view derives a stroke width from smoothed velocity and the previous width, then
 * has the renderer draw that segment onto the bitmap's canvas. Lifting the finger resets the
 * renderer so the next touch starts a new curve.
 */
package cn.org.bjca.anysign.android.api.core.core.stroke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import cn.org.bjca.anysign.android.api.core.core.mode.DrawMode;

public final class SignatureView extends View
{
    private int viewHeight;
    private int viewWidth;

    private Bitmap bitmap;
    private Canvas canvas;

    private Paint paint;
    private StrokeRenderer renderer;

    /**
     * State carried from one move event to the next: velocity is averaged against lastVelocity,
     * and the width is blended with lastWidth.
     */
    private float pressure;
    private float velocity;
    private float lastColor;
    private float lastVelocity;
    private float lastWidth;
    private VelocityTracker velocityTracker;

    public SignatureView(Context context) {
        super(context);
        this.paint = new Paint();
        this.paint.setStrokeWidth(14);
        this.renderer = new StrokeRenderer(context, DrawMode.AAROUND, 14);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Relies on onMeasure having run first, since the bitmap is only created there.
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, this.paint);
        super.onDraw(canvas);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The view takes the sizes of its measure specs. Each measure pass allocates a fresh
        // bitmap, so earlier strokes are not kept.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A measured width or height of 0 makes Bitmap.createBitmap throw.
        this.bitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
        this.canvas.drawColor(Color.TRANSPARENT);
        setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // The tracker is obtained once and reused for every later event.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        // On lift, the width state and paint size return to their starting values and the renderer
        // is reset, so the next touch begins a fresh curve instead of joining the last one.
        if (action == MotionEvent.ACTION_UP)
        {
            // lastColor holds the minimum stroke width
            this.lastWidth = this.lastColor;
            paint.setStrokeWidth(14);
            this.renderer.reset();
        }
        else
        {
            // Down and move events both feed the renderer, but only moves draw. The point's time
            // is the gesture's down time and its width is the current paint width.
            this.renderer.addPoint(x, y, event.getDownTime(), this.paint.getStrokeWidth());
            if (action == MotionEvent.ACTION_MOVE)
            {
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                // Speed is the Euclidean length of the two velocity components, averaged with the
                // previous value. Example: vx 300 and vy 400 give 500, and with lastVelocity 100
                // the smoothed value is 300.
                this.velocity = (float)Math.pow(Math.pow(xVelocity, 2) + Math.pow(yVelocity, 2), 0.5);
                this.velocity = (this.lastVelocity + this.velocity) / 2.0F;
                this.lastVelocity = this.velocity;
                // Width blends pressure minus a speed penalty with the last width, then is floored
                // at lastColor. Example: pressure 0, lastVelocity 300, lastWidth 14 and lastColor
                // 0 give (0 - 7.8 + 14) / 2 = 3.1.
                float paintSize=(this.pressure - lastVelocity* 0.026F + this.lastWidth) /2F;
                paintSize =paintSize>this.lastColor?paintSize:this.lastColor;

                // The velocity read above comes from the tracker's previous computation, so this
                // event only affects the next move.
                this.velocityTracker.addMovement(event);
                this.velocityTracker.computeCurrentVelocity(1000, 3000.0F);
                // The width is set before drawStroke, which restores the paint to this width when
                // it returns.
                this.paint.setStrokeWidth(paintSize);
                this.renderer.drawStroke(this, this.canvas, this.paint);
                this.lastWidth = paintSize;
            }
        }
        return true;
    }
}
