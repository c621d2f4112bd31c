/*
 * Builds a title bar as a custom ViewGroup that holds three LinearLayout slots (left buttons,
 * title, right buttons) plus a thin divider view. The constructor reads sizes, colours, an
 * optional left icon and a title from XML attributes. The factory methods that create buttons and
 * the lazily built title TextView copy those values, so attribute reading must finish before any
 * of them run. onMeasure sizes the two side groups first and limits the title's width from them.
 * onLayout centres each slot vertically and places the title either centred on the bar or right
 * after the left group, adding the status bar height at the top when the hosting Activity lays out
 * under it.
 */
package com.dalretix.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretix.android.res.Styleable;
import com.dalretix.android.widget.alpha.AlphaImageButton;
import com.dalretix.loantoc.truck.R;

public class TitleBar extends ViewGroup {

    private int iconWidth;                              //图标的宽度
    private int buttonHeight;                           //按钮高度
    private ColorStateList buttonTextColor;             //按钮文字颜色
    private int buttonTextSize;                         //按钮文字大小
    private int titleTextSize;                          //标题字体大小
    private int mTitleTextColor;                        //标题字体颜色
    private LinearLayout leftLayout;
    private LinearLayout titleLayout;
    private LinearLayout rightLayout;
    private TextView mTitleView;
    /**
     * Optional override for the left button; while it is null, the default listener finishes the
     * Activity instead.
     */
    private View.OnClickListener backClickListener;
    private View divider;
    /**
     * Read when the title LayoutParams are created and on every measure and layout pass; it
     * chooses between centring the title on the whole bar and placing it right after the left
     * group.
     */
    private boolean centerTitle = true;
    /**
     * When true, the bar grows by 1dp and the divider is laid along its bottom edge; otherwise the
     * divider never receives bounds.
     */
    private boolean showDivider = false;
    /**
     * Drawable resource for the left icon, read from attributes; -1 means no left button is
     * created.
     */
    private int leftButtonId = -1;
    /**
     * Extra top space that measure and layout add only when isImmersive() holds; set once by
     * initStatusBarHeight().
     */
    private int statusBarHeight;


