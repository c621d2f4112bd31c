/*
 * An AppCompatEditText that shows a delete icon at its right end while it has focus and holds
 * text, and empties itself when that icon is tapped. It listens to its own focus and text changes
 * to keep the icon in step and passes them on to optional callbacks set through its own setters.
 * needClearBtn turns off the icon logic, the tap clearing and the focus callback, while the
 * after-text callback always fires.
 */
package com.dalretix.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalretix.loantoc.truck.R;

/**
 * Class: 带清理功能的编辑框
 * 作用：清除
 */
public class ClearEditText extends AppCompatEditText implements
        TextWatcher, View.OnFocusChangeListener {

    private OnFocusChangeCallback onFocusListener;
    private OnAfterTextChangedListener onAfterTextChangedListener;
    private boolean needClearBtn = true;
    private boolean mHasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化控件
     */
    private void init() {
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.spacing_10));
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // Starts hidden; the icon appears only through focus or text changes.
        setClearIconVisible(false);
        // The view registers itself as its focus listener, so a separate setOnFocusChangeListener
        // call would replace this logic; setOnFocusListener is the hook for callers.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 点击清理按钮清空输入框内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && needClearBtn) {
            Drawable drawable2 = getCompoundDrawables()[2];
            if (drawable2 != null) {
                // The hit area runs from the left edge of the right compound area, which holds the
                // icon and its padding, to the inner edge of the right padding. Example: width
                // 300, right padding 10 and total right padding 50 accept x from 250 to 290.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still goes to the superclass, so normal touch handling runs after the clear.
        return super.onTouchEvent(event);
    }

    /**
     * 监听焦点的变化 当输入框有输入内容时显示清理按钮
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With needClearBtn off, focus changes also skip the external callback and leave mHasFocus
        // unchanged.
        if (needClearBtn) {
            mHasFocus = hasFocus;
            if (onFocusListener != null) {
                onFocusListener.onFocusChange(hasFocus);
            }
            if (hasFocus) {
                setClearIconVisible(getText().length() > 0);
            } else {
                setClearIconVisible(false);
            }
        }
    }

    /**
     * 设置清理按钮
     */
    public void setClearIconVisible(boolean visible) {
        // Replaces all four compound drawables, so any left, top or bottom drawable set on the
        // view is removed.
        int right = visible ? R.mipmap.ic_text_delete : 0;
        setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0);
    }

    // 接口回调部分
    //-------------------------------------------

    /**
     * 监听光标中输入内容的变化
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Ignored without focus, so text set on an unfocused field does not show the icon.
        if (mHasFocus && needClearBtn) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (onAfterTextChangedListener != null) {
            onAfterTextChangedListener.onAfterTextChanged(s);
        }
    }

    /**
     * 设置输入框是否需要显示清理按钮
     */
    public void setIsNeedClearBtn(boolean needClearBtn) {
        this.needClearBtn = needClearBtn;
    }

    /**
     * 设置输入框焦点变化监听事件
     */
    public void setOnFocusListener(OnFocusChangeCallback onFocusListener) {
        this.onFocusListener = onFocusListener;
    }

    /**
     * 文本更改后的回调
     */
    public void setOnAfterTextChangedListener(OnAfterTextChangedListener onAfterTextChangedListener) {
        this.onAfterTextChangedListener = onAfterTextChangedListener;
    }

    /**
     * 焦点变化的回调
     */
    public interface OnFocusChangeCallback {

        void onFocusChange(boolean hasFocus);
    }

    /**
     * 文本更改后的回调
     */
    public interface OnAfterTextChangedListener {

        void onAfterTextChanged(Editable s);
    }
}
