/*
 * Draws a tap-to-focus circle and converts its position into camera focus-area coordinates.
 * Callers set the centre, call start to show a white ring, then call showResult to recolour it and
 * schedule it to vanish RESULT_MS later. drawOverlay applies that timeout on the first draw after
 * the deadline and returns the ring's padded bounds. getFocusRect maps the same centre and radius
 * into the -1000..1000 driver space.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.base.Overlay;

/**
 * Tap-to-focus ring: white while focusing, green or red with the result, then gone.
 */
public class FocusRing implements Overlay {

    /**
     * How long, in milliseconds, a green or red result stays visible before the ring hides.
     */
    private static final long RESULT_MS = 800;

    private final int width;
    private final int height;
    /**
     * One tenth of the smaller side, at least 1 px: a 1080x1920 view gives a radius of 108.
     */
    private final int radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int centerX;
    private int centerY;
    private boolean visible;
    /**
     * Zero means no hide is scheduled; start resets it so a new tap stays visible until its result
     * arrives.
     */
    private long hideAt;

    public FocusRing(int width, int height) {
        this.width = width;
        this.height = height;
        this.radius = Math.max(Math.min(width, height) / 10, 1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    public void start() {
        paint.setColor(Color.WHITE);
        visible = true;
        hideAt = 0;
    }

    public void showResult(boolean success) {
        paint.setColor(success ? Color.GREEN : Color.RED);
        hideAt = System.currentTimeMillis() + RESULT_MS;
    }

    /**
     * The ring's area in camera driver coordinates (-1000..1000 on both axes).
     */
    public Rect getFocusRect() {
        // Scales pixels into driver units: centre 540 of width 1080 gives 540*2000/1080 - 1000 =
        // 0, and radius 108 gives 200, so the rect is -200..200 after clamping to -1000..1000. A
        // zero width gives x 0 and a half-size of 100.
        int x = width > 0 ? centerX * 2000 / width - 1000 : 0;
        int y = height > 0 ? centerY * 2000 / height - 1000 : 0;
        int r = width > 0 ? radius * 2000 / width : 100;
        return new Rect(clamp(x - r), clamp(y - r), clamp(x + r), clamp(y + r));
    }

    @Override
    public Rect drawOverlay(Canvas canvas) {
        if (!visible) {
            return null;
        }
        // Once the deadline has passed, the ring is hidden but its bounds, padded by 4 px for the
        // stroke, are returned this one last time without drawing the circle.
        if (hideAt != 0 && System.currentTimeMillis() > hideAt) {
            visible = false;
            return new Rect(centerX - radius - 4, centerY - radius - 4, centerX + radius + 4, centerY + radius + 4);
        }
        canvas.drawCircle(centerX, centerY, radius, paint);
        return new Rect(centerX - radius - 4, centerY - radius - 4, centerX + radius + 4, centerY + radius + 4);
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }
}
