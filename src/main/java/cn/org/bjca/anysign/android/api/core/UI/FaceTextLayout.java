/*
 * Builds a vertical layout of a face text field over a centered row of two square handwriting pads
 * split by a 20-pixel divider. Each pad's sign-change listener calls flipLeft or flipRight, which
 * use mFlipStatus to track the active pad. A finished pad is snapshotted, cropped and scaled by
 * cropAndScale, then queued to FlipHandler together with a clear request. The handler, on its
 * thread's looper, wraps the bitmap in a FaceSpan, gives it an order, appends or inserts it in the
 * text, and then clears the pad. composeFaces later sorts the spans by order and tiles their
 * bitmaps in rows of facesPerRow.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import cn.org.bjca.anysign.android.api.config.DrawableCache;
import cn.org.bjca.anysign.android.api.core.UI.Interface.FlipPanel;
import cn.org.bjca.anysign.android.api.core.UI.Interface.FlipPanel.BoardSize;

/**
 * Text field above two handwriting pads; a finished pad is cropped, scaled
 * and inserted into the text field as a face image.
 */
public final class FaceTextLayout extends LinearLayout implements FlipPanel {
    /**
     * Pad width and height are always set to the same value in the constructor.
     */
    private int twoScreenEditCellWidth;
    private int twoScreenEditCellHeight;
    private SignatureView twoScreenLeftEdit;
    private SignatureView twoScreenRightEdit;
    private FaceEditText twoScreenFaceEdit;
    private ViewGroup.LayoutParams layout;
    private Context localContext;
    private DrawableCache resourceConfig;

    private int mFlipStatus = 0;// 0 no flip, 1 left pad active, 2 right pad active

    /**
     * Each FaceTextLayout has its own handler, and the send methods post to the handler of this
     * instance.
     */
    private Handler mHandler;
    /**
     * Shared with the caller: the constructor may rewrite its facesPerRow, and its faceHeight sets
     * the height of every scaled face.
     */
    private BoardSize mStyle;

