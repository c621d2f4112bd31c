package cn.org.bjca.anysign.android.api.core.UI.Interface;

/**
 * Drawing modes of the writing pads.
 */
public final class DrawMode {

    private DrawMode() {
    }

    public enum PenMode {
        MODE_PEN, MODE_ERASER
    }
}
