// Stands in for BGAQRCode-Android's core.QRCodeView (library not served).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Camera preview that, while spotting, decodes preview frames one at a time on a pool thread
 * and reports the first text found to the delegate, then stops spotting.
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private final SurfaceView preview;
    private final View scanRect;
    private Camera camera;
    private boolean surfaceReady;
    private boolean spotting;
    private Delegate delegate;
    private final Runnable startSpotRunnable = this::startSpot;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scanRect = new ScanBox(context);
        scanRect.setVisibility(GONE);
        addView(scanRect, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the back camera and starts the preview; reports onScanQRCodeOpenCameraError on failure. */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (Exception e) {
            camera = null;
        }
        if (camera == null) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        startPreview();
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.setDisplayOrientation(90);
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        stopSpot();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startSpot() {
        spotting = true;
        requestFrame();
    }

    public void startSpotDelay(int delay) {
        postDelayed(startSpotRunnable, delay);
    }

    public void stopSpot() {
        spotting = false;
        removeCallbacks(startSpotRunnable);
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
        }
    }

    public void startSpotAndShowRect() {
        scanRect.setVisibility(VISIBLE);
        startSpot();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void requestFrame() {
        if (spotting && camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!spotting || data == null) {
            return;
        }
        final Camera.Size size = camera.getParameters().getPreviewSize();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            final String result = processData(data, size.width, size.height);
            post(() -> {
                if (!spotting) {
                    return;
                }
                if (result == null) {
                    requestFrame();
                } else {
                    spotting = false;
                    if (delegate != null) {
                        delegate.onScanQRCodeSuccess(result);
                    }
                }
            });
        });
    }

    /** Decodes one NV21 preview frame; null when nothing is found. */
    protected abstract String processData(byte[] data, int width, int height);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** The square frame drawn over the preview while scanning. */
    private static class ScanBox extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ScanBox(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }
}
