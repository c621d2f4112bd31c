/*
 * A custom ViewGroup title bar holding left, center and right LinearLayouts and a one-pixel
 * divider, all created in the constructor before the styled attributes are read. Attributes set
 * button size, title size and color, an optional back-button drawable and an initial title; the
 * title TextView is created lazily in the center layout. onMeasure sizes the side layouts first
 * and limits the center width from them. onLayout centers each child vertically, pins the sides to
 * the padding edges, and either centers the title across the full width or places it right after
 * the left layout. Extra top space is added when the activity window requests a stable fullscreen
 * layout.
 */
package com.pingan.eauthsdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.resources.R;

public class TitleBar extends ViewGroup {
    /**
     * Only this initializer sets it; it decides the title gravity and both the center measuring
     * and its placement.
     */
    private boolean centerTitle = true;      // 标题是否居中
    /**
     * While false the divider child is still added, but it is never laid out and no height is
     * reserved for it.
     */
    private boolean showDivider = false;
    private int      buttonWidth;
    private int      buttonHeight;
    private int      buttonTextSize;
    private ColorStateList buttonTextColor;
    private int      titleTextSize;
    private int      mTitleTextColor;        // 标题文字颜色
    /**
     * -1 means no back button is created.
     */
    private int      backImageRes = -1;
    /**
     * Added to measured height and layout top only while isImmersive is true; fixed once in the
     * constructor.
     */
    private int immersiveOffset;         // Status bar offset

    /**
     * Optional custom back handler; while null, defaultBackClickListener finishes the hosting
     * Activity instead.
     */
    private View.OnClickListener backClickListener;
    private AlphaImageButton backButton;
    private LinearLayout      leftLayout;
    private LinearLayout      centerLayout;
    private LinearLayout      rightLayout;
    private View              dividerView;
    private TextView          mTitleView;         // 标题


    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The child layouts must exist before the attributes are applied, because createBackButton
        // and setTitleText add views into leftLayout and centerLayout.
        initStatusBarHeight();
        initChildLayouts(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);

        // 默认按钮宽度48dp，高度48dp
        buttonWidth = typedArray.getDimensionPixelSize(R.styleable.TitleBar_buttonWidth, dpToPx(48));
        buttonHeight = typedArray.getDimensionPixelSize(R.styleable.TitleBar_buttonHeight, dpToPx(48));
        // The default 14 is taken as raw pixels, unlike the dp-converted defaults around it.
        buttonTextSize = typedArray.getDimensionPixelSize(R.styleable.TitleBar_buttonTextSize, 14);
        buttonTextColor = typedArray.getColorStateList(R.styleable.TitleBar_buttonTextColorStateList);

        // 默认标题字体大小18dp，颜色白色
        titleTextSize = typedArray.getDimensionPixelSize(R.styleable.TitleBar_titleTextSize, dpToPx(18));
        mTitleTextColor = typedArray.getColor(R.styleable.TitleBar_titleTextColor, Color.WHITE);
        backImageRes = typedArray.getResourceId(R.styleable.TitleBar_leftBackImageRes, -1);

        // 标题
        String titleText = typedArray.getString(R.styleable.TitleBar_titleText);
        // The title string has already been read, since the TypedArray must not be used after
        // recycle.
        typedArray.recycle();


        if (backImageRes != -1) {
            backButton = createBackButton(backImageRes);
            // defaultBackClickListener is a field initializer, so it is already set when this body
            // runs; it checks backClickListener at click time, so setBackClickListener also works
            // after construction.
            backButton.setOnClickListener(defaultBackClickListener);
        }

