/*
 * A vertical LinearLayout that moves its single EditText child into an inner FrameLayout and, when
 * enabled, adds a checkable eye button there that switches the field between masked and plain
 * text. Attributes give the button drawable, a scale and the enable flag, with a bundled drawable
 * as fallback. The button is created lazily by updatePasswordToggleView, which runs when the
 * EditText arrives and on every measure; taps go through passwordVisibilityToggleRequested, which
 * flips the transformation and the mPasswordToggledVisible flag. That flag is saved and restored
 * with the view state.
 */
package com.dalretix.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.CheckableImageButton;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.ViewCompat;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalretix.loantoc.truck.R;

public class DrawableTextInputLayout extends LinearLayout {

    /**
     * Holds the EditText and the toggle button drawn over it; it is added before any XML child, so
     * it is the first child of this layout.
     */
    private final FrameLayout mInputFrame;
    private EditText mEditText;
    /**
     * True while the toggle has unmasked the text; it keeps the button showing after the password
     * transformation is removed.
     */
    private boolean mPasswordToggledVisible;

    // 密码按钮
    private Drawable mPasswordToggleDrawable;
    private boolean mPasswordToggleEnabled;
    private CheckableImageButton passwordToggleView;
    private float passwordToggleScale;

    public DrawableTextInputLayout(@NonNull Context context) {
        this(context, null);
    }

    public DrawableTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Lets this layout reflect the focus and pressed states of its children.
        setAddStatesFromChildren(true);

        // 输入框容器
        mInputFrame = new FrameLayout(context);
        mInputFrame.setAddStatesFromChildren(true);
        addView(mInputFrame);

        //attributeset
        TypedArray at = getResources().obtainAttributes(attrs, com.dalretix.android.R.styleable.DrawableTextInputLayout);
        // Attributes are read by index, 0 the drawable, 1 the scale and 2 the enable flag, so
        // these indices must match the declared order of the styleable.
        this.mPasswordToggleDrawable = at.getDrawable(0);
        this.mPasswordToggleEnabled = at.getBoolean(2, false);
        this.passwordToggleScale = at.getFloat(1, 1f);
        at.recycle();

        if (mPasswordToggleDrawable == null) {
            mPasswordToggleDrawable = ContextCompat.getDrawable(context, R.drawable.btn_passwrod_eyes);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(params);
            // Clears any vertical gravity and centres the EditText vertically in the frame,
            // keeping its horizontal gravity.
            flp.gravity = (flp.gravity & ~Gravity.VERTICAL_GRAVITY_MASK) | Gravity.CENTER_VERTICAL;
            mInputFrame.addView(child, flp);
            // The frame takes the EditText's layout params, so it fills the slot the EditText
            // would have had in this layout.
            mInputFrame.setLayoutParams(params);
            // A second EditText child makes setEditText throw.
            setEditText((EditText) child);
        } else {
            // Carry on adding the View...
            super.addView(child, index, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Refreshing before measuring means a transformation set on the EditText after inflation
        // is picked up on the next layout pass.
        updatePasswordToggleView();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setEditText(EditText editText) {
        if (mEditText != null) {
            throw new IllegalArgumentException("We already have an EditText, can only have one");
        }
        mEditText = editText;
        updatePasswordToggleView();
    }

    private void updatePasswordToggleView() {
        if (mEditText == null) {
            return;
        }
        if (shouldShowPasswordIcon()) {
            // Inflated once and reused; added to the frame after the EditText, so it draws on top.
            // Clicks toggle without skipping animations.
            if (passwordToggleView == null) {
                passwordToggleView = (CheckableImageButton) LayoutInflater.from(getContext())
                        .inflate(R.layout.widget_text_input_password_icon, mInputFrame, false);
                passwordToggleView.setImageDrawable(mPasswordToggleDrawable);
                passwordToggleView.setScaleX(passwordToggleScale);
                passwordToggleView.setScaleY(passwordToggleScale);
                mInputFrame.addView(passwordToggleView);
                passwordToggleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        passwordVisibilityToggleRequested(false);
                    }
                });
            }
            if (mEditText != null && ViewCompat.getMinimumHeight(mEditText) <= 0) {
                // We should make sure that the EditText has the same min-height as the password
                // toggle view. This ensure focus works properly, and there is no visual jump
                // if the password toggle is enabled/disabled.
                mEditText.setMinimumHeight(ViewCompat.getMinimumHeight(passwordToggleView));
            }

            passwordToggleView.setVisibility(VISIBLE);
            passwordToggleView.setChecked(mPasswordToggledVisible);
            // Copies the EditText's left, top and bottom padding and sets no right padding.
            passwordToggleView.setPadding(mEditText.getPaddingLeft(), mEditText.getPaddingTop(), 0, mEditText.getPaddingBottom());
            if (passwordToggleScale >= 0 && passwordToggleScale != 1) {
                Log.e("123", "updatePasswordToggleView: intrinsicHeight = " + mPasswordToggleDrawable.getIntrinsicHeight() +
                        ", intrinsicWidth = " + mPasswordToggleDrawable.getIntrinsicWidth() + ", oldWidth = " + passwordToggleView.getMeasuredWidth() + ", oldHeight = " + passwordToggleView.getMeasuredHeight());

            }
        } else {
            // Hidden rather than removed, so it can be shown again without inflating.
            if (passwordToggleView != null && passwordToggleView.getVisibility() == VISIBLE) {
                passwordToggleView.setVisibility(View.GONE);
            }
        }
    }

    private void passwordVisibilityToggleRequested(boolean shouldSkipAnimations) {
        // Does nothing when the toggle is disabled; otherwise the EditText's transformation and
        // the flag flip together.
        if (mPasswordToggleEnabled) {
            // Store the current cursor position
            final int selection = mEditText.getSelectionEnd();

            if (hasPasswordTransformation()) {
                mEditText.setTransformationMethod(null);
                mPasswordToggledVisible = true;
            } else {
                mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mPasswordToggledVisible = false;
            }

            passwordToggleView.setChecked(mPasswordToggledVisible);
            // Skipping jumps the button drawable straight to its checked state, as used on
            // restore.
            if (shouldSkipAnimations) {
                passwordToggleView.jumpDrawablesToCurrentState();
            }

            // And restore the cursor position
            mEditText.setSelection(selection);
        }
    }

    private boolean shouldShowPasswordIcon() {
        // Shown only when enabled and the field is masked or was unmasked by the toggle; a plain
        // field that was never masked shows no button.
        return mPasswordToggleEnabled && (hasPasswordTransformation() || mPasswordToggledVisible);
    }

    private boolean hasPasswordTransformation() {
        return mEditText != null
                && mEditText.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.isPasswordToggledVisible = mPasswordToggledVisible;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Restoring calls the toggle once, which unmasks the text only if the field is masked at
        // that moment; with the toggle disabled nothing changes.
        if (ss.isPasswordToggledVisible) {
            passwordVisibilityToggleRequested(true);
        }
        requestLayout();
    }

    static class SavedState extends AbsSavedState {
        boolean isPasswordToggledVisible;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            // Reads the flag as an int in the same position writeToParcel wrote it, 1 meaning
            // visible.
            isPasswordToggledVisible = source.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(isPasswordToggledVisible ? 1 : 0);
        }

        /**
         * The ClassLoaderCreator lets the superclass state be unparcelled with the given loader;
         * the plain variant passes null.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new ClassLoaderCreator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                        return new SavedState(source, loader);
                    }

                    @Override
                    public SavedState createFromParcel(Parcel source) {
                        return new SavedState(source, null);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

}
