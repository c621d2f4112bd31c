// Stands in for BaseRecyclerViewAdapterHelper 2.x's listener.OnItemClickListener (library not served).
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Touch listener added with RecyclerView.addOnItemTouchListener: a tap on a row of a
 * BaseQuickAdapter reports onItemChildClick when it lands on a view registered with
 * BaseViewHolder.addOnClickListener, else onSimpleItemClick. Positions are data positions.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private float downX;
    private float downY;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
            // A tap here is an up event within touch slop of the down event. The library decides
            // taps with a gesture detector and also reports long clicks, which this stub lacks.
            if (Math.abs(e.getX() - downX) <= slop && Math.abs(e.getY() - downY) <= slop) {
                onTap(rv, e);
            }
        }
        return false;
    }

    private void onTap(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
        int type = holder.getItemViewType();
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                || type == BaseQuickAdapter.EMPTY_VIEW || position < 0) {
            return;
        }
        if (holder instanceof BaseViewHolder) {
            for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                View view = child.findViewById(id);
                if (view != null && view.isShown() && contains(view, e.getRawX(), e.getRawY())) {
                    onItemChildClick(adapter, view, position);
                    return;
                }
            }
        }
        onSimpleItemClick(adapter, child, position);
    }

    private static boolean contains(View view, float rawX, float rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
