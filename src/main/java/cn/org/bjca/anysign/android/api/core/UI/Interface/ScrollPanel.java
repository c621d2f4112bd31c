package cn.org.bjca.anysign.android.api.core.UI.Interface;

import android.graphics.Bitmap;

/**
 * The scrolling writing area of a comment board: the character grid (Scrollable) or the ruled
 * sheet (WhiteBoard).
 */
public interface ScrollPanel {

    int getTotalWidth();

    /** True once anything has been written. */
    boolean hasContent();

    void onResume();

    void onPause();

    /** The last image made by renderSignBitmap. */
    Bitmap getSignBitmap();

    boolean isScrollLocked();

    void setEraserMode();

    void setPenMode();

    void scrollUp();

    void scrollDown();

    /**
     * The result image: each character scaled to width x height, columns characters to a row.
     */
    Bitmap renderSignBitmap(int width, int height, int columns, String text);

    /** Keeps the written state for the next board built on the same cache. */
    void commitSign();

    void resetCells();

    /** False, with a hint shown, while a character is still being recognized. */
    boolean highlightUnfinished();

    /** False, with a hint shown on it, while a character is not recognized. */
    boolean highlightNextUnrecognized();
}
