/*
 * A FrameLayout that, for an EditText child with END or RIGHT horizontal gravity, moves its hint
 * into a separate TextView laid over it with the same layout params, text size, padding, colour
 * and gravity. The EditText's own hint is cleared, and a text watcher shows the TextView only
 * while the field is empty. Other children, and EditTexts with other gravities, are added
 * unchanged.
 */
package com.dalretix.android.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FixCursorLayout extends FrameLayout {

    private TextView hintView;

    public FixCursorLayout(Context context) {
        this(context, null);
    }

    public FixCursorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixCursorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof EditText) {
            EditText editText = (EditText) child;
            // RELATIVE_HORIZONTAL_GRAVITY_MASK keeps the layout-direction bit, so END and RIGHT
            // stay distinct values and both are checked.
            int horizontalGravity = editText.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
            if (horizontalGravity == Gravity.END || horizontalGravity == Gravity.RIGHT) {
                setEditText(editText);
            }
        }
    }

    private void setEditText(EditText editText) {
        // Each qualifying EditText gets its own hint view; the field keeps only the last one
        // created.
        hintView = new TextView(getContext());
        hintView.setTextColor(editText.getHintTextColors());
        hintView.setText(editText.getHint());
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize());
        hintView.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
        hintView.setGravity(editText.getGravity());
        // This goes through the overridden addView, but a TextView is not an EditText, so no
        // further hint view is made; added after the EditText, it draws above it.
        addView(hintView, editText.getLayoutParams());
        // The hint is copied once; changing the EditText's hint later does not update the
        // TextView.
        editText.setHint("");
        hintView.setVisibility(TextUtils.isEmpty(editText.getText()) ? VISIBLE : GONE);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    hintView.setVisibility(VISIBLE);
                } else {
                    hintView.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }
}
