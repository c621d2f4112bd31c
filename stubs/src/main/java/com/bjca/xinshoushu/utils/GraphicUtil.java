// Stands in for the BJCA handwriting helper library's graphics routines (com.bjca.xinshoushu.utils.
// GraphicUtil, a jar with natives that is not served): the same sums in Java, faces found with Android's
// own android.media.FaceDetector.
package com.bjca.xinshoushu.utils;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

public class GraphicUtil
{
    private static FaceDetector detector;
    private static int detectorWidth;
    private static int detectorHeight;
    private static int detectorMaxFaces;

    /**
     * Finds up to faces.length faces of at least minConfidence in the bitmap, writes their boxes into
     * faces and returns how many were found.
     */
    public static synchronized int detectFaces(Bitmap bitmap, Rect[] faces, float minConfidence)
    {
        int width = bitmap.getWidth() & ~1; // the detector needs an even width
        int height = bitmap.getHeight();
        if (width == 0 || height == 0 || faces.length == 0)
        {
            return 0;
        }
        Bitmap rgb565 = Bitmap.createBitmap(bitmap, 0, 0, width, height).copy(Bitmap.Config.RGB_565, false);
        if (detector == null || detectorWidth != width || detectorHeight != height || detectorMaxFaces != faces.length)
        {
            detector = new FaceDetector(width, height, faces.length);
            detectorWidth = width;
            detectorHeight = height;
            detectorMaxFaces = faces.length;
        }
        FaceDetector.Face[] found = new FaceDetector.Face[faces.length];
        int total = detector.findFaces(rgb565, found);
        int count = 0;
        PointF mid = new PointF();
        for (int i = 0; i < total; i++)
        {
            if (found[i] != null && found[i].confidence() >= minConfidence)
            {
                found[i].getMidPoint(mid);
                float eyes = found[i].eyesDistance();
                faces[count++] = new Rect((int) (mid.x - eyes), (int) (mid.y - eyes),
                        (int) (mid.x + eyes), (int) (mid.y + eyes * 1.5f));
            }
        }
        return count;
    }

    /** Drops the cached detector; false when there was none. */
    public static synchronized boolean releaseFaceDetector()
    {
        boolean had = detector != null;
        detector = null;
        return had;
    }

    /** Speed of a motion from its x and y velocities. */
    public static float calJoinedVelocity(float vx, float vy)
    {
        return (float) Math.hypot(vx, vy);
    }

    public static double calculateDistance(float x1, float y1, float x2, float y2)
    {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /** Readies a brush stamp for repeated drawing. */
    public static void prepareBitmap(Bitmap bitmap)
    {
        bitmap.prepareToDraw();
    }

    /** Length of the quadratic Bezier curve (x0,y0)-(x1,y1)-(x2,y2), summed over short chords. */
    public static float nBezierLength(float x0, float y0, float x1, float y1, float x2, float y2)
    {
        final int steps = 16;
        float length = 0;
        float px = x0;
        float py = y0;
        for (int i = 1; i <= steps; i++)
        {
            float t = (float) i / steps;
            float u = 1 - t;
            float x = u * u * x0 + 2 * u * t * x1 + t * t * x2;
            float y = u * u * y0 + 2 * u * t * y1 + t * t * y2;
            length += Math.hypot(x - px, y - py);
            px = x;
            py = y;
        }
        return length;
    }
}
