/*
 * Draws a stack of sine curves that keep scrolling. Each onDraw renders waveCount paths across the
 * full width, the first with the opaque main paint and the rest with a thinner paint of falling
 * alpha and amplitude. It then shifts the phase and invalidates, so the next frame follows.
 */
package cn.org.bjca.anysign.android.api.plugin.PUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Animated sine waveform view.
 *
 */
public class WaveformView extends View {
    private Paint mainPaint;
    private Paint fadePaint;
    private float mainStrokeWidth = 2f;
    private float fadeStrokeWidth = 0.8f;
    private float amplitude = 1f;
    private int waveColor = Color.WHITE;
    private int pointStep = 2;
    private Path mPath;

    private int waveCount = 5;
    /**
     * onDraw scales this by the width, so the curve spans the same number of cycles on any width:
     * 0.1875 × 180 / π is about 10.74 radians, or roughly 1.7 cycles.
     */
    private float frequency = 0.1875f; //正弦波的频率
    private float phaseStep = -0.2375f;
    private float phase = phaseStep;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
        initialize();
    }

    private void initialize() {
        mainPaint = new Paint();
        mainPaint.setStrokeWidth(mainStrokeWidth);
        mainPaint.setAntiAlias(true);
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setColor(waveColor);

        fadePaint = new Paint();
        fadePaint.setStrokeWidth(fadeStrokeWidth);
        fadePaint.setAntiAlias(true);
        fadePaint.setStyle(Paint.Style.STROKE);
        fadePaint.setColor(waveColor);

        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        for (int k = 0; k < waveCount; k++) {
            // With a height of 200, a curve peaks 46 px above or below the centre line.
            float maxWaveHeight = (float) viewHeight / 4 - 4;
            float centerLine = viewHeight / 2f;
            float phase_offset = phase;
            float centerPoint = viewWidth / 2f;
            // With five waves, k = 0 gives 1.0 and k = 4 gives -0.2, so later curves shrink and
            // the last one is drawn inverted.
            float calibratedAmplitude = (1.5f * (float) (waveCount - k) / waveCount - 0.5f) * amplitude;
            // k = 0 gives 1 and k = 4 gives about 0.47, which draws the last curve at alpha 119.
            float alpha = (float) Math.min(1, 2.0 / 3 * (waveCount - k) / waveCount + 0.33333333333);

            if (k != 0) {
                fadePaint.setAlpha((int) (alpha * 255));
            }

            mPath.reset();
            // The bound pointStep + viewWidth lets x reach the right edge: a width of 100 with a
            // step of 2 samples x from 0 to 100.
            for (int i = 0; i < pointStep + viewWidth; i += pointStep) {
                // The parabola factor is 1 at the centre and 0 at both ends, which pins each
                // curve's ends to the centre line.
                float yPos = (float) (centerLine + calibratedAmplitude * maxWaveHeight * (1 - Math.pow(1.0 * (i - centerPoint) / centerPoint, 2)) *
                        Math.sin(frequency * 180 * i / (viewWidth * Math.PI) + phase_offset));
                if (i == 0) {
                    mPath.moveTo(i, yPos);
                } else {
                    mPath.lineTo(i, yPos);
                }
            }
            if (0 == k) {
                canvas.drawPath(mPath, mainPaint);
            } else {
                canvas.drawPath(mPath, fadePaint);
            }
        }

        // 该变正弦线相位
        phase += phaseStep;

        // Requests another frame straight away, so the view animates for as long as it is drawn.
        invalidate();
    }
}
