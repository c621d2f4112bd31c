/*
 * Draws a horizontal row of nodes joined by a line, with a text label under each node and one node
 * marked as current. Labels come from a NodeAdapter, which copies its texts and statuses into
 * NodeInfo entries when it is attached or when its data is set; the constructor builds such an
 * adapter from the entries attribute. onMeasure fixes the height, recreates the offscreen bitmap
 * when the size changes, and computes each node's bounds and text bounds. onDraw then paints the
 * line into the bitmap, copies it to the screen, and draws node drawables, label backgrounds and
 * labels over it. Taps on the current node's label reach the listener registered for that index.
 */
package com.dalretix.android.nodeprogressview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NodeProgressView extends View {

    Context mContext;

    /**
     * 未达到的节点背景
     */
    private Drawable unprogressingDrawable;
    /**
     * 已达到的节点背景
     */
    private Drawable progressingDrawable;
    /**
     * 已达到的线颜色
     */
    private final int processingLineColor;
    /**
     * 未达到的线颜色
     */
    private final int unprocessingLineColor;

    /**
     * Stroke width in pixels for every line segment drawn in drawProgressLine; it defaults to 10
     * px when the attribute is absent.
     */
    private int lineWidth;

    /**
     * 节点半径
     */
    private int nodeRadius;
    /**
     * 左右两端横线长度
     */
    private final int startEndLineLength;
    /**
     * 当前节点文字颜色
     */
    private int textColorProgress;
    /**
     * 未达到节点文字颜色
     */
    private int textColorUnProgress;
    /**
     * 已走过文字颜色
     */
    private int textColorAfterProgress;
    /**
     * 文字大小
     */
    private int textSize;
    /**
     * 被选中点文字大小
     */
    private int textSizeCurrent;
    /**
     * 文字与节点的距离
     */
    private final int textMargin;
    /**
     * 背景图片，支持过程中点击
     */
    private Drawable bgTextClickDrawable;
    /**
     * 背景图片，不支持过程中点击
     */
    private Drawable bgTextDisableDrawable;

    /**
     * Shared by the line drawing and the bitmap copy; with round caps each segment reaches half of
     * lineWidth past its end points.
     */
    private Paint mPaint = new Paint();
    /**
     * Pointed at the current bitmap on every onMeasure, so the line is always drawn into the
     * bitmap that matches the measured size.
     */
    private Canvas mCanvas = new Canvas();
    private Bitmap mBitmap;
    /**
     * Size the bitmap was last created for; onMeasure compares against these so the bitmap is not
     * reallocated on every pass.
     */
    int mWidth, mHeight;

    private NodeAdapter adapter;
    /**
     * 当前停留在第几个节点
     */
    private int currentNodeNo;
    /**
     * One entry per adapter position, in adapter order; the index here is the node number used by
     * currentNodeNo and clickListeners.
     */
    private ArrayList<NodeInfo> nodeInfos = new ArrayList<>();

    private Rect srcRect;
    private Rect dstRect;

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Rect mTmpRect = new Rect();

    /**
     * Listeners keyed by node index; a node without an entry ignores taps.
     */
    private SparseArray<OnNodeClickListener> clickListeners = new SparseArray<>();

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down is what lets the detector go on to report the single tap.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            for (int i = 0; i < nodeInfos.size(); i++) {
                NodeInfo nodeInfo = nodeInfos.get(i);
                // Only the label rectangle is hit-tested, not the node itself, and only the
                // current node's listener fires; taps on other labels are consumed with no
                // callback.
                if (nodeInfo.textBounds.contains((int) e.getX(), (int) e.getY())) {
                    if (i == currentNodeNo) {
                        OnNodeClickListener clickListener = clickListeners.get(i);
                        if (clickListener != null) {
                            clickListener.onNodeClick(i, nodeInfo.text);
                            return true;
                        }
                    }
                }
            }
            return true;
        }
    };
    private GestureDetector gestureDetector;

    public NodeProgressView(Context context) {
        this(context, null);
    }

    public NodeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NodeProgressView);

        // Dimensions come back in pixels, and fallbacks such as 10 here are raw pixel counts.
        nodeRadius = array.getDimensionPixelSize(R.styleable.NodeProgressView_nodeRadius, 10);
        lineWidth = array.getDimensionPixelSize(R.styleable.NodeProgressView_lineWidth, 10);
        progressingDrawable = array.getDrawable(R.styleable.NodeProgressView_progressingDrawable);
        unprogressingDrawable = array.getDrawable(R.styleable.NodeProgressView_unprogressingDrawable);
        processingLineColor = array.getColor(R.styleable.NodeProgressView_processingLineColor, Color.BLUE);
        unprocessingLineColor = array.getColor(R.styleable.NodeProgressView_unprocessingLineColor, Color.GRAY);
        // Read before any adapter exists, so it is not clamped to the node count here;
        // drawProgressLine later limits it with Math.min.
        currentNodeNo = array.getInt(R.styleable.NodeProgressView_currNodeNO, 0);

        // When android:entries is given, a list adapter is built from its strings and attached at
        // once, which fills nodeInfos; without it the view stays empty until code attaches an
        // adapter.
        CharSequence[] entries = array.getTextArray(R.styleable.NodeProgressView_android_entries);
        if (null != entries) {
            ListNodeAdapter<CharSequence> nodeAdapter = new ListNodeAdapter<>();
            List<CharSequence> texts = Arrays.asList(entries);
            nodeAdapter.setData(texts);
            nodeAdapter.attachView(this);
        }
        textColorProgress = array.getColor(R.styleable.NodeProgressView_textColorProgress, Color.BLUE);
        textColorUnProgress = array.getColor(R.styleable.NodeProgressView_textColorUnProgress, Color.GRAY);
        textColorAfterProgress = array.getColor(R.styleable.NodeProgressView_textColorAfterProgress, Color.GRAY);

        // textSizeCurrent is used for the current node's label and for the height calculation in
        // onMeasure.
        textSize = array.getDimensionPixelSize(R.styleable.NodeProgressView_textSize, 18);
        textSizeCurrent = array.getDimensionPixelSize(R.styleable.NodeProgressView_textSizeCurrent, 28);
        startEndLineLength = array.getDimensionPixelSize(R.styleable.NodeProgressView_startEndLineLength, 70);
        textMargin = array.getDimensionPixelSize(R.styleable.NodeProgressView_textMargin, 16);
        bgTextClickDrawable = array.getDrawable(R.styleable.NodeProgressView_bgTextClickDrawable);
        bgTextDisableDrawable = array.getDrawable(R.styleable.NodeProgressView_bgTextDisableDrawable);
        array.recycle();

        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        srcRect = new Rect();
        dstRect = new Rect();
        textPaint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(mContext, gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public int getProgressIndex() {
        return currentNodeNo;
    }

    /**
     * Clamps to the range 0 to size - 1; with no nodes size - 1 is -1 and the result is 0.
     * requestLayout is needed because the current label uses a different text size, which changes
     * the text bounds computed in onMeasure.
     */
    public void setProgressIndex(int progressIndex) {
        if (progressIndex > nodeInfos.size() - 1) {
            progressIndex = nodeInfos.size() - 1;
        }
        currentNodeNo = progressIndex < 0 ? 0 : progressIndex;
        invalidate();
        requestLayout();
    }

    /**
     * nodeInfos is a snapshot of the adapter's texts and statuses, taken here on attach and again
     * on each later setData.
     */
    private void setAdapter(NodeAdapter adapter) {
        this.adapter = adapter;
        nodeInfos.clear();
        int count = this.adapter.getCount();
        for (int i = 0; i < count; i++) {
            NodeInfo nodeInfo = new NodeInfo();
            nodeInfo.text = this.adapter.getText(i);
            nodeInfo.status = this.adapter.getStatus(i);
            nodeInfos.add(nodeInfo);
        }
        // requestLayout recomputes node and text bounds for the new count; invalidate alone would
        // draw with stale rectangles.
        invalidate();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height uses the larger current-node text size so the tallest label fits. Example:
        // nodeRadius 10, textMargin 16 and text height 30 give 20 + 16 + 30 = 66 px; with a click
        // background its intrinsic height replaces the text height.
        textPaint.setTextSize(textSizeCurrent);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        int height;
        if (bgTextClickDrawable != null) {
            height = nodeRadius * 2 + textMargin + bgTextClickDrawable.getIntrinsicHeight();
        } else {
            height = textHeight + nodeRadius * 2 + textMargin;
        }
        // The height spec is forced to EXACTLY, so layout_height from XML is overridden while the
        // width still follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        int width = getMeasuredWidth();
        if (width != mWidth || height != mHeight) {
            mWidth = width;
            mHeight = height;
            // Math.max keeps the width at least 1, since a bitmap cannot be created with width 0.
            mBitmap = Bitmap.createBitmap(Math.max(mWidth, 1), mHeight, Bitmap.Config.ARGB_8888);
        }
        mCanvas.setBitmap(mBitmap);

        srcRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        dstRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());

        int count = nodeInfos.size();
        int itemWidth = nodeRadius * 2;
        // Spreads nodes evenly between the two end lines. Example: width 600, startEndLineLength
        // 70, three nodes of radius 10 give (600 - 140 - 60) / 2 = 200 px between node edges; a
        // single node gets gap 0 and sits at the left end line.
        float betweenGapWidth = count > 1 ? (float) (mWidth - startEndLineLength * 2 - count * itemWidth) / (count - 1) : 0;
        for (int i = 0; i < count; i++) {
            NodeInfo nodeInfo = nodeInfos.get(i);
            textPaint.setTextSize(i == currentNodeNo ? textSizeCurrent : textSize);
            fontMetrics = textPaint.getFontMetrics();
            textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
            int top;
            if (bgTextClickDrawable != null) {
                // With a click background, the label is centred on the background's vertical
                // middle, which sits at the bottom of the view.
                top = mHeight - bgTextClickDrawable.getIntrinsicHeight() / 2 - textHeight / 2;
            } else {
                top = nodeRadius * 2 + textMargin;
            }
            int bottom = top + textHeight;
            // Node i starts at startEndLineLength + i * (diameter + gap); in the example node 1
            // starts at 70 + 220 = 290 and spans 290 to 310 across and 0 to 20 down.
            int left = (int) (startEndLineLength + i * (itemWidth + betweenGapWidth));
            nodeInfo.bounds.set(left, 0, left + itemWidth, nodeRadius * 2);
            float textWidth = textPaint.measureText(nodeInfo.text);
            // Centres the label under the node: a 40 px label under node 1 gets left 290 + 10 - 20
            // = 280 and right 320. These text bounds serve both drawing and tap hit-testing.
            left += nodeRadius - textWidth / 2;
            int right = (int) (left + textWidth);
            nodeInfo.textBounds.set(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without nodes there is nothing to place, and drawProgressLine would index an empty list.
        if (null == nodeInfos || nodeInfos.isEmpty()) return;
        drawProgressLine();
        if (null != mBitmap) {
            // The bitmap holding the line is drawn before the nodes, so node drawables and labels
            // paint over it.
            canvas.drawBitmap(mBitmap, srcRect, dstRect, mPaint);
        }
        for (int i = 0; i < nodeInfos.size(); i++) {
            NodeInfo nodeInfo = nodeInfos.get(i);
            Drawable drawable;
            // Nodes up to and including the current one use the reached drawable; a null drawable
            // just leaves the node blank.
            if (i <= currentNodeNo) {
                drawable = this.progressingDrawable;
            } else {
                drawable = this.unprogressingDrawable;
            }
            if (drawable != null) {
                drawable.setBounds(nodeInfo.bounds);
                drawable.draw(canvas);
            }
            if (currentNodeNo == i) {
                // Only the current node gets a label background, chosen by its adapter status;
                // STATUS_NONE gets none. The background is centred on the text bounds at its
                // intrinsic size.
                if (nodeInfo.status == NodeAdapter.STATUS_ON_PROGRESS && bgTextClickDrawable != null) {
                    int x = nodeInfo.textBounds.centerX();
                    int y = nodeInfo.textBounds.centerY();
                    bgTextClickDrawable.setBounds(
                            x - bgTextClickDrawable.getIntrinsicWidth() / 2,
                            y - bgTextClickDrawable.getIntrinsicHeight() / 2,
                            x + bgTextClickDrawable.getIntrinsicWidth() / 2,
                            y + bgTextClickDrawable.getIntrinsicHeight() / 2
                    );
                    bgTextClickDrawable.draw(canvas);
                } else if (nodeInfo.status == NodeAdapter.STATUS_DISABLED && bgTextDisableDrawable != null) {
                    int x = nodeInfo.textBounds.centerX();
                    int y = nodeInfo.textBounds.centerY();
                    bgTextDisableDrawable.setBounds(
                            x - bgTextDisableDrawable.getIntrinsicWidth() / 2,
                            y - bgTextDisableDrawable.getIntrinsicHeight() / 2,
                            x + bgTextDisableDrawable.getIntrinsicWidth() / 2,
                            y + bgTextDisableDrawable.getIntrinsicHeight() / 2
                    );
                    bgTextDisableDrawable.draw(canvas);
                }
            }
            textPaint.setTextSize(i == currentNodeNo ? textSizeCurrent : textSize);
            // Labels before the current node use the passed colour, the current one its own colour
            // and later ones the unreached colour; a current label drawn on a status background is
            // forced to white.
            int color = i < currentNodeNo ? textColorAfterProgress : i == currentNodeNo ? textColorProgress : textColorUnProgress;
            if (currentNodeNo == i && (nodeInfo.status == NodeAdapter.STATUS_ON_PROGRESS || nodeInfo.status == NodeAdapter.STATUS_DISABLED)) {
                color = Color.WHITE;
            }
            textPaint.setColor(color);
            int x = nodeInfo.textBounds.centerX();
            // The baseline is placed the absolute value of top below the text bounds' top, so the
            // glyphs start at the rectangle used for tap hit-testing.
            int fontOffset = (int) Math.abs(textPaint.getFontMetrics().top);
            int y = (int) (nodeInfo.textBounds.top + fontOffset);
            canvas.drawText(nodeInfo.text, x, y, textPaint);
        }
    }

    private void drawProgressLine() {
        Paint paint = new Paint();
        // CLEAR erases the whole bitmap to transparent first, because it is reused across frames
        // and old segments would otherwise remain.
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCanvas.drawRect(0, 0, mWidth, mHeight, paint);

        // 已达到的线段
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setColor(processingLineColor);
        // Clamped so an out-of-range currentNodeNo from XML still indexes a real node; all
        // segments sit at the node's vertical centre.
        int nodeNo = Math.min(currentNodeNo, nodeInfos.size() - 1);
        int lineYLevel = nodeInfos.get(nodeNo).bounds.top + nodeRadius;
        // The reached colour covers the left end line and then runs from just past it to the
        // current node's centre.
        mCanvas.drawLine(0, lineYLevel, startEndLineLength, lineYLevel, mPaint);
        mCanvas.drawLine(startEndLineLength + nodeRadius, lineYLevel, nodeInfos.get(nodeNo).bounds.left + nodeRadius, lineYLevel, mPaint);
        // 当前节点之后的线段
        mPaint.setColor(nodeNo != nodeInfos.size() - 1 ? unprocessingLineColor : processingLineColor);
        // From the current node's centre to the start of the right end line, then the right end
        // line itself.
        mCanvas.drawLine(nodeInfos.get(nodeNo).bounds.left + nodeRadius, lineYLevel, mWidth - nodeRadius - startEndLineLength, lineYLevel, mPaint);
        mCanvas.drawLine(mWidth - startEndLineLength, lineYLevel, mWidth, lineYLevel, mPaint);
    }

    /**
     * Can be set before or after the adapter; the index is not checked against the node count.
     */
    public void setOnNodeClickListener(int nodeIndex, OnNodeClickListener clickListener) {
        clickListeners.put(nodeIndex, clickListener);
        invalidate();
    }

    public interface OnNodeClickListener {

        void onNodeClick(int nodeIndex, String text);
    }

    /**
     * Supplies count, label text and status per position; the view reads them only when the
     * adapter is attached or its data is set, so other changes do not show until then.
     */
    public static abstract class NodeAdapter {

        /**
         * 节点状态： 无背景
         */
        private static final int STATUS_NONE = 0;
        /**
         * 节点状态： 可点击节点背景
         */
        private static final int STATUS_ON_PROGRESS = 1;
        /**
         * 节点状态： 不可点击节点背景
         */
        private static final int STATUS_DISABLED = 2;

        protected NodeProgressView nodeProgressView;

        abstract protected int getCount();

        /**
         * 获取节点的文本说明
         */
        abstract protected String getText(int position);

        abstract protected int getStatus(int position);

        /**
         * setAdapter fills the view before nodeProgressView is assigned; BaseListAdapter.setData
         * refreshes the view only once that field is set.
         */
        public void attachView(NodeProgressView view) {
            view.setAdapter(this);
            this.nodeProgressView = view;
        }
    }

    public static abstract class BaseListAdapter<T> extends NodeAdapter {

        protected List<T> data = new ArrayList<>();

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * The list is stored by reference; if already attached the view takes a new snapshot,
         * otherwise the snapshot happens at attachView.
         */
        public void setData(List<T> data) {
            this.data = data;
            if (nodeProgressView != null) {
                nodeProgressView.setAdapter(this);
            }
        }
    }

    /**
     * Each label is the element's toString, and every node has STATUS_NONE, so no label background
     * is drawn.
     */
    static class ListNodeAdapter<P> extends BaseListAdapter<P> {

        @Override
        public String getText(int position) {
            return data.get(position).toString();
        }

        @Override
        protected int getStatus(int position) {
            return NodeAdapter.STATUS_NONE;
        }
    }

    /**
     * Per-node layout filled in onMeasure: bounds is the node square of side 2 * nodeRadius,
     * textBounds the label rectangle; status starts as STATUS_NONE.
     */
    static class NodeInfo {
        String text;
        Rect bounds = new Rect();
        Rect textBounds = new Rect();
        int status;

        {
            status = NodeAdapter.STATUS_NONE;
        }
    }
}