    /**
     * Attached to the left button created from attributes. The back listener is read at click
     * time, so one set after construction still wins. Without one, the click finishes the Context
     * only if it is an Activity, and otherwise does nothing.
     */
    private OnClickListener defaultClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (backClickListener != null) {
                backClickListener.onClick(v);
            } else {
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        }
    };

    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: the child slots must exist before addLeftImageButton or setTitle add
     * into them. The size and colour fields must also be read before those calls, because the
     * created views copy them when they are built.
     */
    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initStatusBarHeight();

        initChildViews(context);

        // 获取属性
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.TitleBar);
        // Each index is a position in the Styleable.TitleBar array. Defaults are dp values
        // converted with the current density, e.g. 48dp at density 3.0 gives 144px.
        iconWidth = ta.getDimensionPixelSize(3, dpToPx(48));
        buttonHeight = ta.getDimensionPixelSize(0, dpToPx(48));
        // Like the other size defaults, this one is converted from dp.
        buttonTextSize = ta.getDimensionPixelSize(2, dpToPx(14));
        // May be null when the attribute is unset; createTextButton then keeps the Button's own
        // text colour.
        buttonTextColor = ta.getColorStateList(1);
        titleTextSize = ta.getDimensionPixelSize(7, dpToPx(18));
        mTitleTextColor = ta.getColor(6, 0xffffffff);
        leftButtonId = ta.getResourceId(4, -1);
        String title = ta.getString(5);

        // The array is recycled before any view is built, so everything needed later is first
        // copied into fields.
        ta.recycle();

        if (leftButtonId != -1) {
            AlphaImageButton leftBtn = addLeftImageButton(leftButtonId);
            leftBtn.setOnClickListener(defaultClickListener);
        }
        // A missing or empty title attribute creates no title view at all.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    /**
     * Adds the children in a fixed order: left, title, right, divider. onMeasure and onLayout
     * reach them through fields, not by index. Clip-to-padding is turned off so children may draw
     * into the padding area.
     */
    private void initChildViews(Context context) {
        setClipToPadding(false);

        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(leftLayout);

        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        addView(titleLayout);

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(rightLayout);

        divider = new View(context);
        divider.setBackgroundColor(0xffeeeeee);
        // One pixel tall as a LayoutParams height, while onLayout gives it a 1dp band when it is
        // shown.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        addView(divider, layoutParams);
    }

    public TextView setTitle(@StringRes int res) {
        return setTitle(getResources().getString(res));
    }

    /**
     * Creates the title view on first use. Null or empty text sets it GONE rather than removing
     * it, so a later non-empty call shows it again.
     */
    public TextView setTitle(String text) {
        TextView textView = getTitleView();
        textView.setText(text);
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        return textView;
    }

    /**
     * Lazily builds the single title TextView, copying colour, size and gravity from the fields
     * when it is first built. Text wider than the limit set in onMeasure is cut in the middle with
     * an ellipsis.
     */
    private TextView getTitleView() {
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setSingleLine(true);
            mTitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            mTitleView.setTextColor(mTitleTextColor);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            LinearLayout.LayoutParams layoutParams = createTitleLayoutParams();
            titleLayout.addView(mTitleView, layoutParams);
        }
        return mTitleView;
    }

    private LinearLayout.LayoutParams createTitleLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (this.centerTitle) {
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
        } else {
            // Start gravity inside the vertical title column applies only when the title is not
            // centred.
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        return layoutParams;
    }

    @NonNull
    public Button addRightTextButton(String text) {
        Button btn = createTextButton(text);
        LinearLayout.LayoutParams layoutParams = createButtonLayoutParams();
        addRightView(btn, layoutParams);
        return btn;
    }

    /**
     * Resolves the string and goes through addRightTextButtonWithText, which builds the button the
     * same way as addRightTextButton(String).
     */
    public Button addRightTextButton(@StringRes int resId) {
        return addRightTextButtonWithText(getResources().getString(resId));
    }

    @NonNull
    public Button addRightTextButtonWithText(String text) {
        Button btn = createTextButton(text);
        LinearLayout.LayoutParams layoutParams = createButtonLayoutParams();
        addRightView(btn, layoutParams);
        return btn;
    }

    public AlphaImageButton addRightImageButton(@DrawableRes int iconRes) {
        AlphaImageButton imageButton = createImageButton(iconRes);
        LinearLayout.LayoutParams layoutParams = createIconLayoutParams();
        addRightView(imageButton, layoutParams);
        return imageButton;
    }

    /**
     * Icon buttons get a fixed iconWidth by buttonHeight slot. Left views are appended, so they
     * read left to right in call order.
     */
    public AlphaImageButton addLeftImageButton(@DrawableRes int iconRes) {
        AlphaImageButton imageButton = createImageButton(iconRes);
        LinearLayout.LayoutParams layoutParams = createIconLayoutParams();
        addLeftView(imageButton, layoutParams);
        return imageButton;
    }

    private Button createTextButton(String text) {
        //左右面包了按钮默认最小宽度,这里去除掉
        Button btn = new Button(getContext());
        // Resource 0 clears the Button's default background.
        btn.setBackgroundResource(0);
        // TextView.setMinWidth/setMinHeight and View.setMinimumWidth/setMinimumHeight are separate
        // limits, so both pairs are zeroed.
        btn.setMinWidth(0);
        btn.setMinHeight(0);
        btn.setMinimumWidth(0);
        btn.setMinimumHeight(0);
        if (buttonTextColor != null) {
            btn.setTextColor(buttonTextColor);
        }
        // Size is given in pixels because buttonTextSize was already converted from dp.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
        btn.setGravity(Gravity.CENTER);
        btn.setText(text);
        return btn;
    }

    private AlphaImageButton createImageButton(@DrawableRes int iconRes) {
        AlphaImageButton imageButton = new AlphaImageButton(getContext());
        imageButton.setImageResource(iconRes);
        // Fully transparent background, so only the icon shows.
        imageButton.setBackgroundColor(0x00000000);
        return imageButton;
    }

    private LinearLayout.LayoutParams createButtonLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        return layoutParams;
    }

    private LinearLayout.LayoutParams createIconLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconWidth, buttonHeight);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        return layoutParams;
    }

    public void addLeftView(View view, LinearLayout.LayoutParams layoutParams) {
        leftLayout.addView(view, layoutParams);
    }

    /**
     * Inserts at index 0, so each new right view lands to the left of those already there; the
     * first one added stays against the right edge.
     */
    public void addRightView(View view, LinearLayout.LayoutParams layoutParams) {
        rightLayout.addView(view, 0, layoutParams);
    }

    /**
     * Has an effect only once the title view exists, i.e. after a non-empty setTitle or title
     * attribute; before that the listener is dropped.
     */
    public void setTitleClickListener(OnClickListener clickListener) {
        if (mTitleView != null) {
            mTitleView.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置返回事件
     */
    public void setBackClickListener(OnClickListener clickListener) {
        this.backClickListener = clickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height, the bar asks for 56dp plus vertical padding and passes it to
        // its children as an AT_MOST limit, e.g. density 3.0 and no padding gives 168px.
        int parentHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            parentHeight = dpToPx(56) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);
        } else {
            parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        }

        //获取宽度
        int parentWidth;
        // Without an exact width, the screen width stands in for the bar's width when the title is
        // limited.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            parentWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        } else {
            parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        }

        // The side groups are measured first because the title's width limit is derived from them.
        measureChild(leftLayout, widthMeasureSpec, heightMeasureSpec);
        measureChild(rightLayout, widthMeasureSpec, heightMeasureSpec);

        int leftWidth = leftLayout.getMeasuredWidth();
        int rightWidth = rightLayout.getMeasuredWidth();

        int paddingLR = getPaddingLeft() + getPaddingRight();
        // A centred title must clear the wider side on both sides, so twice that side's width is
        // subtracted. Example: width 1080, left 144, right 96 and no padding give a title limit of
        // 1080 - 288 = 792px. Otherwise each side is subtracted once: 1080 - 144 - 96 = 840px.
        if (centerTitle) {
            int titleWidthMeasureSpec;
            if (leftWidth > rightWidth) {
                 titleWidthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth - 2 * leftWidth - paddingLR, MeasureSpec.AT_MOST);
            } else {

                 titleWidthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth - 2 * rightWidth - paddingLR, MeasureSpec.AT_MOST);
            }
            measureChild(titleLayout, titleWidthMeasureSpec, heightMeasureSpec);
        } else {
            int titleWidthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth - leftWidth - rightWidth - paddingLR, MeasureSpec.AT_MOST);
            measureChild(titleLayout, titleWidthMeasureSpec, heightMeasureSpec);
        }

        if (showDivider) {
            parentHeight = parentHeight + dpToPx(1);
        }

        // The divider band and, when immersive, the status bar height go on top of the content
        // height, e.g. 168 + 3 + statusBarHeight at density 3.0.
        int measureHeight = parentHeight;
        if (isImmersive()) {
            measureHeight += statusBarHeight;
        }
        // The width comes from the size the incoming spec carries, not from parentWidth.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int lLeft, int lTop, int rRight, int rBottom) {
        // Content box inside the padding, in the view's own coordinates. When immersive, the top
        // edge moves down by the status bar height so the children sit below it.
        int left = getPaddingLeft();
        int right = (rRight - lLeft) - getPaddingRight();
        int top = getPaddingTop();
        int bottom = (rBottom - lTop) - getPaddingBottom();
        if (isImmersive()) {
            top += statusBarHeight;
        }

        int height = bottom - top;

        int childHeight = this.leftLayout.getMeasuredHeight();
        int width = leftLayout.getMeasuredWidth();
        // Each slot is centred vertically in the remaining height, e.g. height 168 and child 144
        // give childTop = top + 12.
        int childTop = top + (height - childHeight) / 2;
        this.leftLayout.layout(left, childTop, left + width, childTop + childHeight);

        childHeight = this.rightLayout.getMeasuredHeight();
        width = rightLayout.getMeasuredWidth();
        childTop = top + (height - childHeight) / 2;
        this.rightLayout.layout(right - width, childTop, right, childTop + childHeight);

        childHeight = this.titleLayout.getMeasuredHeight();
        width = this.titleLayout.getMeasuredWidth();
        childTop = top + (height - childHeight) / 2;

        int titleLeft;
        int titleRight;
        if (centerTitle) {
            // Centring uses the full bar width, e.g. bar 1080 and title 300 place it from 390 to
            // 690. Otherwise the title starts at the left group's right edge.
            titleLeft = (rRight - lLeft - width) / 2;
            titleRight = titleLeft + width;
        } else {
            titleLeft = this.leftLayout.getRight();
            titleRight = titleLeft + width;
        }
        this.titleLayout.layout(titleLeft, childTop, titleRight, childTop + childHeight);

        if (showDivider) {
            // The divider takes the last 1dp across the full width, inside the extra height that
            // onMeasure added.
            divider.layout(0, rBottom - lTop - dpToPx(1), rRight - lLeft, rBottom - lTop);
        }
    }

    /**
     * Adds 0.5 before truncating so the result rounds to nearest, e.g. 14dp at density 2.625 is
     * 36.75, giving 37px.
     */
    private int dpToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // 布局是否延伸到状态栏下方
    private boolean isImmersive() {
        // True only when both LAYOUT_STABLE and LAYOUT_FULLSCREEN are set on the Activity's decor
        // view on API 16 and up; any other Context gives false.
        return Build.VERSION.SDK_INT >= 16
                && getContext() instanceof Activity
                && (((Activity) getContext()).getWindow().getDecorView().getWindowSystemUiVisibility()
                & (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN))
                == (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void initStatusBarHeight() {
        // The platform status_bar_height resource is only probed for existence. When it is found,
        // the height used is the app's spacing_20 dimension in pixels; otherwise it stays 0.
        int statusBarHeightResId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightResId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelOffset(R.dimen.spacing_20);
        } else {
            statusBarHeight = 0;
        }
    }

    /**
     * Exposes the right group so callers can add or remove views directly; the insert-at-front
     * order of addRightView does not apply to such additions.
     */
    public LinearLayout getRightLayout() {
        return rightLayout;
    }
}
