/*
 * A scroll view of signing cells, one for each character of the comment text. Its constructor
 * sizes the cells from the screen and the layout, builds or reuses a CellGrid of positioned
 * characters, and adds one BaseSignPad per character in row LinearLayouts. onDraw paints the grid
 * lines, a small bitmap per cell and the faint character behind the pads. The highlight methods
 * pick the first cell lacking a flag and post hint runnables that read selectedIndex.
 * renderSignBitmap tiles every pad's bitmap into one image, and commitSign stores the grid in the
 * DrawableCache tag, where a later grid can reuse it.
 */
package cn.org.bjca.anysign.android.api.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bjca.xinshoushu.utils.EncryptEngine;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.UI.BaseSignPad;
import cn.org.bjca.anysign.android.api.core.UI.Interface.DrawMode;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ScrollPanel;
import cn.org.bjca.anysign.android.api.core.domain.CommentConfig;
import cn.org.bjca.anysign.android.api.core.domain.SignConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class SignatureGridView extends ScrollView implements ScrollPanel {
    private final ViewGroup.LayoutParams layoutParams;
    private final String signId;
    private final DrawableCache config;
    private final Context context;
    private Paint linePaint;
    private Paint textPaint;
    /**
     * Width of the per-cell corner bitmaps; scaleForScreen resets it to cellWidth / 7, and cell
     * positions are inset by it from each cell's right edge.
     */
    public int bitmapWidth = 30;
    private int bitmapHeight = 30;
    private Bitmap signBitmap;
    /**
     * Extra width beside the grid: layoutGrid sets the layout width to cellsPerRow * cellWidth +
     * margin, and scaleForScreen subtracts twice this from the screen width.
     */
    private int margin = 100;
    int cellHeight = SignConfig.colorGreen, cellWidth = SignConfig.colorRed;
    /**
     * Computed once from the initial cell sizes; scaleForScreen only density-scales these, so they
     * do not follow the recomputed cell size.
     */
    private int textX = (int) (cellWidth * .356), textY = (int) (cellHeight * .356);
    private int lineWidth = 1;
    private int textStrokeWidth = 4;
    /**
     * The text size is 60 scaled by colorRed / 225 and capped at 60; for example, colorRed 150
     * gives 40.
     */
    private int textSize = Math.min(60, (int) (60 * (float) SignConfig.colorRed / 225));
    private int cellsPerRow = 5;
    /**
     * Shared with CellTouchListener, which writes a pad's focused rectangle here; mapCellToVisible
     * overwrites it with this view's local visible area.
     */
    final Rect visibleRect = new Rect();
    /**
     * Covers the unused slots at the end of the last row; the same object is passed to every pad
     * through setBlankRect.
     */
    private final RectF cellRect = new RectF();
    private int gridWidth, gridHeight;
    private int gridColumns = 5, rowCount;
    private int emptyCells;
    /**
     * Scratch output of mapCellToVisible: index 0 holds a y (row) value and index 1 an x (column)
     * value.
     */
    private int[] touchPoint = new int[2];
    /**
     * -1 means no cell is selected; the hint runnables index cellViews with this value.
     */
    int selectedIndex = -1;
    private CellGrid cells;
    private boolean initialized = false;

    private boolean touching = false;
    /**
     * One pad per cell, added in row-major order, so list index equals cell index.
     */
    List<BaseSignPad> cellViews = new ArrayList<BaseSignPad>();
    private int height;
    /**
     * Top row targeted by scrollUp and scrollDown, which move it in steps of three.
     */
    private int scrollRow = 0;
    private CommentConfig signInfo;

    /**
     * These two bitmaps are static, so every instance draws the ones sized by the most recent
     * scaleForScreen call.
     */
    private static Bitmap normalBitmap;

    private static Bitmap pressedBitmap;

    public SignatureGridView(Context context, ViewGroup.LayoutParams signPadLayoutParams, DrawableCache imageCache,
                             int margin, CommentConfig signInfo) {
        super(context);
        this.config = imageCache;
        this.context = context;
        this.signId = signInfo.content;
        this.layoutParams = signPadLayoutParams;
        this.margin = margin;
        this.signInfo = signInfo;
        // Runs last because it reads margin, config and signId, which are assigned above.
        layoutGrid(signPadLayoutParams, signInfo);
    }

    /**
     * Holds the cells for one text; signId stores the lineSpacing of the config that built it, and
     * layoutGrid compares it before reusing the grid.
     */
    public static class CellGrid {
        protected int signId;
        private SignCell[] cells;
        private SignatureGridView owner;

        public CellGrid() {
        }

        public CellGrid(SignatureGridView owner, String encodedData) {
            this.owner = owner;
            signId = 0;
            splitIntoCells(encodedData);
        }

        /**
         * Returns the text's ASCII bytes, zip-compressed with EncryptEngine and Base64-encoded
         * without line breaks; it returns null for null input or when encoding throws, after
         * printing the stack trace.
         */
        public static String encodeText(String text) {
            String s = null;
            if (text != null)
                try {
                    s = new String(Base64.encode(EncryptEngine.zipCompress(text.getBytes("ASCII")), Base64.NO_WRAP));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            return s;
        }

        /**
         * Makes one cell per character, placed at the cell's right edge minus bitmapWidth and
         * moving down one row after every cellsPerRow cells; for example, with cellWidth 200,
         * bitmapWidth 28 and 3 per row, x runs 172, 372, 572, then 172 on the next row. Empty text
         * throws ArrayIndexOutOfBoundsException at the last-character read.
         */
        private void splitIntoCells(String text) {
            List<SignCell> cells = new ArrayList<SignCell>();
            char[] chars = text.toCharArray();
            int x = 0, y = 0;
            x = owner.cellWidth - owner.bitmapWidth;
            char a = chars[chars.length - 1];
            if (a == '。') {
                for (int i = 0; i < chars.length; i++) {
                    cells.add(
                            new SignCell(String.valueOf(chars[i]), new Point(x, y)));
                    if (cells.size() % owner.cellsPerRow == 0) {
                        y += owner.cellHeight;
                        x = owner.cellWidth - owner.bitmapWidth;
                    } else {
                        x += owner.cellWidth;
                    }
                }
            } else
                for (int i = 0; i < chars.length; i++) {
                    cells.add(new SignCell(String.valueOf(chars[i]), new Point(x, y)));
                    if (cells.size() % owner.cellsPerRow == 0) {
                        y += owner.cellHeight;
                        x = owner.cellWidth - owner.bitmapWidth;
                    } else {
                        x += owner.cellWidth;
                    }
                }

            this.cells = new SignCell[cells.size()];
            this.cells = cells.toArray(this.cells);
        }

        /**
         * There is no bounds check; an index outside 0 to getCellCount() - 1 throws.
         */
        public final SignCell getCell(int i) {
            return this.cells[i];
        }

        public final int getCellCount() {
            return cells.length;
        }

    }

    public static class SignCell {
        private String text;
        private CellState state;
        private Point position;

        private boolean recognized;
        private boolean written;

        public SignCell() {
        }

        /**
         * A new cell starts as written and unrecognized, in the normal state; resetCells restores
         * the same flags.
         */
        public SignCell(String text, Point position) {
            recognized = false;
            written = true;
            state = CellState.normal;
            this.text = text;
            this.position = position;
        }

        public final Point getPosition() {
            return this.position;
        }

        public final String getText() {
            return text;
        }

        public final void setState(CellState state) {
            this.state = state;
        }

        public final void setRecognized(boolean recognized) {
            this.recognized = recognized;
        }

        public final void setWritten(boolean written) {
            this.written = written;
        }

        public final void setPosition(Point position) {
            this.position = position;
        }

        /**
         * The normal state selects normalBitmap, and any other state, including a null one from
         * the no-argument constructor, selects pressedBitmap.
         */
        public final Bitmap getBitmap2() {
            if (state == CellState.normal) {
                return normalBitmap;
            }
            return pressedBitmap;
        }

        public enum CellState {
            normal,
            pressed
        }
    }

    /**
     * Turns a cell index into its top-left content pixel and tests it against the current visible
     * area; for example, index 7 with 3 per row gives row 2, column 1, so x = cellWidth and y = 2
     * * cellHeight. When visible, the point becomes relative to the visible area and true is
     * returned; otherwise touchPoint keeps content coordinates and false is returned.
     */
    private boolean mapCellToVisible(int cellIndex) {
        boolean onScreen = true;
        touchPoint[0] = cellIndex / cellsPerRow;
        touchPoint[1] = cellIndex % cellsPerRow;
        getLocalVisibleRect(visibleRect);

        touchPoint[1] *= cellWidth;
        touchPoint[0] *= cellHeight;

        if (visibleRect.contains(touchPoint[1], touchPoint[0])) {
            touchPoint[1] -= visibleRect.left;
            touchPoint[0] -= visibleRect.top;
        } else {
            onScreen = false;
        }
        return onScreen;
    }

    private synchronized void smoothScrollToRow(int row) {
        // Posting runs the scroll on the UI thread after messages already queued.
        post(new SmoothScrollRunnable(this, row));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void layoutGrid(final ViewGroup.LayoutParams layout, final CommentConfig signInfo) {
        // Must be set before scaleForScreen, which derives cellHeight from height / 3.
        this.height = layout.height;

        scaleForScreen();

        // At least one column; for example, width 1000, margin 100 and cellWidth 300 give 3
        // columns, and the width is rewritten to 3 * 300 + 100 = 1000.
        cellsPerRow = Math.max(1, (layout.width - margin) / cellWidth);
        gridColumns = cellsPerRow;

        layout.width = cellsPerRow * cellWidth + margin;
        setLayoutParams(layout);
        final DrawableCache dr = config;
        Object tag = dr.getTag();
        final RectF rect = cellRect;
        Bitmap bitmap = dr.getCachedBitmap();
        // The tag is expected to be a CellGrid left by commitSign; any other tag type throws
        // ClassCastException here.
        cells = (CellGrid) tag;
        CellGrid grid = cells;
        int columns = cellsPerRow;
        // A new grid is built when nothing is cached, when the cached grid came from a different
        // lineSpacing, or when the cache holds no bitmap; the cached bitmap is then cleared.
        if (grid == null || grid.signId != signInfo.lineSpacing || bitmap == null) {
            this.cells = new CellGrid(this, signId);
            dr.cacheBitmap(null);
            grid = cells;
            grid.signId = signInfo.lineSpacing;
        } else {
            // Reuse the cached cells, moving them to the current cell size
            int x = 0, y = 0;
            // Positions come from the sizes of this view, not from the view that created the grid.
            x = cellWidth - bitmapWidth;
            SignCell[] cells2 = grid.cells;
            // When the cache of the grid's original owner holds no bitmap, every reused cell loses
            // its recognized flag; the written flags are kept.
            Bitmap rabbit = grid.owner.config.getCachedBitmap();

            for (int i = 0, len = cells2.length; i < len; i++) {
                SignCell c2 = cells2[i];
                c2.setPosition(new Point(x, y));
                if (rabbit == null) {
                    c2.setRecognized(false);
                }
                // This uses the same row-break rule as splitIntoCells, so reused positions match
                // freshly built ones.
                if ((i + 1) % cellsPerRow == 0) {
                    y += cellHeight;
                    x = cellWidth - bitmapWidth;
                } else {
                    x += cellWidth;
                }
            }
        }
        gridWidth = cellWidth * columns;
        int cellHeight = SignatureGridView.this.cellHeight;
        // This is a ceiling division; for example, 7 cells in 3 columns give 3 rows, and
        // emptyCells below becomes 2.
        rowCount = grid.getCellCount() % columns == 0 ?
                (grid.getCellCount() / columns) : (grid.getCellCount() / columns + 1);
        gridHeight = cellHeight * rowCount;

        emptyCells = (rowCount * columns) - grid.getCellCount();
        // The rectangle spans the empty slots of the last row; with 3 columns of 300 and 2 empty
        // slots, left is 300 and right is 900. With no empty slots its width is zero.
        rect.right = gridWidth;
        rect.bottom = gridHeight;
        rect.top = rect.bottom - cellHeight;
        rect.left = rect.right - emptyCells * cellWidth;

        LinearLayout vrl = new LinearLayout(context);
        vrl.setOrientation(LinearLayout.VERTICAL);

        for (int row = 0; row < rowCount; row++) {
            LinearLayout row_view = new LinearLayout(context);
            row_view.setOrientation(LinearLayout.HORIZONTAL);
            int limit = 0;
            if (row == rowCount - 1) {
                // The last row holds only the remaining cells; for example, 7 cells in 3 columns
                // leave 1.
                limit = cells.getCellCount() - (rowCount - 1) * columns;
            } else {
                limit = columns;
            }
            for (int col = 0; col < limit; col++) {
                // A row-major index, so each pad's index matches its cell in the shared grid.
                int signIndex = cellsPerRow * row + col;

                BaseSignPad userView = new BaseSignPad(context, config, cellWidth, cellHeight,
                        0, 0, false, signInfo.showBorder, signIndex, cells);


                userView.setOnTouchListener(new CellTouchListener(this, userView));

                userView.setTextColor(signInfo.textColor);
                userView.setBlankRect(rect);

                cellViews.add(userView);

                row_view.addView(userView);
            }
            vrl.addView(row_view);
        }

        addView(vrl);

        linePaint = new Paint();
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(lineWidth);
        textPaint = new Paint();
        // A translucent grey, so the guide characters stay faint behind the pads.
        textPaint.setColor(0x5F888888);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(textStrokeWidth);
        textPaint.setTextSize(textSize);
        // Set last, so onDraw skips drawing until the cells, rows and paints all exist.
        initialized = true;
    }

    private synchronized void scrollToRow(int row) {
        // Negative rows are ignored; the jump scroll is posted like the smooth one.
        if (row >= 0) {
            post(new ScrollToRunnable(this, row));
        }
    }

    @Override
    public final Bitmap renderSignBitmap(int width, int height, int columns, String signId) {
        // Each cell bitmap is scaled to width by height (shrunk to fit a cell when larger) and the
        // results are tiled in rows of columns. cellViews must hold one view per cell.
        List<Bitmap> bmcs = new ArrayList<>();

        Bitmap bm = null;
        int rows = (cells.getCellCount() + columns - 1) / columns;

        for (int k = 0; k < cellViews.size(); k++) {
            bm = cellViews.get(k).getCellBitmap();
            // width and height are reassigned here, so later iterations reuse the shrunk values;
            // for example, cells of 300 by 200 and a request of 600 by 300 give ratios 0.5 and
            // 0.667, so the smaller one gives 300 by 150, and the next pass has scale 1 and leaves
            // it unchanged.
            if (width >= cellWidth || height >= cellHeight) {
                float scale = (float) cellWidth / width > (float) cellHeight / height ? (float) cellHeight / height : (float) cellWidth / width;

                width = (int) (width * scale);
                height = (int) (scale * height);
            }

            int w = bm.getWidth();
            int h = bm.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale((float) width / w, (float) height / h);
            Bitmap b = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);

            bmcs.add(b);
        }

        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setFilterBitmap(true);


        // A single partial row gets a bitmap only as wide as its cells; for example, 2 cells with
        // 3 columns make it 2 * width wide.
        if (rows == 1 && cells.getCellCount() < columns) {
            signBitmap = Bitmap.createBitmap(width * cells.getCellCount(), height * rows, Bitmap.Config.ARGB_8888);
        } else {
            signBitmap = Bitmap.createBitmap(width * columns, height * rows, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(signBitmap);

        int pos_x = 0, pos_y = 0;
        // This loop reads bmcs by cell index, so cellViews must hold at least as many pads as
        // there are cells.
        for (int k = 0; k < cells.getCellCount(); k++) {
            canvas.drawBitmap(bmcs.get(k), pos_x, pos_y, paint2);

            if ((k + 1) % columns == 0) {
                pos_y += height;
                pos_x = 0;
            } else {
                pos_x += width;

            }
        }

        // The result is also kept for getSignBitmap, which returns null until the first render.
        return signBitmap;
    }

    @Override
    public final void commitSign() {
        // The grid goes into the shared DrawableCache tag, where layoutGrid of a later grid reads
        // it for reuse.
        config.setTag(cells);
    }

    @Override
    public final void resetCells() {
        for (int i = 0; i < cells.getCellCount(); i++) {
            cells.getCell(i).setWritten(true);
            cells.getCell(i).setRecognized(false);
        }
    }

    /**
     * Returns true when every cell is written, and also when there are no cells. Otherwise it
     * selects the first unwritten cell and posts the recognizing hint only if that cell's top-left
     * corner is on screen; it never scrolls.
     */
    @Override
    public final boolean highlightUnfinished() {
        selectedIndex = -1;
        int k = 0;
        boolean allRecognized = false;
        for (k = 0; k < cells.getCellCount(); k++) {
            if (!cells.getCell(k).written) {
                selectedIndex = k;
                break;
            }
        }

        if (selectedIndex == -1) {
            allRecognized = true;
        } else {
            boolean inScreenView;
            inScreenView = mapCellToVisible(selectedIndex);
            if (inScreenView) {
                post(new RecognizingHint(this));
            }
        }

        return allRecognized;
    }

    /**
     * Selects the first unrecognized cell; if it is off screen, a jump to its row is posted first,
     * so the queue scrolls before the posted SignHint runs. Returns true only when every cell is
     * recognized.
     */
    @Override
    public final boolean highlightNextUnrecognized() {
        selectedIndex = -1;
        int a = 0;
        boolean allRecognized = false;
        for (a = 0; a < cells.getCellCount(); a++) {
            if (!cells.getCell(a).recognized) {
                selectedIndex = a;
                break;
            }
        }
        if (selectedIndex == -1) {
            allRecognized = true;
        } else {
            boolean inScreenView;
            final int rowId = selectedIndex / cellsPerRow;
            inScreenView = mapCellToVisible(selectedIndex);
            if (!inScreenView) {
                scrollToRow(rowId);
            }
            post(new SignHint(this));
        }

        return allRecognized;
    }

    /**
     * The density-scaled cell sizes are replaced: width becomes a third of the screen width less
     * two margins and height a third of the view height; for example, 1080 pixels, margin 90 and
     * height 900 give 300 by 300 cells and 42 by 42 bitmaps.
     */
    public void scaleForScreen() {
        final DrawableCache dc = config;
        cellHeight = dc.scaleIfHighDensity(cellHeight);
        cellWidth = dc.scaleIfHighDensity(cellWidth);
        cellWidth = (dc.getWidthPixels() - margin * 2) / 3;
        cellHeight = height / 3;
        textX = dc.scaleIfHighDensity(textX);
        textY = dc.scaleIfHighDensity(textY);
        textSize = dc.scaleIfHighDensity(textSize);
        lineWidth = (dc.scaleIfHighDensity(lineWidth));
        textStrokeWidth = dc.scaleIfHighDensity(textStrokeWidth);
        bitmapHeight = cellHeight / 7;
        bitmapWidth = cellWidth / 7;

        {
            Drawable d = dc.getGridDeleteDrawable();
            // The delete drawables must be BitmapDrawables, or the cast throws; cells narrower
            // than 7 pixels give a zero bitmap size, which createScaledBitmap rejects.
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            normalBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
            d = dc.getGridDeletePressedDrawable();
            bitmap = ((BitmapDrawable) d).getBitmap();

            pressedBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
        }
    }

    @Override
    public final Bitmap getSignBitmap() {
        return signBitmap;
    }

    @Override
    public final boolean hasContent() {
        // Returns true as soon as any pad has content, and false when there are no pads.
        for (BaseSignPad cell : cellViews) {
            if (cell.hasContent()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final boolean isScrollLocked() {
        return false;
    }

    @Override
    public final void scrollUp() {
        // Moves up three rows only while the target stays at row 0 or below it.
        if (scrollRow - 3 >= 0) {
            scrollRow -= 3;
            smoothScrollToRow(scrollRow);
        }
    }

    @Override
    public final void scrollDown() {
        // Steps stop once fewer than three rows remain below; with 8 rows, scrollRow goes 0, 3, 6
        // and stops.
        if (scrollRow < rowCount - 3) {
            scrollRow += 3;
            smoothScrollToRow(scrollRow);
        }
    }

    @Override
    public final void setEraserMode() {
        for (int k = 0; k < cellViews.size(); k++) {
            cellViews.get(k).setDrawMode(DrawMode.PenMode.MODE_ERASER);
        }
    }

    @Override
    public final void setPenMode() {
        for (int k = 0; k < cellViews.size(); k++) {
            cellViews.get(k).setDrawMode(DrawMode.PenMode.MODE_PEN);
        }
    }

    /**
     * This matches the layout width that layoutGrid computed, since both use cellsPerRow *
     * cellWidth + margin.
     */
    @Override
    public final int getTotalWidth() {
        return gridWidth + margin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (initialized) {
            int y = cellHeight;
            int length = cells.getCellCount();
            int lastRow = length % cellsPerRow;

            // Full-width lines go under every row but the last; the last row's bottom line is cut
            // to its filled part, so 7 cells at 3 per row draw it to gridWidth / 3.
            for (int k = 0; k < rowCount - 1; k++) {
                canvas.drawLine(0, y, gridWidth, y, linePaint);
                y += cellHeight;
            }

            if (rowCount > 0) {
                if (lastRow != 0) {
                    canvas.drawLine(0, y, gridWidth * lastRow / cellsPerRow, y, linePaint);
                } else {
                    canvas.drawLine(0, y, gridWidth, y, linePaint);
                }
            }

            int x = cellWidth;
            for (int j = 0; j < gridColumns - 1; j++) {
                // Column lines to the right of the last row's filled cells stop one row short;
                // with 3 columns and 2 empty slots, the line at 2 * cellWidth is shortened and the
                // one at cellWidth is full.
                if (j > (gridColumns - 1) - emptyCells) {
                    canvas.drawLine(x, 0, x, gridHeight - cellHeight, linePaint);
                } else {
                    canvas.drawLine(x, 0, x, gridHeight, linePaint);
                }
                x += cellWidth;
            }

            for (int k = 0; k < cells.getCellCount(); k++) {
                SignCell cell = cells.getCell(k);
                canvas.drawBitmap(cell.getBitmap2(), cell.getPosition().x, cell.getPosition().y, linePaint);
            }
            x = textX;
            // Text is drawn with its baseline textSize below textY and advances one cell at a
            // time, wrapping like the cell positions.
            y = textY + textSize;
            for (int k = 0; k < cells.getCellCount(); k++) {
                String b = cells.getCell(k).getText();
                canvas.drawText(b, x, y, textPaint);

                if ((k + 1) % cellsPerRow == 0) {
                    y += cellHeight;
                    x = textX;
                } else {
                    x += cellWidth;
                }
            }
        }
        // Children are drawn after onDraw, so the pads paint over the grid and the guide text.
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The scroll view never takes touches from its pads; scrolling comes only from the scroll
        // methods and runnables.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // layoutParams is the object whose width layoutGrid rewrote, so positive values force the
        // computed grid size.
        if (layoutParams.height > 0 && layoutParams.width > 0) {
            setMeasuredDimension(layoutParams.width, layoutParams.height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            touching = false;
        }
        // Every event is consumed without calling the ScrollView handler, so dragging never
        // scrolls the view.
        return true;
    }
}
