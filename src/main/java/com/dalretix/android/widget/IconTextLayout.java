/*
 * Compound RelativeLayout that inflates a row of left icon, centre text, right text and right icon
 * into itself, then fills it from XML attributes or setters. The three-argument constructor copies
 * two drawables and two strings from styled attributes into fields before init runs. init then
 * hides each icon whose drawable is null and shows both texts. The single-context constructor
 * skips the attributes, so both icons start hidden and both texts empty. Setters called after
 * construction write straight to the child views.
 */
package com.dalretix.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalretix.android.res.Styleable;
import com.dalretix.loantoc.truck.R;

public class IconTextLayout extends RelativeLayout {

    private ImageView leftIconView;
    private ImageView rightIconView;
    private TextView centerTextView;
    private TextView rightTextView;

    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private String centerTextValue;
    private String rightTextValue;

    public IconTextLayout(Context context) {
        super(context);
        init();
    }

    /**
     * XML inflation enters here; defStyleAttr 0 means no theme default style is applied.
     */
    public IconTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Values are read by position in the Styleable.IconTextLayout array: indexes 1 and 2 are
        // the left and right drawables, 0 and 3 the centre and right strings, and an absent
        // attribute gives null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.IconTextLayout);
        leftDrawable = typedArray.getDrawable(1);
        rightDrawable = typedArray.getDrawable(2);
        centerTextValue = typedArray.getString(0);
        rightTextValue = typedArray.getString(3);
        // Recycled before init because only the values already copied into the fields are used
        // afterwards.
        typedArray.recycle();
        init();
    }

    private void init() {
        // With attachToRoot true the inflated children are added to this layout and the returned
        // view is this layout, so the lookups below search its own children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_icon_text_layout, this, true);
        leftIconView = (ImageView) rootView.findViewById(R.id.iv_left_icon);
        centerTextView = (TextView) rootView.findViewById(R.id.tv_center_text);
        rightTextView = (TextView) rootView.findViewById(R.id.tv_right_text);
        rightIconView = (ImageView) rootView.findViewById(R.id.iv_right_icon);

        if (leftDrawable == null) {
            leftIconView.setVisibility(GONE);
        } else {
            leftIconView.setVisibility(VISIBLE);
            leftIconView.setImageDrawable(leftDrawable);
        }
        if (rightDrawable == null) {
            rightIconView.setVisibility(GONE);
        } else {
            rightIconView.setVisibility(VISIBLE);
            rightIconView.setImageDrawable(rightDrawable);
        }
        centerTextView.setText(centerTextValue);
        rightTextView.setText(rightTextValue);
    }

    /**
     * Makes the icon visible even when init hid it because no drawable was given.
     */
    public void setLeftImageRes(@DrawableRes int resId) {
        leftIconView.setVisibility(VISIBLE);
        leftIconView.setImageResource(resId);
    }

    public void setRightImageRes(@DrawableRes int resId) {
        rightIconView.setVisibility(VISIBLE);
        rightIconView.setImageResource(resId);
    }

    public void setCenterText(@StringRes int resId) {
        centerTextView.setText(resId);
    }

    public void setCenterText(String text) {
        this.centerTextValue = text;
        centerTextView.setText(text);
    }

    public void setRightText(@StringRes int resId) {
        rightTextView.setText(resId);
    }

    public void setRightText(String text) {
        this.rightTextValue = text;
        rightTextView.setText(text);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }
}
