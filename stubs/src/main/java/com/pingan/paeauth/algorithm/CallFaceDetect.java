// Stands in for the Ping An liveness engine's native wrapper (com.pingan.paeauth.algorithm.CallFaceDetect,
// a JNI class over a vendor .so that is not available). A plain engine in Java over the gray frames it is
// given (values 0..255, row-major, h rows of w): the face is taken to fill the on-screen guide at the
// frame's centre unless that area is flat (no face); brightness, sharpness, left/right pose, mouth and
// head movement and face jumps are measured from the pixels.
package com.pingan.paeauth.algorithm;

public class CallFaceDetect
{
    /** Standard deviation below which the guide area holds no face (a covered or blank view). */
    private static final float MIN_CONTRAST = 10f;

    private float[] lastGray;
    private int lastW;
    private int[] lastRect;
    private float mouthBaseline = -1;
    private float minYaw;
    private float maxYaw;
    private int misses;
    private float lastCenterX = -1;
    private float lastCenterY = -1;

    /** The engine needs no model files: always 0 (ready). */
    public int init(String modelDir)
    {
        initial_Global();
        return 0;
    }

    /** Forgets everything tracked so far; called before each action. */
    public void initial_Global()
    {
        lastGray = null;
        lastRect = null;
        mouthBaseline = -1;
        minYaw = 0;
        maxYaw = 0;
        misses = 0;
        lastCenterX = -1;
        lastCenterY = -1;
    }

    public void destroy()
    {
        initial_Global();
    }

    /** {status (1 face, 0 none), x, y, width + height, width - height}. */
    public int[] LMS_GetFaceRect(float[] gray, int h, int w)
    {
        int[] r = locate(gray, h, w);
        return r == null ? new int[5] : new int[]{1, r[0], r[1], r[2] + r[3], r[2] - r[3]};
    }

    /** {found (1) or 0, x, y, width, height}. */
    public int[] LMS_TrackFaceRect(float[] gray, int h, int w)
    {
        int[] r = locate(gray, h, w);
        misses = r == null ? misses + 1 : 0;
        return r == null ? new int[5] : new int[]{1, r[0], r[1], r[2], r[3]};
    }

    /** Mean gray of the face box. */
    public float Brightness(float[] gray, int h, int w, int x, int y, int bw, int bh)
    {
        return mean(gray, w, x, y, bw, bh);
    }

    /** Sharpness 0..1 of the face box: mean absolute gradient, 25 levels per pixel counting as 1. */
    public float getMotionBlurness(float[] gray, int h, int w, int x, int y, int bw, int bh)
    {
        double sum = 0;
        int n = 0;
        for (int row = Math.max(y, 0); row < Math.min(y + bh, h) - 1; row++)
        {
            for (int col = Math.max(x, 0); col < Math.min(x + bw, w) - 1; col++)
            {
                int i = row * w + col;
                sum += Math.abs(gray[i + 1] - gray[i]) + Math.abs(gray[i + w] - gray[i]);
                n++;
            }
        }
        return n == 0 ? 0 : (float) Math.min(1.0, sum / n / 25.0);
    }

    /**
     * Pose of the last face found: {status (0 ok, -1 no face), yaw·100, (pitch + 8)·100, roll·100}. Yaw
     * comes from the light difference of the face's halves (a turned face shows one cheek more); pitch
     * and roll are not measured (0).
     */
    public int[] Get_Pose_Detect(float[] angles)
    {
        if (lastRect == null)
        {
            return new int[]{-1, 0, 0, 0};
        }
        int[] r = lastRect;
        float left = mean(lastGray, lastW, r[0], r[1], r[2] / 2, r[3]);
        float right = mean(lastGray, lastW, r[0] + r[2] / 2, r[1], r[2] - r[2] / 2, r[3]);
        float yaw = left + right == 0 ? 0 : (right - left) / (right + left) * 90f;
        angles[0] = yaw;
        angles[1] = 0;
        angles[2] = 0;
        return new int[]{0, Math.round(yaw * 100), 800, 0};
    }

    /** Mouth movement: change of the face's lower third against its first look. 1 once over threshold. */
    public int MouthActiveDetector(float threshold, float[] motion)
    {
        if (lastRect == null)
        {
            return 0;
        }
        int[] r = lastRect;
        float lower = mean(lastGray, lastW, r[0], r[1] + r[3] * 2 / 3, r[2], r[3] - r[3] * 2 / 3);
        if (mouthBaseline < 0)
        {
            mouthBaseline = Math.max(lower, 1);
        }
        motion[0] = Math.abs(lower - mouthBaseline) / mouthBaseline;
        return motion[0] > threshold ? 1 : 0;
    }

    /** Head shake: 0 (done) once yaw has passed 10 degrees both ways, else 1. */
    public int HeadActiveDetector(float yaw, float roll, float pitch)
    {
        minYaw = Math.min(minYaw, yaw);
        maxYaw = Math.max(maxYaw, yaw);
        return maxYaw >= 10 && minYaw <= -10 ? 0 : 1;
    }

    /** 1 (attack) when the face box centre jumped more than maxJump pixels since the last frame. */
    public int VelocityEstimate(int x, int y, int bw, int bh, float a, float b, float c, float d, int maxJump, float e)
    {
        if (bw <= 0 || bh <= 0)
        {
            return 0;
        }
        float cx = x + bw / 2f;
        float cy = y + bh / 2f;
        boolean jumped = lastCenterX >= 0 && Math.hypot(cx - lastCenterX, cy - lastCenterY) > maxJump;
        lastCenterX = cx;
        lastCenterY = cy;
        return jumped ? 1 : 0;
    }

    /** 1 (attack) when the face has been lost for three tracked frames running. */
    public int NoncontinuityAttack(int trackId)
    {
        return trackId != 1 && misses >= 3 ? 1 : 0;
    }

    /** The guide box {x, y, width, height} at the frame's centre, or null when it is flat. */
    private int[] locate(float[] gray, int h, int w)
    {
        int bw = Math.round(w * 0.3f);
        int bh = Math.min(Math.round(bw * 1.25f), Math.round(h * 0.6f));
        int x = (w - bw) / 2;
        int y = (h - bh) / 2;
        float mean = mean(gray, w, x, y, bw, bh);
        double var = 0;
        for (int row = y; row < y + bh; row++)
        {
            for (int col = x; col < x + bw; col++)
            {
                float v = gray[row * w + col] - mean;
                var += v * v;
            }
        }
        if (bw == 0 || bh == 0 || Math.sqrt(var / (bw * bh)) < MIN_CONTRAST)
        {
            return null;
        }
        lastGray = gray;
        lastW = w;
        lastRect = new int[]{x, y, bw, bh};
        return lastRect;
    }

    private static float mean(float[] gray, int w, int x, int y, int bw, int bh)
    {
        int h = gray.length / Math.max(w, 1);
        double sum = 0;
        int n = 0;
        for (int row = Math.max(y, 0); row < Math.min(y + bh, h); row++)
        {
            for (int col = Math.max(x, 0); col < Math.min(x + bw, w); col++)
            {
                sum += gray[row * w + col];
                n++;
            }
        }
        return n == 0 ? 0 : (float) (sum / n);
    }
}
