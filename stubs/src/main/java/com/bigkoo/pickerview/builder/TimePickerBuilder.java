// Stands in for Android-PickerView 4.x's builder.TimePickerBuilder (library not served).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * Collects the wheels, range, labels, texts, colours and sizes of a date/time picker and builds it.
 */
public class TimePickerBuilder {
    private final PickerOptions o = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        o.context = context;
        o.timeSelectListener = listener;
    }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    public TimePickerBuilder setType(boolean[] type) { o.type = type; return this; }
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        o.startDate = startDate;
        o.endDate = endDate;
        return this;
    }
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        o.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }
    public TimePickerBuilder setSubmitText(String text) { o.textContentConfirm = text; return this; }
    public TimePickerBuilder setCancelText(String text) { o.textContentCancel = text; return this; }
    public TimePickerBuilder setTitleText(String text) { o.textContentTitle = text; return this; }
    public TimePickerBuilder setSubmitColor(int color) { o.textColorConfirm = color; return this; }
    public TimePickerBuilder setCancelColor(int color) { o.textColorCancel = color; return this; }
    public TimePickerBuilder setTitleColor(int color) { o.textColorTitle = color; return this; }
    public TimePickerBuilder setBgColor(int color) { o.bgColorWheel = color; return this; }
    public TimePickerBuilder setOutSideColor(int color) { o.outSideColor = color; return this; }
    public TimePickerBuilder setSubCalSize(int sp) { o.textSizeSubmitCancel = sp; return this; }
    public TimePickerBuilder setTitleSize(int sp) { o.textSizeTitle = sp; return this; }
    public TimePickerBuilder setContentTextSize(int sp) { o.textSizeContent = sp; return this; }
    public TimePickerBuilder setLineSpacingMultiplier(float m) { o.lineSpacingMultiplier = m; return this; }
    public TimePickerBuilder setTextColorCenter(int color) { o.textColorCenter = color; return this; }
    public TimePickerBuilder setTextColorOut(int color) { o.textColorOut = color; return this; }
    public TimePickerBuilder setDividerColor(int color) { o.dividerColor = color; return this; }
    public TimePickerBuilder setDividerType(WheelView.DividerType type) { o.dividerType = type; return this; }

    public TimePickerView build() {
        return new TimePickerView(o);
    }
}
