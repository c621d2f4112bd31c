/*
 * Compound row that reads its texts, colors, icon and visibility flags from XML attributes,
 * inflates a fixed child layout into itself and applies those values once. All three constructors
 * end in init. After that, only the info text and the arrow image can be changed, through the
 * setters.
 */
package com.dalretix.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalretix.android.common.DensityUtils;
import com.dalretix.loantoc.truck.R;

// Row with a tip label, an info text, an optional right arrow and an optional divider.
public class TextInfoLayout extends RelativeLayout {

    private ColorStateList tipColors;
    private ColorStateList infoColors;
    /**
     * tipText, rightIcon and infoText stay null when no attributes are given or an attribute is
     * absent; null colors or a null icon leave the inflated layout's own defaults in place.
     */
    String tipText = null;
    Drawable rightIcon = null;

    String infoText = null;

    /**
     * The arrow defaults to visible and the divider to hidden, both when attrs is null and when
     * those attributes are absent.
     */
    private boolean arrowVisible = true;

    private TextView infoView;

    private ImageView arrowView;

    private boolean dividerVisible;



    public TextInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(attrs);
    }


    public TextInfoLayout(Context context) {
        this(context, null);
    }

    public TextInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs) {
        View contentView;

        if (attrs != null) {

            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.dalretix.android.R.styleable.TextInfoLayout);

            // indices into the TextInfoLayout styleable
            tipColors = typedArray.getColorStateList(1);
            tipText = typedArray.getString(0);
            rightIcon = typedArray.getDrawable(2);
            infoText = typedArray.getString(4);
            infoColors = typedArray.getColorStateList(5);
            arrowVisible = typedArray.getBoolean(3,true);
            dividerVisible = typedArray.getBoolean(6,false);

            // Values are copied out before recycle, since the TypedArray cannot be used after it.
            typedArray.recycle();

        }

        // Because the layout is attached to this view, inflate returns this view itself, so the
        // lookups below search its new children.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_text_info_layout, this, true);


        TextView tv_left = (TextView) contentView.findViewById(R.id.tv_info_tip);
        infoView = (TextView) contentView.findViewById(R.id.tv_info);
        arrowView = (ImageView) contentView.findViewById(R.id.iv_right_arrow);
        View divider = contentView.findViewById(R.id.v_divider);

        tv_left.setText(tipText);
        if (tipColors != null) {
            tv_left.setTextColor(tipColors);
        }

        infoView.setText(infoText);
        if (infoColors != null) {
            infoView.setTextColor(infoColors);
        }


        if (rightIcon != null) {
            arrowView.setImageDrawable(rightIcon);
        }

        // With the arrow hidden, the info text is pinned to the parent's right edge with a 20dp
        // margin, so it takes the arrow's place instead of leaving a gap.
        if (arrowVisible) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
            LayoutParams layoutParams = (LayoutParams) infoView.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 20.0F);
            infoView.setLayoutParams(layoutParams);
        }

        divider.setVisibility(dividerVisible?VISIBLE:GONE);

    }

    public void setInfoText(String text) {
        infoView.setText(text);
    }

    public void setRightIcon(int resId) {
        // This only changes the image: visibility stays as the attributes set it, so a hidden
        // arrow remains hidden.
        arrowView.setImageResource(resId);
    }
}
