// Stands in for Android-PickerView 4.x's listener.OnOptionsSelectListener (library not served).
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Receives the wheel indexes picked in an OptionsPickerView (0 for a wheel not shown).
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
