// Stands in for Android-PickerView's wheelview view.WheelView (library not served).
package com.contrarywind.view;

import android.content.Context;
import android.os.Build;
import android.widget.NumberPicker;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * One picker wheel, a platform NumberPicker showing either list items or a number range, each
 * followed by an optional label.
 */
public class WheelView extends NumberPicker {
    public enum DividerType { FILL, WRAP, CIRCLE }

    private String label = "";

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows the items by their picker text (IPickerViewData) or toString; keeps the index if it still fits. */
    public void setItems(List<?> items) {
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            Object item = items.get(i);
            texts[i] = (item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item)) + label;
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setWrapSelectorWheel(false);
    }

    /** Shows the numbers min..max, keeping the current number when it is in range. */
    public void setRange(int min, int max) {
        setDisplayedValues(null);
        setFormatter(value -> value + label);
        setMinValue(min);
        setMaxValue(max);
        setWrapSelectorWheel(false);
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public void setTextStyle(int color, float sizeSp) {
        if (Build.VERSION.SDK_INT >= 29) {
            setTextColor(color);
            setTextSize(sizeSp * getResources().getDisplayMetrics().scaledDensity);
        }
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }
}
