/*
 * Gives the two pickerview builders, the options picker and the time picker, one shared look taken
 * from app resources. It sets cancel and complete labels and their colors, fixed text sizes, wider
 * row spacing, separate colors for the centre and outer rows and the outside area, a white
 * background and full-width dividers. Both overloads set the same values in the same order, so a
 * style change must be made in both to keep the two pickers alike.
 */
package com.dalretix.android.common;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import com.contrarywind.view.WheelView;
import com.dalretix.loantoc.truck.R;

public class PickerStyler {

    /**
     * Styles an options picker; the Context is used to resolve both the strings and the colors, so
     * it must be able to reach the app's resources.
     */
    public static void applyPickerStyle(Context context, com.bigkoo.pickerview.builder.OptionsPickerBuilder pvTime) {
        Resources resources = context.getResources();
        pvTime.setCancelText(resources.getString(R.string.cancel));
        pvTime.setSubmitText(resources.getString(R.string.complete));
        pvTime.setCancelColor(ContextCompat.getColor(context, R.color.gray_666666));
        pvTime.setSubmitColor(ContextCompat.getColor(context, R.color.blue_3daeff));
        // 14 sizes the cancel and complete button text, 16 sizes the title and 18 sizes the wheel
        // items.
        pvTime.setSubCalSize(14);
        pvTime.setTitleColor(ContextCompat.getColor(context, R.color.black_60p));
        pvTime.setTitleSize(16);
        pvTime.setContentTextSize(18);
        // A multiplier of 2.0 widens the gap between wheel rows relative to the text height.
        pvTime.setLineSpacingMultiplier(2.0F);

        // The centre and outer rows get different colors, so the selected row stands apart from
        // its neighbours.
        pvTime.setTextColorCenter(ContextCompat.getColor(context, R.color.black_90p));
        pvTime.setTextColorOut(ContextCompat.getColor(context, R.color.black_20p));
        pvTime.setOutSideColor(ContextCompat.getColor(context, R.color.black_50p));
        pvTime.setBgColor(ContextCompat.getColor(context, android.R.color.white));
        pvTime.setDividerColor(ContextCompat.getColor(context, R.color.black_10p));
        // FILL makes the dividers span the full wheel width instead of wrapping the item text.
        pvTime.setDividerType(WheelView.DividerType.FILL);
    }

    /**
     * Time-picker counterpart of the options-picker overload, with identical values.
     */
    public static void applyPickerStyle(Context context, com.bigkoo.pickerview.builder.TimePickerBuilder pvOptions) {
        Resources resources = context.getResources();
        pvOptions.setCancelText(resources.getString(R.string.cancel));
        pvOptions.setSubmitText(resources.getString(R.string.complete));
        pvOptions.setCancelColor(ContextCompat.getColor(context, R.color.gray_666666));
        pvOptions.setSubmitColor(ContextCompat.getColor(context, R.color.blue_3daeff));
        pvOptions.setSubCalSize(14);
        pvOptions.setTitleColor(ContextCompat.getColor(context, R.color.black_60p));
        pvOptions.setTitleSize(16);
        pvOptions.setContentTextSize(18);
        pvOptions.setLineSpacingMultiplier(2.0F);

        pvOptions.setTextColorCenter(ContextCompat.getColor(context, R.color.black_90p));
        pvOptions.setTextColorOut(ContextCompat.getColor(context, R.color.black_20p));
        pvOptions.setOutSideColor(ContextCompat.getColor(context, R.color.black_50p));
        pvOptions.setBgColor(ContextCompat.getColor(context, android.R.color.white));
        pvOptions.setDividerColor(ContextCompat.getColor(context, R.color.black_10p));
        pvOptions.setDividerType(WheelView.DividerType.FILL);
    }
}
