package cn.org.bjca.anysign.android.api.core.UI;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Shrinks the character just written (the crop right of boundaryX) into the left part of the
 * compact pad, where the previous character is shown, then ends the crop.
 */
final class SnapshotThread implements Runnable {

    private final SignatureView view;
    private final Matrix matrix;

    SnapshotThread(SignatureView view, Matrix matrix) {
        this.view = view;
        this.matrix = matrix;
    }

    @Override
    public void run() {
        Bitmap crop = view.cropBitmap;
        Bitmap glyph = null;
        final Matrix m = new Matrix(matrix);
        if (crop != null && !crop.isRecycled()) {
            int left = Math.min(view.boundaryX, crop.getWidth());
            if (left > 0 && crop.getWidth() > left) {
                glyph = Bitmap.createBitmap(crop, left, 0, crop.getWidth() - left, crop.getHeight());
                float scale = Math.min((float) left / glyph.getWidth(), 1.0F);
                m.postScale(scale, scale);
            }
        }
        final Bitmap shown = glyph;
        // drawn on the UI thread, after the pad has been cleared for the next character
        view.post(new Runnable() {
            @Override
            public void run() {
                if (shown != null && view.signBitmap != null && !view.signBitmap.isRecycled()) {
                    view.drawCanvas.drawBitmap(shown, m, null);
                    view.invalidate();
                }
                view.cropping = false;
            }
        });
    }
}
