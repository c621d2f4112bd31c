/*
 * A title bar ViewGroup that holds three LinearLayouts, for left buttons, the title and right
 * buttons, plus a divider view. The constructor reads a status-bar height, builds the containers
 * and reads button size and title style from styled attributes. It then adds a back button if an
 * icon was given, always adds a customer-service button on the right, and sets the title.
 * onMeasure fits the title container into the width the side containers leave. onLayout centres
 * each container vertically, below a status-bar inset when the host window is laid out immersive.
 */
package com.dalretix.android.module.fregithageloan.view;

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

import com.dalretix.android.res.Styleable;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.activity.FreightCustSerActivity;
import com.dalretix.android.widget.alpha.AlphaImageButton;
import com.dalretix.loantoc.truck.R;

/**
 * 自定义标题栏
 */

public class TitleBar extends ViewGroup {
    /**
     * 是否居中标题
     */
    private boolean centerTitle = true;
    /**
     * 是否显示分割线，默认false
     */
    private boolean showDivider = false;
    /**
     * 返回按钮图标资源id
     */
    private int backIconRes = -1;
    /**
     * 左边容器
     */
    private LinearLayout leftLayout;
    /**
     * 中间容器
     */
    private LinearLayout centerLayout;
    /**
     * 右边容器
     */
    private LinearLayout rightLayout;
    /**
     * 分割线
     */
    private View divider;
    /**
     * 状态栏高度
     */
    private int statusBarHeight;
    /**
     * 标题控件
     */
    private TextView mTitleView;
    /**
     * Read on every back click rather than at construction, so setBackClickListener works even
     * after the back button exists.
     */
    private View.OnClickListener backClickListener;
    /**
     * Attached only to the back button made in the constructor; without a custom listener, it
     * finishes the host Activity when the context is one.
     */
    private View.OnClickListener defaultBackListener = new OnClickListener()

