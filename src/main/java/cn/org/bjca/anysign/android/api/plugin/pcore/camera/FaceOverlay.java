/*
 * Draws a yellow outline for each face passed to setFaces, converting camera face rectangles from
 * the driver's -1000..1000 space to view pixels of the given width and height. setFaces only
 * stores the array and a mirror flag; drawOverlay reads them on every draw, so the newest array is
 * the one drawn. It never reports an area as still animating.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;

import cn.org.bjca.anysign.android.api.plugin.pcore.camera.base.Overlay;

/**
 * Frames each face the camera reports, mapped from driver coordinates (-1000..1000) to the view,
 * mirrored for the front camera.
 */
public class FaceOverlay implements Overlay {

    private final int width;
    private final int height;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Camera.Face[] faces;
    private boolean mirror;

    public FaceOverlay(int width, int height) {
        this.width = width;
        this.height = height;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.YELLOW);
    }

    public void setFaces(Camera.Face[] faces, boolean frontFacing) {
        this.faces = faces;
        this.mirror = frontFacing;
    }

    @Override
    public Rect drawOverlay(Canvas canvas) {
        // Copying the field into a local keeps one array for the whole loop, even if setFaces
        // replaces the field meanwhile.
        Camera.Face[] current = faces;
        if (current == null || current.length == 0) {
            return null;
        }
        for (Camera.Face face : current) {
            Rect r = face.rect;
            // Maps -1000..1000 linearly onto 0..width: with width 1080, a left of -500 gives
            // 500*1080/2000 = 270.
            int left = (r.left + 1000) * width / 2000;
            int right = (r.right + 1000) * width / 2000;
            // For the front camera the span is reflected: with width 1080, left 270 and right 540
            // become 540 and 810, and the swap keeps left below right.
            if (mirror) {
                int l = width - right;
                right = width - left;
                left = l;
            }
            canvas.drawRect(left, (r.top + 1000) * height / 2000, right, (r.bottom + 1000) * height / 2000, paint);
        }
        return null;
    }
}
