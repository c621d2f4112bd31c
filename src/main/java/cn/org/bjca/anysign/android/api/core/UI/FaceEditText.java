package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.widget.EditText;

/**
 * Text field of handwritten characters: each character is the four-letter placeholder "face"
 * carrying a FaceSpan image, so positions divided by 4 count characters.
 */
public class FaceEditText extends EditText {

    private static final int FACE_LENGTH = 4;

    /** Told whenever the cursor moves, so the owner can show the next character to write. */
    public interface OnConfirmListener {
        void onConfirm();
    }

    private OnConfirmListener inputCallback;
    private int itemsPerLine;

    public FaceEditText(Context context) {
        super(context);
    }

    public void setInputCallback(OnConfirmListener callback) {
        this.inputCallback = callback;
    }

    /** Characters that must fit on one line; wider images are shown smaller. */
    public void setItemsPerLine(int count) {
        this.itemsPerLine = count;
    }

    /**
     * Where the next character goes: the cursor, moved back to the start of the placeholder it
     * stands in, or the end when there is none.
     */
    public int getCursorPosition() {
        int start = getSelectionStart();
        return start < 0 || start > length() ? length() : start - start % FACE_LENGTH;
    }

    public CharSequence getInputText() {
        return getText();
    }

    public void appendSpan(SpannableString face) {
        fitFaces(face);
        getText().append(face);
        setSelection(length());
    }

    public void insertAt(int position, SpannableString face) {
        fitFaces(face);
        getText().insert(position, face);
        setSelection(position + face.length());
    }

    /**
     * Deletes the character before the cursor; false when there is none.
     */
    public boolean isValidInput() {
        int end = getCursorPosition();
        if (end < FACE_LENGTH) {
            return false;
        }
        Editable text = getText();
        FaceSpan[] spans = text.getSpans(end - FACE_LENGTH, end, FaceSpan.class);
        for (FaceSpan span : spans) {
            text.removeSpan(span);
        }
        text.delete(end - FACE_LENGTH, end);
        return true;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (inputCallback != null) {
            inputCallback.onConfirm();
        }
    }

    private void fitFaces(SpannableString face) {
        int lineWidth = (getLayoutParams() != null ? getLayoutParams().width : getWidth())
                - getPaddingLeft() - getPaddingRight();
        if (itemsPerLine <= 0 || lineWidth <= 0) {
            return;
        }
        int maxWidth = lineWidth / itemsPerLine;
        for (FaceSpan span : face.getSpans(0, face.length(), FaceSpan.class)) {
            Drawable d = span.getDrawable();
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            if (w > maxWidth && w > 0) {
                d.setBounds(0, 0, maxWidth, h * maxWidth / w);
            }
        }
    }
}
