/*
 * Selects how StrokeRenderer draws: PAINT draws sized points, while AAROUND stamps a scaled brush
 * bitmap.
 */
package cn.org.bjca.anysign.android.api.core.core.mode;

/**
 * 签字笔模式
 */
public enum DrawMode
{
    PAINT,
    /**
     * 圆头笔
     */
    AAROUND;
}
