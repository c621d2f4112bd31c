// Stands in for Android-PickerView 4.x's builder.OptionsPickerBuilder (library not served).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;

/**
 * Collects the texts, colours and sizes of an options picker and builds it.
 */
public class OptionsPickerBuilder {
    private final PickerOptions o = new PickerOptions();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        o.context = context;
        o.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setSubmitText(String text) { o.textContentConfirm = text; return this; }
    public OptionsPickerBuilder setCancelText(String text) { o.textContentCancel = text; return this; }
    public OptionsPickerBuilder setTitleText(String text) { o.textContentTitle = text; return this; }
    public OptionsPickerBuilder setSubmitColor(int color) { o.textColorConfirm = color; return this; }
    public OptionsPickerBuilder setCancelColor(int color) { o.textColorCancel = color; return this; }
    public OptionsPickerBuilder setTitleColor(int color) { o.textColorTitle = color; return this; }
    public OptionsPickerBuilder setBgColor(int color) { o.bgColorWheel = color; return this; }
    public OptionsPickerBuilder setOutSideColor(int color) { o.outSideColor = color; return this; }
    public OptionsPickerBuilder setSubCalSize(int sp) { o.textSizeSubmitCancel = sp; return this; }
    public OptionsPickerBuilder setTitleSize(int sp) { o.textSizeTitle = sp; return this; }
    public OptionsPickerBuilder setContentTextSize(int sp) { o.textSizeContent = sp; return this; }
    public OptionsPickerBuilder setLineSpacingMultiplier(float m) { o.lineSpacingMultiplier = m; return this; }
    public OptionsPickerBuilder setTextColorCenter(int color) { o.textColorCenter = color; return this; }
    public OptionsPickerBuilder setTextColorOut(int color) { o.textColorOut = color; return this; }
    public OptionsPickerBuilder setDividerColor(int color) { o.dividerColor = color; return this; }
    public OptionsPickerBuilder setDividerType(WheelView.DividerType type) { o.dividerType = type; return this; }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(o);
    }
}
