/*
 * Button whose look follows its enabled state: enabled shows a filled background with centered
 * white text, disabled shows plain colored text on a transparent background, vertically centered
 * and aligned to the start.
 */
package com.dalretix.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.dalretix.loantoc.truck.R;

public class LoanProgressButton extends AppCompatButton {

    public LoanProgressButton(Context context) {
        this(context, null);
    }

    public LoanProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoanProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both the TextView minimums and the View minimums are zeroed, so neither one keeps the
        // button larger than its content.
        setMinHeight(0);
        setMinWidth(0);
        setMinimumHeight(0);
        setMinimumWidth(0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setBackgroundResource(R.drawable.btn_common);
            setTextColor(Color.WHITE);

            setGravity(Gravity.CENTER);

        } else {
            // A disabled button loses its drawable entirely, so it reads as plain text.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setTextColor(ContextCompat.getColor(getContext(), R.color.colors_loan_progress_text));

            setGravity(Gravity.CENTER_VERTICAL);
        }
    }
}
