/*
 * Mutable point with position, time and width, reused by StrokeRenderer as curve slots that are
 * overwritten in place.
 */
package cn.org.bjca.anysign.android.api.core.core.stroke;

public final class BezierPoint
{
    public long time = 0L;
    public float width = 0.0F;
    public float x = 0.0F;
    public float y = 0.0F;

    public BezierPoint(float x, float y, long time, float push)
    {
        this.x = x;
        this.y = y;
        this.time = time;
        this.width = push;
    }

    public BezierPoint()
    {
    }

    /**
     * Copies position and width but not time, so the target keeps its own timestamp.
     */
    public final void copyFrom(BezierPoint other)
    {
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
    }

    /**
     * Unlike copyFrom, this overwrites the time as well.
     */
    public final void set(float x, float y, long time, float width)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.time = time;
    }
}
