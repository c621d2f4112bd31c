// Stands in for Android-PickerView's wheelview interfaces.IPickerViewData (library not served).
package com.contrarywind.interfaces;

/**
 * An item that gives its own text to a picker wheel.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
