/*
 * Builds TitleBar and TextInfoLayout from hand-made attribute sets under Robolectric and checks
 * that each attribute reaches the matching child view: the title's text and colour, the back
 * button that finishes its host, and the row's tip, info text, arrow and divider visibility. Each
 * test first sets up a plain Activity to host the widget. findText walks the view tree to locate
 * the title by its text. After each test, idle runs any work still queued on the main looper.
 */
package com.dalretix.android.widget;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretix.loantoc.truck.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Widgets that read their XML attributes by index get each attribute in the right field.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetAttributesTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void titleBarTitleAndBackButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Values are given as strings: Robolectric resolves "#ff112233" as a colour and
        // "@drawable/btn_common" as a resource reference.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleText, "我的贷款")
                .addAttribute(R.attr.titleTextColor, "#ff112233")
                .addAttribute(R.attr.leftBackImageRes, "@drawable/btn_common")
                .build();
        TitleBar bar = new TitleBar(activity, attrs);
        TextView title = findText((ViewGroup) bar, "我的贷款");
        // The literal 0xff112233 is a negative int because its alpha byte is ff, which is the same
        // packed ARGB form that getCurrentTextColor returns, so the two compare exactly.
        assertEquals(0xff112233, title.getCurrentTextColor());
        // the back button from the attribute finishes the host screen
        LinearLayout left = (LinearLayout) bar.getChildAt(0);
        // Assumes the back button is the first child of the bar's first child; a change in
        // TitleBar's child order breaks the cast or clicks the wrong view.
        left.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textInfoLayoutTextsArrowAndDivider() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftText, "手机号")
                .addAttribute(R.attr.textInfo, "138****0000")
                .addAttribute(R.attr.showArrow, "false")
                .addAttribute(R.attr.withDivider, "true")
                .build();
        TextInfoLayout row = new TextInfoLayout(activity, attrs);
        assertEquals("手机号", ((TextView) row.findViewById(R.id.tv_info_tip)).getText().toString());
        assertEquals("138****0000", ((TextView) row.findViewById(R.id.tv_info)).getText().toString());
        // The string "false" for showArrow must give GONE, not INVISIBLE, for this check to pass.
        assertEquals(View.GONE, row.findViewById(R.id.iv_right_arrow).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.v_divider).getVisibility());
    }

    /**
     * Searches depth-first in child order, descending into a group before its later siblings, and
     * returns the first TextView whose text equals the argument; null when none matches, so a
     * missing title fails with a NullPointerException on the colour check.
     */
    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = findText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