        if (!TextUtils.isEmpty(titleText)) {
            setTitleText(titleText);
        }
    }

    public AlphaImageButton getBackButton() {
        return backButton;
    }

    private void initChildLayouts(Context context) {
        // Child order is left, center, right, divider; the divider gets full width and 1px height
        // params.
        setClipToPadding(false);

        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(leftLayout);

        centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        addView(centerLayout);

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(rightLayout);

        dividerView = new View(context);
        dividerView.setBackgroundColor(0xffeeeeee);
        ViewGroup.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        addView(dividerView, lp);
    }

    /**
     * 设置标题文字
     *
     * @param titleText 标题文字
     * @return 标题
     */
    public TextView setTitleText(String titleText) {
        // Creates the title view on first use; null or empty text hides it with GONE so it takes
        // no space, and any other text shows it.
        TextView titleView = getTitleView();
        titleView.setText(titleText);
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
        }
        return titleView;
    }

    private TextView getTitleView() {
        if (mTitleView == null) {
            // Color and size are applied once, at creation; COMPLEX_UNIT_PX is used because
            // titleTextSize is already in pixels.
            mTitleView = new TextView(getContext());
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setSingleLine(true);
            mTitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            mTitleView.setTextColor(mTitleTextColor);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            LinearLayout.LayoutParams lp = createTitleLayoutParams();
            centerLayout.addView(mTitleView, lp);
        }
        return mTitleView;
    }

    private LinearLayout.LayoutParams createTitleLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A centered title is only vertically centered inside its line; horizontal centering comes
        // from onLayout placing the whole center layout.
        if (centerTitle) {
            lp.gravity = Gravity.CENTER_VERTICAL;
        } else {
            lp.gravity = android.view.Gravity.START | Gravity.CENTER_VERTICAL;
        }
        return lp;
    }

    public AlphaImageButton createBackButton(@DrawableRes int resId) {
        // Each call adds another transparent button of buttonWidth by buttonHeight to the end of
        // the left layout.
        AlphaImageButton button = newImageButton(resId);
        LinearLayout.LayoutParams lp = createButtonLayoutParams();
        addLeftView(button, lp);
        return button;
    }

    // 以下私有方法为createBackButton方法服务

    private AlphaImageButton newImageButton(int resId) {
        AlphaImageButton button = new AlphaImageButton(getContext());
        button.setImageResource(resId);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    private LinearLayout.LayoutParams createButtonLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        lp.gravity = Gravity.CENTER_VERTICAL;
        return lp;
    }

    public void addLeftView(@NonNull View view, LinearLayout.LayoutParams layoutParams) {
        leftLayout.addView(view, layoutParams);
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        // Has effect only after setTitleText has run at least once; earlier calls are dropped
        // without error.
        if(mTitleView != null) {
            mTitleView.setOnClickListener(listener);
        }
    }

    public void setBackClickListener(View.OnClickListener listener) {
        this.backClickListener = listener;
    }

    private View.OnClickListener defaultBackClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (backClickListener != null) {
                backClickListener.onClick(v);
            } else {
                // Without a custom listener, the button finishes only an Activity context; any
                // other context makes the click do nothing.
                if (getContext() != null
                        && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // A non-exact height becomes 56dp plus vertical padding, and children are measured at most
        // that. Example: at density 3 it is 168px plus padding.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            parentHeight = dpToPx(56) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);
        }

        int parentWidth;
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            // For a non-exact width, the screen width is used only to size the center layout;
            // setMeasuredDimension still reports the spec's size.
            parentWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        } else {
            parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        }

        measureChild(leftLayout, widthMeasureSpec, heightMeasureSpec);
        measureChild(rightLayout, widthMeasureSpec, heightMeasureSpec);
        int leftWidth = leftLayout.getMeasuredWidth();
        int rightWidth = rightLayout.getMeasuredWidth();

        int paddingWidth = getPaddingLeft() + getPaddingRight();

        int centerMeasureWidthSpec;
        if (centerTitle) {
            // A centered title reserves twice the wider side so it can stay centered without
            // overlapping. Example: width 1080, left 144, right 0, no padding leaves at most
            // 792px.
            if (leftWidth > rightWidth) {
                centerMeasureWidthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth - leftWidth * 2 - paddingWidth, MeasureSpec.AT_MOST);
            } else {
                centerMeasureWidthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth - rightWidth * 2 - paddingWidth, MeasureSpec.AT_MOST);
            }
            measureChild(centerLayout, centerMeasureWidthSpec, heightMeasureSpec);
        } else {
            // A start-aligned title gets only the room between the two side layouts.
            centerMeasureWidthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth - leftWidth - rightWidth - paddingWidth, MeasureSpec.AT_MOST);
            measureChild(centerLayout, centerMeasureWidthSpec, heightMeasureSpec);
        }

        // Height grows by 1dp for the divider and by the offset in immersive mode, after the
        // children were measured against the smaller height.
        if (showDivider) {
            parentHeight += dpToPx(1);
        }
        if (isImmersive()) {
            parentHeight += immersiveOffset;
        }

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), parentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view, so r - l is its own width.
        int curLeft = getPaddingLeft(), curRight = r - l - getPaddingRight();
        int curTop = getPaddingTop(), curBottom = b - t - getPaddingBottom();

        if (isImmersive()) {
            // In immersive mode the usable area starts below the offset, so children are centered
            // in the space that remains.
            curTop += immersiveOffset;
        }

        int childHeight = leftLayout.getMeasuredHeight();
        int childWidth = leftLayout.getMeasuredWidth();
        // Vertical centering: with curTop 0, curBottom 168 and a child 144 high, the top is 12.
        int actualTop = (curBottom - curTop - childHeight) / 2 + curTop;
        leftLayout.layout(curLeft, actualTop, curLeft + childWidth, actualTop + childHeight);


        childHeight = rightLayout.getMeasuredHeight();
        childWidth = rightLayout.getMeasuredWidth();
        actualTop = (curBottom - curTop - childHeight) / 2 + curTop;
        // The right layout ends flush with the right padding edge.
        rightLayout.layout(curRight - childWidth, actualTop, curRight, actualTop + childHeight);


        childHeight = centerLayout.getMeasuredHeight();
        childWidth = centerLayout.getMeasuredWidth();
        actualTop = (curBottom - curTop - childHeight) / 2 + curTop;

        int actualStart, actualEnd;
        if (centerTitle) {
            // Centering uses the full width and ignores padding. Example: width 1080 and a title
            // 300 wide give a start of 390.
            actualStart = (r - l - childWidth) / 2;
            actualEnd = actualStart + childWidth;
        } else {
            // A start-aligned title begins exactly at the left layout's right edge.
            actualStart = leftLayout.getRight();
            actualEnd = actualStart + childWidth;
        }

        centerLayout.layout(actualStart, actualTop, actualEnd, actualTop + childHeight);

        if (showDivider) {
            // The divider spans the full width along the very bottom, ignoring padding.
            dividerView.layout(0, b - t - dpToPx(1), r - l, b - t);
        }
    }

    private int dpToPx(float dp) {
        // Rounds half up, e.g. 18dp at density 2.75 is 49.5 + 0.5, which gives 50px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public LinearLayout getLeftLayout() {
        return leftLayout;
    }

    public LinearLayout getCenterLayout() {
        return centerLayout;
    }

    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    /**
     * 判断当前是否是沉浸模式
     *
     * @return boolean
     */
    private boolean isImmersive() {
        // True only on API 16 or later with an Activity context whose decor view reports both
        // LAYOUT_STABLE and LAYOUT_FULLSCREEN; either flag alone gives false. It is checked again
        // on every measure and layout.
        if (Build.VERSION.SDK_INT >= 16 && (getContext() instanceof Activity)) {
            Activity activity = (Activity) getContext();
            int systemUiVisibility = activity.getWindow().getDecorView().getWindowSystemUiVisibility();
            return ((systemUiVisibility & (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN))
                    == (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN));
        }
        return false;
    }

    private void initStatusBarHeight() {
        // Only checks that the system defines status_bar_height. The offset comes from the
        // project's spacing_20 dimension when it does, and is 0 otherwise.
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            immersiveOffset = getResources().getDimensionPixelOffset(
                    R.dimen.spacing_20);
        } else {
            immersiveOffset = 0;
        }
    }
}
