/*
 * A GridView that measures tall enough to show every row, so the grid does not scroll itself.
 */
package com.dalretix.android.module.fregithageloan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 高度自适应的GridView,不用滚动
 */

public class NoSrcGridView extends GridView {

    public NoSrcGridView(Context context) {
        super(context);
    }

    public NoSrcGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int expandSpec;
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits store the mode; with AT_MOST, the grid takes the full height of its rows.
        expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
