package cn.org.bjca.anysign.android.api.plugin.pcore.camera.base;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * One layer of the camera cover.
 */
public interface Overlay {

    /** Draws the layer; returns the area still animating, or null. */
    Rect drawOverlay(Canvas canvas);
}