    {
        @Override
        public void onClick(View v) {
            // 回调用户自定义点击事件
            if (backClickListener != null) {
                backClickListener.onClick(v);
            } else {
                // 处理默认事件
                if (getContext() != null && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        }
    };
    /**
     * 客服点击事件
     */
    private OnClickListener serviceClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The context is cast without a check, so this click needs the bar to be created with
            // an Activity context.
            ActivityNavigator.startActivityAnimatedClass((Activity) getContext(), FreightCustSerActivity.class);
        }
    };
    private int buttonWidth;
    private int buttonHeight;
    private int iconPadding;
    private ColorStateList iconTint;
    private int titleTextSize;
    private int mTitleTextColor;

    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the attributes must be read before any button or title is created, since
     * createButtonParams and getTitleView use the sizes and colour stored here.
     */
    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 状态栏
        initStatusBarHeight();
        // 创建子布局
        initChildViews(context);
        // 默认样式
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.TitleBar);
        // Attributes are read by index into Styleable.TitleBar, and missing ones fall back to the
        // defaults given here; for example, 48dp at density 3 gives 144-pixel buttons.
        buttonWidth = a.getDimensionPixelSize(3, //
                dpToPx(48));
        buttonHeight = a.getDimensionPixelSize(0, //
                dpToPx(48));
        // This default of 14 is in pixels, not dp.
        iconPadding = a.getDimensionPixelSize(2, 14);
        iconTint = a.getColorStateList(1);
        titleTextSize = a.getDimensionPixelSize(7, dpToPx(18));
        mTitleTextColor = a.getColor(6, Color.WHITE);
        // -1 means no back icon was given, so no back button is added.
        backIconRes = a.getResourceId(4, -1);
        String titleStr = a.getString(5);
        // The TypedArray is recycled only after every value has been copied into fields; it must
        // not be read afterwards.
        a.recycle();
        // 动态添加返回按钮
        if (backIconRes != -1)

        {
            // addLeftButton returns the new button, so the default back listener goes straight
            // onto it.
            addLeftButton(backIconRes).setOnClickListener(defaultBackListener);
        }
        // 动态添加客服按钮
        addRightButton(R.mipmap.fre_custmer_service).setOnClickListener(serviceClickListener);
        // 动态添加标题
        if (!TextUtils.isEmpty(titleStr))

        {
            // Only a non-empty title creates the title view; otherwise it is created on the first
            // setTitle call.
            setTitle(titleStr);
        }
    }

    /**
     * 添加子布局
     */
    private void initChildViews(Context context) {
        // 测量时将布局放到PaddingBox
        setClipToPadding(false);
        // 左布局
        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Children are added in the order left, centre, right, divider, which sets their drawing
        // order; measuring and layout refer to them by field, not by index.
        addView(leftLayout);
        // 中间标题布局
        centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        addView(centerLayout);
        // 右布局
        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(rightLayout);
        // 底部分割线
        divider = new View(context);
        // 默认颜色
        divider.setBackgroundColor(0xffeeeeee);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        addView(divider, params);
    }

    /**
     * 设置标题。
     *
     * @param title 标题
     */
    public TextView setTitle(String title) {
        TextView titleView = getTitleView();
        titleView.setText(title);
        // A null or empty title sets GONE, so the title takes no space in the centre container.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);// 隐藏
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        return titleView;
    }

    /**
     * @return 标题控件对象
     */
    private TextView getTitleView() {
        // The title is created on first use, with the colour and size read in the constructor.
        // Until then mTitleView is null and setTitleClickListener has no effect.
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setSingleLine(true);
            // Long titles keep their start and end and lose characters in the middle.
            mTitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            mTitleView.setTextColor(mTitleTextColor);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            LinearLayout.LayoutParams params = createTitleParams();
            centerLayout.addView(mTitleView, params);
        }
        return mTitleView;
    }

    /**
     * @return 布局参数
     */
    private LinearLayout.LayoutParams createTitleParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // centerTitle is read once, when the title view is created, to set its gravity inside the
        // centre container.
        if (centerTitle)

        {
            params.gravity = Gravity.CENTER_VERTICAL;
        } else

        {
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }
        return params;
    }

    /**
     * @param iconRes 图标资源id
     * @return 右边按钮
     */
    public AlphaImageButton addRightButton(@DrawableRes int iconRes) {
        // The button has a transparent background and the fixed size from createButtonParams.
        AlphaImageButton imageButton = createButton(iconRes);
        LinearLayout.LayoutParams params = createButtonParams();
        // 添加到右边
        addRightView(imageButton, params);
        return imageButton;
    }

    /**
     * @param iconRes 图标资源id
     * @return 左边按钮
     */
    public AlphaImageButton addLeftButton(@DrawableRes int iconRes) {
        AlphaImageButton imageButton = createButton(iconRes);
        LinearLayout.LayoutParams params = createButtonParams();
        // 添加到左边
        addLeftView(imageButton, params);
        return imageButton;
    }

    private AlphaImageButton createButton(int iconRes) {
        AlphaImageButton imageButton = new AlphaImageButton(getContext());
        imageButton.setImageResource(iconRes);
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        return imageButton;
    }

    private LinearLayout.LayoutParams createButtonParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
    }

    /**
     * 添加左边视图
     *
     * @param view   视图
     * @param params 布局参数
     */
    public void addLeftView(View view, LinearLayout.LayoutParams params) {
        leftLayout.addView(view, params);
    }

    /**
     * 添加右边视图
     *
     * @param view   视图
     * @param params 布局参数
     */
    public void addRightView(View view, LinearLayout.LayoutParams params) {
        // Each right view is inserted at index 0, so later ones appear to the left of earlier ones
        // and the customer-service button added in the constructor stays rightmost.
        rightLayout.addView(view, 0, params);
    }

    /**
     * 设置标题点击事件
     */
    public void setTitleClickListener(OnClickListener listener) {
        if (mTitleView != null) {
            mTitleView.setOnClickListener(listener);
        }
    }

    /**
     * 监听返回点击事件
     */
    public void setBackClickListener(OnClickListener listener) {
        backClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize;
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        // Without an exact height, the bar asks for 56dp plus vertical padding; for example, at
        // density 2 with no padding that is 112 pixels, and this is also the height it reports.
        if (modeH != MeasureSpec.EXACTLY) {
            heightSize = dpToPx(56) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        } else {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        }
        int widthSize;
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        // Without an exact width, the screen width is used to size the title area, although the
        // measured width still comes from the spec's size.
        if (modeW != MeasureSpec.EXACTLY) {
            widthSize = getContext().getResources().getDisplayMetrics().widthPixels;
        } else {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        }

        // 左布局
        measureChild(leftLayout, widthMeasureSpec, heightMeasureSpec);
        // 右布局
        measureChild(rightLayout, widthMeasureSpec, heightMeasureSpec);
        // 中间布局
        int leftW = leftLayout.getMeasuredWidth();
        int rightW = rightLayout.getMeasuredWidth();
        int hPadding = getPaddingLeft() + getPaddingRight();
        if (centerTitle) {
            if (leftW > rightW) {// 跟左边宽度作参考
                // Subtracting twice the wider side keeps a centred title clear of both sides; for
                // example, 1080 wide with sides 144 and 288 and no padding gives 1080 - 576 = 504
                // as the limit.
                measureChild(centerLayout, MeasureSpec.makeMeasureSpec(widthSize - leftW * 2 - hPadding, MeasureSpec.AT_MOST), heightMeasureSpec);
            } else {// 跟右边边作参考
                measureChild(centerLayout, MeasureSpec.makeMeasureSpec(widthSize - rightW * 2 - hPadding, MeasureSpec.AT_MOST), heightMeasureSpec);
            }
        } else {// 左标题
            // A left-aligned title may use all the width between the two side containers.
            measureChild(centerLayout, MeasureSpec.makeMeasureSpec(widthSize - leftW - rightW - hPadding, MeasureSpec.AT_MOST), heightMeasureSpec);
        }
        // The divider and the status-bar inset are added on top of the bar's base height.
        if (showDivider) heightSize += dpToPx(1);
        if (isImmersive()) {// 沉浸式
            heightSize += statusBarHeight;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        if (isImmersive()) {// 沉浸式
            top += statusBarHeight;
        }
        // 左布局
        int leftOffsetH = (bottom - top - leftLayout.getMeasuredHeight()) / 2;
        leftLayout.layout(left, top + leftOffsetH, left + leftLayout.getMeasuredWidth(), top + leftOffsetH + leftLayout.getMeasuredHeight());
        // 右布局
        int rightOffsetH = (bottom - top - rightLayout.getMeasuredHeight()) / 2;
        rightLayout.layout(right - rightLayout.getMeasuredWidth(), top + rightOffsetH, right, top + rightOffsetH + rightLayout.getMeasuredHeight());
        // 中间布局
        int centerOffsetH = (bottom - top - centerLayout.getMeasuredHeight()) / 2;
        int centerTop = top + centerOffsetH;
        int centerBottom = top + centerOffsetH + centerLayout.getMeasuredHeight();
        int centerLeft;
        int centerRight;
        if (centerTitle) {// 居中标题
            // The title is centred on the bar's full width, padding included, not on the padded
            // area.
            centerLeft = (r - l - centerLayout.getMeasuredWidth()) / 2;// 易错：注意偏差
            centerRight = centerLeft + centerLayout.getMeasuredWidth();
        } else {// 左标题
            // A left-aligned title starts where the left container ends.
            centerLeft = leftLayout.getRight();
            centerRight = centerLeft + centerLayout.getMeasuredWidth();
        }
        centerLayout.layout(centerLeft, centerTop, centerRight, centerBottom);
        // 底部分隔线
        if (showDivider) divider.layout(0, b - t - dpToPx(1), r - l, b - t);
    }

    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel; for example, 18dp at density 2.625 is 47.25,
        // which becomes 47.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 是否启用了沉浸式
     */
    private boolean isImmersive() {
        // Immersive means the context is an Activity whose decor view has both LAYOUT_STABLE and
        // LAYOUT_FULLSCREEN set; only then is the status-bar inset reserved.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                getContext() instanceof Activity &&
                (((Activity) getContext()).getWindow().getDecorView().getWindowSystemUiVisibility() &
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)) == (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 初始化状态栏高度
     */
    private void initStatusBarHeight() {
        // 获取status_bar_height资源的ID
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        // The system resource only decides whether there is an inset at all; if the resource is
        // missing, the height stays 0 even in immersive mode.
        if (resourceId > 0) {
            // 使用固定尺寸作为状态栏高度
            statusBarHeight = getResources().getDimensionPixelOffset(R.dimen.spacing_20);
        } else
            statusBarHeight = 0;
    }

    /**
     * Views added straight into this container skip addRightView, so their position depends on the
     * index the caller uses.
     */
    public LinearLayout getRightLayout() {
        return rightLayout;
    }

}