    public FaceTextLayout(Context context,
            ViewGroup.LayoutParams layout, DrawableCache resourceConfig,
            BoardSize style) throws Throwable {
        super(context);
        this.layout = layout;
        this.localContext = context;
        this.resourceConfig = resourceConfig;
        // facesPerRow outside 1 to 99 becomes 99, and the value is written back into the caller's
        // style; composeFaces takes i % facesPerRow, so it relies on this being at least one.
        if (style.facesPerRow <= 0 || style.facesPerRow > 99) {
            style.facesPerRow = 99;
        }
        mStyle = style;

        Context context2 = this.localContext;
        ViewGroup.LayoutParams layout2 = this.layout;
        DrawableCache resourceConfig2 = this.resourceConfig;

        setLayoutParams(layout2);
        setOrientation(VERTICAL);

        Drawable backgroundDrawable = resourceConfig2
                .getTwoScreenEditBackground();
        // Padding stays zero unless the background is a nine-patch, so a plain drawable takes no
        // space from the pads or the text field.
        Rect tmpRect = new Rect();
        if (backgroundDrawable instanceof NinePatchDrawable) {
            ((NinePatchDrawable) backgroundDrawable).getPadding(tmpRect);
        }

        // Layout width and height are used directly as pixel sizes, so the params need explicit
        // dimensions.
        int twoScreenEditViewHeight = layout2.height;

        int twoScreenEditBoxSideLength = (twoScreenEditViewHeight
                - tmpRect.top - tmpRect.bottom);
        // Two fifths of the padded height goes to the pad row and three fifths to the text field.
        // E.g. height 500 with padding 10 and 10 gives side 480, a pad row of 192 and a text field
        // of 288.
        int twoScreenUsableEditHeight = ((twoScreenEditBoxSideLength << 1) / 5);
        {
            // Pads are square, with the usable height as side when both pads and the 20-pixel
            // divider fit the width; otherwise the side is half the width left beside the divider.
            // E.g. width 300 and usable 192 give 140.
            if (layout2.width - 20 >= twoScreenUsableEditHeight << 1) {
                twoScreenEditCellHeight = twoScreenEditCellWidth = twoScreenUsableEditHeight;
            }
            else {
                twoScreenEditCellHeight = twoScreenEditCellWidth = (layout2.width - 20) >> 1;
            }

            this.twoScreenLeftEdit = new SignatureView(context2,
                    resourceConfig2,
                    twoScreenEditCellWidth, twoScreenEditCellHeight, false, 1,
                    true, false);
            this.twoScreenLeftEdit.setBackgroundDrawable(resourceConfig2
                    .getTwoScreenDoodleFrame());
        }

        {
            this.twoScreenRightEdit = new SignatureView(context2,
                    resourceConfig2, 
                    twoScreenEditCellWidth, twoScreenEditCellHeight, false, 1,
                    true, false);
            this.twoScreenRightEdit.setBackgroundDrawable(resourceConfig2
                    .getTwoScreenDoodleFrame());
        }

        LinearLayout divider = new LinearLayout(context2);
        // This 20-pixel gap is the 20 subtracted from the width when the pads are sized.
        divider.setLayoutParams(new LinearLayout.LayoutParams(20,
                LayoutParams.FILL_PARENT));
        
        RelativeLayout twoScreenEditRect = new RelativeLayout(context2);
        // The pad row spans the full width and innerLayout is centered in it, so leftover width is
        // split evenly on both sides.
        twoScreenEditRect.setLayoutParams(new LinearLayout.LayoutParams(
                layout2.width, twoScreenUsableEditHeight));

        LinearLayout innerLayout = new LinearLayout(context2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        innerLayout.setLayoutParams(params);
        innerLayout.setOrientation(HORIZONTAL);
        innerLayout.addView(twoScreenLeftEdit);
        innerLayout.addView(divider);
        innerLayout.addView(twoScreenRightEdit);
        twoScreenEditRect.addView(innerLayout);

        // Each pad reports to its own flip method, so the left pad only calls flipLeft and the
        // right pad only calls flipRight.
        twoScreenLeftEdit
                .setListener(new FirstFlipListener(this));
        twoScreenRightEdit
                .setListener(new SecondFlipListener(this));

        twoScreenLeftEdit
                .setOnTouchListener(new HideOnTouchListener(this));

        twoScreenRightEdit
                .setOnTouchListener(new ShowOnTouchListener(this));

        twoScreenFaceEdit = new FaceEditText(context2);
        {
            twoScreenFaceEdit.setBackgroundDrawable(backgroundDrawable);
            // Items per line below is computed from this enlarged size, not from the default.
            twoScreenFaceEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, twoScreenFaceEdit.getTextSize() + 23);
            twoScreenFaceEdit.setHorizontallyScrolling(false);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    layout2.width, (layout2.height - tmpRect.top - tmpRect.bottom) * 3 / 5);
            twoScreenFaceEdit.setLayoutParams(layoutParams);
            // E.g. width 300 and text size 32 give (300 + 8) / (32 + 8) = 7 after truncation.
            twoScreenFaceEdit
                    .setItemsPerLine(
                            (int) ((layoutParams.width + 8)
                                    / (twoScreenFaceEdit.getTextSize() + 8)));
        }

