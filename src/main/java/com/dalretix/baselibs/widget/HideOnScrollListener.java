/*
 * Calls onHide once after the list has scrolled down more than 20 pixels while visible, and onShow
 * once after it has scrolled up more than 20 pixels while hidden, resetting the counter at each
 * switch.
 */
package com.dalretix.baselibs.widget;

import android.support.v7.widget.RecyclerView;

public abstract class HideOnScrollListener extends RecyclerView.OnScrollListener {
    private int scrollDistance = 0;
    private boolean visible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The check runs before this dy is added, so with dy values of 15 and then 10 the total
        // reaches 25, and onHide fires on the following event.
        if (scrollDistance > 20 && visible) {
            onHide();
            visible = false;
            scrollDistance = 0;
        } else if (scrollDistance < -20 && !visible) {
            onShow();
            visible = true;
            scrollDistance = 0;
        }

        // Only movement toward the next switch is counted; scrolling the other way leaves the
        // total unchanged.
        if ((visible && dy > 0) || (!visible && dy < 0)) {
            scrollDistance += dy;
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
