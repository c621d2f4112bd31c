// Stands in for Android-PickerView 4.x's view.OptionsPickerView (library not served).
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * Up to three linked wheels: the second shows the list for the first wheel's choice, the third
 * the list for the first two. Submit reports the three indexes.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wv1 = addWheel();
        wv2 = addWheel();
        wv3 = addWheel();
        wv1.setOnValueChangedListener((picker, oldVal, newVal) -> link());
        wv2.setOnValueChangedListener((picker, oldVal, newVal) -> link());
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items2 = options2Items;
        items3 = options3Items;
        wv1.setItems(options1Items);
        wv2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        link();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wv1.setCurrentItem(option1);
        link();
        wv2.setCurrentItem(option2);
        link();
        wv3.setCurrentItem(option3);
    }

    /** Refills the second and third wheels for the current choices before them. */
    private void link() {
        int i1 = wv1.getCurrentItem();
        if (items2 != null) {
            wv2.setItems(i1 < items2.size() ? items2.get(i1) : null);
        }
        if (items3 != null) {
            int i2 = wv2.getCurrentItem();
            List<List<T>> lists = i1 < items3.size() ? items3.get(i1) : null;
            wv3.setItems(lists != null && i2 < lists.size() ? lists.get(i2) : null);
        }
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wv1.getCurrentItem(),
                    items2 == null ? 0 : wv2.getCurrentItem(), items3 == null ? 0 : wv3.getCurrentItem(), null);
        }
    }
}