        // The handler binds to the looper of the thread running this constructor, so queued face
        // and clear messages run on that thread.
        mHandler = new FlipHandler(this);
        // The text field is added first, so it sits above the pad row in this vertical layout.
        this.addView(twoScreenFaceEdit);
        this.addView(twoScreenEditRect);

    }

    /**
     * Crops the drawn area (with a small margin) and scales it to the face height.
     */
    private Bitmap cropAndScale(Bitmap cacheBitmap, Rect dirtyRect) {
        Bitmap scaledBitmap = null;
        if (cacheBitmap != null) {
            BoardSize style = mStyle;
            int height = cacheBitmap.getHeight();
            int width = cacheBitmap.getWidth();
            Matrix matrix = new Matrix();
            // A 4-pixel margin is added on each side of the drawn area, with left clamped at zero;
            // e.g. dirty left 10 and width 50 crop from 6 with width 58.
            int left = Math.max(dirtyRect.left - 4, 0);
            int cropWidth = dirtyRect.width() + 8;
            // If the margin runs past the right edge, the exact dirty bounds are used instead.
            // E.g. bitmap width 200 with dirty left 10 and width 188 would need 6 + 196 = 202, so
            // the crop falls back to 10 and 188.
            if (left + cropWidth > width) {
                left = dirtyRect.left;
                cropWidth = dirtyRect.width();
            }
            // Returns null when nothing was drawn or the crop has zero width.
            if (dirtyRect.width() != 0 && cropWidth != 0) {
                // Only columns are cropped; the full pad height is kept, so every face is scaled
                // by the same factor.
                Bitmap croppedBitmap = Bitmap.createBitmap(cacheBitmap, left, 0, cropWidth, height);
                // One factor on both axes keeps the aspect ratio. E.g. pad height 192 and
                // faceHeight 48 give 0.25, so a crop 100 pixels wide becomes 25 by 48.
                float scale = (float) style.faceHeight / height;
                matrix.postScale(scale, scale);
                scaledBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0,
                        croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, true);
            }
        }
        return scaledBitmap;
    }

    /**
     * The class is static and holds the layout weakly, so queued messages do not keep the layout
     * alive; a message that arrives after the layout is gone is ignored.
     */
    static final class FlipHandler extends Handler {
        private WeakReference<FaceTextLayout> reference;

        FlipHandler(FaceTextLayout layoutReference) {
            reference = new WeakReference<FaceTextLayout>(layoutReference);
        }

        @Override
        public final void handleMessage(Message msg) {
            if(msg==null) return;
            // what 1 inserts msg.obj as a face, 2 clears the left pad and 3 clears the right pad;
            // other values reach only super.handleMessage.
            switch (msg.what) {
            case 1: {
                FaceTextLayout layout = reference.get();
                if (layout != null) {
                    FaceEditText faceEdit = layout.twoScreenFaceEdit;

                    FaceSpan span = new FaceSpan(
                            layout.localContext, (Bitmap) msg.obj);

                    // The span covers all four placeholder characters, so each face takes four
                    // characters of the text.
                    SpannableString spanEdit = new SpannableString("face");
                    int max = faceEdit.getCursorPosition();
                    int currentPos = faceEdit
                            .getSelectionStart();

                    // append array first
                    Editable editable = faceEdit
                            .getEditableText();
                    // A selection before the start, or at or past the end, appends the face at the
                    // end of the text.
                    if (currentPos < 0
                            || currentPos >= faceEdit
                                    .length()) {
                        // Order is the getCursorPosition value divided by four, the placeholder
                        // length; e.g. cursor 8 gives order 2.
                        span.order = max / 4;
                        spanEdit.setSpan(span, 0, 4,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        faceEdit.appendSpan(spanEdit);
                    }
                    else {
                        span.order = max / 4;

                        FaceSpan[] spans = editable.getSpans(0, editable.length(), FaceSpan.class);
                        // Existing faces at or after the new order move up by one so the new face
                        // takes that slot. E.g. orders 0, 1, 2 with a new face at 1 become 0, 2, 3
                        // plus the new 1.
                        for (int i = 0; i < spans.length; ++i) {
                            if (spans[i].order >= span.order) {
                                spans[i].order++;
                            }
                        }

                        spanEdit.setSpan(span, 0, 4,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Inserted at the getCursorPosition value, the same value the order came
                        // from.
                        faceEdit.insertAt(max, spanEdit);

                    }
                }
                break;
            }
            case 2: {
                FaceTextLayout layout = reference.get();
                if (layout != null) {
                    // Only the pad is cleared here; mFlipStatus was already set by the flip method
                    // that queued this message.
                    if (layout.twoScreenLeftEdit != null) {
                        layout.twoScreenLeftEdit.clear();
                    }
                }
                break;
            }
            case 3: {
                FaceTextLayout layout = reference.get();
                if (layout != null) {
                    if (layout.twoScreenRightEdit != null) {
                        layout.twoScreenRightEdit.clear();
                    }
                }
                break;
            }
            }
            // Every message, handled or not, is also passed on to the base Handler.
            super.handleMessage(msg);
        }
    }

    /**
     * Handles left-pad changes. From status 0, or with clear false, it makes the left pad active
     * (status 1), first capturing and clearing the right pad if that pad was active. With the left
     * pad already active and clear true, it captures and clears the left pad and returns to 0.
     * E.g. two changes on the left go from 0 to 1, then from 1 to 0 with one face sent. Being
     * synchronized makes the status check and update one step per instance.
     */
    public final synchronized void flipLeft(boolean clear) {
        Bitmap newBitmap;
        if (mFlipStatus == 1 && clear) {// left to right, need clear all 
            Rect dirtyRect = new Rect();
            // The snapshot and dirty bounds are read now, while the pad still holds the drawing;
            // the clear runs later on the handler.
            Bitmap cacheBitmap = twoScreenLeftEdit.snapshot();
            twoScreenLeftEdit.fillDirtyRect(dirtyRect);

            if (cacheBitmap != null) {
                newBitmap = cropAndScale(cacheBitmap, dirtyRect);
            }
            else {
                // A null snapshot is still sent, so the handler gets a face message whose bitmap
                // is null.
                newBitmap = cacheBitmap;
            }
            // The face message is queued before the clear, so the handler inserts the face before
            // the pad is wiped.
            sendPreview(newBitmap);
            sendClearLeft();
            mFlipStatus = 0;
        }
        else {
            if (mFlipStatus == 2) {
                Rect dirtyRect = new Rect();
                // flushSignData runs before the snapshot on this switch path, unlike the clear
                // path above.
                twoScreenRightEdit.flushSignData();
                Bitmap cacheBitmap = twoScreenRightEdit.snapshot();
                twoScreenRightEdit.fillDirtyRect(dirtyRect);

                if (cacheBitmap != null) {
                    newBitmap = cropAndScale(cacheBitmap, dirtyRect);
                }
                else {
                    newBitmap = cacheBitmap;
                }
                sendPreview(newBitmap);
                sendClearRight();
            }
            // Status becomes 1 on every call that does not take the clear path, including when
            // clear is false and the left pad is already active.
            mFlipStatus = 1;
        }
    }

    /**
     * Mirror of flipLeft. Status 2 with clear true captures and clears the right pad and returns
     * to 0; otherwise the left pad is captured and cleared if it is active (status 1), and the
     * status becomes 2.
     */
    public final synchronized void flipRight(boolean clear) {
        Bitmap newBitmap;
        if (mFlipStatus == 2 && clear) {
            Rect dirtyRect = new Rect();

            Bitmap cacheBitmap = twoScreenRightEdit.snapshot();
            twoScreenRightEdit.fillDirtyRect(dirtyRect);

            if (cacheBitmap != null) {
                newBitmap = cropAndScale(cacheBitmap, dirtyRect);
            }
            else {
                newBitmap = cacheBitmap;
            }
            sendPreview(newBitmap);
            sendClearRight();
            mFlipStatus = 0;
        }
        else {
            if (mFlipStatus == 1) {
                Rect dirtyRect = new Rect();
                twoScreenLeftEdit.flushSignData();
                Bitmap cacheBitmap = twoScreenLeftEdit.snapshot();
                twoScreenLeftEdit.fillDirtyRect(dirtyRect);

                if (cacheBitmap != null) {
                    newBitmap = cropAndScale(cacheBitmap, dirtyRect);
                }
                else {
                    newBitmap = cacheBitmap;
                }
                sendPreview(newBitmap);
                sendClearLeft();
            }
            mFlipStatus = 2;
        }
    }

    /**
     * obtainMessage sets this layout's handler as target; the what values match the cases in
     * FlipHandler.
     */
    private void sendPreview(Bitmap newBitmap) {
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        msg.obj = newBitmap;
        mHandler.sendMessage(msg);
    }

    private void sendClearLeft() {
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        mHandler.sendMessage(msg);
    }

    private void sendClearRight() {
        Message msg = mHandler.obtainMessage();
        msg.what = 3;
        mHandler.sendMessage(msg);
    }
    
    public final Bitmap composeFaces() {
        Editable editable = twoScreenFaceEdit.getEditableText();

        // first order faces according to span order
        FaceSpan[] spans = editable.getSpans(0, editable.length(),
                FaceSpan.class);
        // Faces are laid out by their order field, not by where they sit in the text; this swap
        // sort moves the smallest remaining order into each slot i.
        for (int i = 0; i < spans.length; ++i) {
            for (int j = i; j < spans.length; ++j) {
                if (spans[j].order < spans[i].order) {
                    FaceSpan t = spans[i];
                    spans[i] = spans[j];
                    spans[j] = t;
                }
            }
        }

        // then layout pictures
        Paint paint = new Paint(Paint.DITHER_FLAG);
        // bm is the image built so far; height is taken from the first face and is the row height
        // added for each new row.
        Bitmap bm = null;
        Bitmap bm2 = null;
        int height = 0;
        int base = 0;
        int bmWidthSum = 0;
        // limit is at least one, because the constructor clamps facesPerRow to 1 through 99.
        int limit = (short) mStyle.facesPerRow;
        for (int i = 0; i < spans.length; ++i) {
            if (bm == null) {
                bm = ((BitmapDrawable) spans[i].getDrawable()).getBitmap();
                if (bm == null) {
                    // Returns null if the first face has no bitmap; with no faces the loop never
                    // runs and null is returned as well.
                    return null;
                }
                else {
                    height = bm.getHeight();
                }
            }
            else {
                bm2 = ((BitmapDrawable) spans[i].getDrawable()).getBitmap();
                // i % limit == 0 starts a row: with limit 3, faces 0-2 form row one and face 3
                // opens row two. From here on the bitmap grows by one face height per row and
                // widens when a later row needs more room.
                if (i % limit == 0) { // start a new row
                    // A new row makes the image one row height taller and as wide as the wider of
                    // the image so far and the new face; the face goes at the left edge.
                    Bitmap newBitmap = Bitmap.createBitmap(Math.max(bm.getWidth(), bm2.getWidth()),
                            bm.getHeight() + height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas();
                    canvas.setBitmap(newBitmap);
                    canvas.drawBitmap(bm, 0, 0, paint);
                    canvas.drawBitmap(bm2, 0, 0 + bm.getHeight(), paint);

                    // base is the top of the current row, and bmWidthSum is the width already used
                    // in it.
                    base += height;
                    bm = newBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    bmWidthSum = bm2.getWidth();
                }
                else {
                    // In the first row each face widens the image by its own width; e.g. three
                    // faces 30 wide give 90.
                    if (base == 0) {// first row
                        Bitmap newBitmap = Bitmap.createBitmap(bm.getWidth()
                                + bm2.getWidth(), bm.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas();
                        canvas.setBitmap(newBitmap);
                        canvas.drawBitmap(bm, 0, 0, paint);
                        canvas.drawBitmap(bm2, 0 + bm.getWidth(), base, paint);

                        bmWidthSum = bm2.getWidth();
                        bm = newBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    }
                    else { // other rows
                        // Later rows draw at (bmWidthSum, base), widening the bitmap when needed.
                        Bitmap newBitmap = Bitmap.createBitmap(Math.max(bm.getWidth(),
                                bmWidthSum + bm2.getWidth()), bm.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas();
                        canvas.setBitmap(newBitmap);
                        canvas.drawBitmap(bm, 0, 0, paint);
                        canvas.drawBitmap(bm2, bmWidthSum, base, paint);

                        bmWidthSum = bm2.getWidth() + bmWidthSum;
                        bm = newBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    }
                }
            }
        }
        // With limit 3 and five faces of 30 by 48, row one is 90 by 48. Face 3 grows the image to
        // 90 by 96 at x 0, and face 4 is drawn at (30, 48).
        return bm;
    }

    /**
     * Saving is never blocked, whatever the pads or text field hold.
     */
    public final boolean canSave() {
        return true;
    }

    public final void onDetach() {
    }

}
