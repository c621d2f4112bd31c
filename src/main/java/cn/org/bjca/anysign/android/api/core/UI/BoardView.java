package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.UI.Interface.FlipPanel;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ScrollPanel;
import cn.org.bjca.anysign.android.api.core.domain.CommentConfig;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;

/**
 * Comment board: a scrolling writing area (a cell per character to copy for Scrollable, a ruled
 * sheet for WhiteBoard) with scroll-up and scroll-down buttons in its right margin.
 */
public class BoardView extends RelativeLayout {

    ScrollPanel scrollPanel;

    private final CommentConfig config;
    private final FlipPanel.BoardSize boardSize;

    protected BoardView(CommentInputType inputType, Context context, ViewGroup.LayoutParams layout,
                        DrawableCache cache, CommentConfig config, FlipPanel.BoardSize boardSize) {
        super(context);
        this.config = config;
        this.boardSize = boardSize;
        setLayoutParams(layout);
        int margin = cache.scaleForDensity(60);
        ViewGroup.LayoutParams panelLayout = new ViewGroup.LayoutParams(layout.width, layout.height);
        if (inputType == CommentInputType.WhiteBoard) {
            scrollPanel = new LinedScrollView(context, panelLayout, cache, margin, config, boardSize);
        } else {
            scrollPanel = new BoundPanel(this, context, panelLayout, cache, margin, config);
        }
        addView((View) scrollPanel);

        ImageButton up = new ImageButton(context);
        ImageButton down = new ImageButton(context);
        up.setBackgroundDrawable(cache.getScrollUp());
        down.setBackgroundDrawable(cache.getScrollDown());
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.addView(up, new LinearLayout.LayoutParams(margin, margin));
        buttons.addView(down, new LinearLayout.LayoutParams(margin, margin));
        RelativeLayout.LayoutParams buttonsLayout = new RelativeLayout.LayoutParams(margin, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsLayout.addRule(ALIGN_PARENT_RIGHT);
        buttonsLayout.addRule(CENTER_VERTICAL);
        addView(buttons, buttonsLayout);
        ButtonTouchListener scroller = new ButtonTouchListener(this, up, cache, down);
        up.setOnTouchListener(scroller);
        down.setOnTouchListener(scroller);
    }

    public void dispose() {
        scrollPanel.onPause();
    }

    /** The image the last getBitmap made, kept for a later board on the same cache. */
    public Bitmap getScrollBitmap() {
        return scrollPanel.getSignBitmap();
    }

    /** The result: the written characters at the board size, facesPerRow to a row. */
    public Bitmap getBitmap() {
        return scrollPanel.renderSignBitmap(boardSize.width, boardSize.height, boardSize.facesPerRow,
                config.content == null ? "" : config.content);
    }

    /** False, with a hint on the character, while one is pending or not recognized. */
    public boolean isRecognized() {
        return scrollPanel.highlightUnfinished() && scrollPanel.highlightNextUnrecognized();
    }

    public boolean hasStrokes() {
        return scrollPanel.hasContent();
    }

    public boolean isSigned() {
        return scrollPanel.hasContent();
    }

    public void stopWriting() {
        scrollPanel.commitSign();
    }

    public void commit() {
        scrollPanel.commitSign();
    }

    /** Back to the pen (the toggle's second press). */
    public void undo() {
        scrollPanel.setPenMode();
    }

    /** Switches to the eraser (the toggle's first press). */
    public void enableDraw() {
        scrollPanel.setEraserMode();
    }
}
