package com.dalretix.android.res;

import com.dalretix.loantoc.truck.R;

/**
 * Styleable arrays of the widgets that read their attributes by index, from the app's R.
 */
public final class Styleable {
    public static final int[] TitleBar = R.styleable.TitleBar;
    public static final int[] IconTextLayout = R.styleable.IconTextLayout;
}
