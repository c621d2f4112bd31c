/*
 * Spaces RecyclerView grid items by splitting each gap between neighbours in proportion to the
 * column, so every column loses the same width. The column is the adapter position modulo
 * spanCount, which holds only while each item spans one column.
 */
package com.dalretix.android.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间隔装饰器
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int positionIndex = parent.getChildAdapterPosition(view); // item position
        int columnIndex = positionIndex % spanCount; // item column
        if (includeEdge) {
            // With edges, for example spanCount 3 and spacing 30, left/right offsets are 30/10,
            // 20/20 and 10/30: each inner gap is 30 and each column loses 40.
            outRect.left = spacing - columnIndex * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (columnIndex + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            // Only the first row gets top spacing; every row gets bottom spacing.
            if (positionIndex < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, the same example gives 0/20, 10/10 and 20/0: inner gaps stay 30, the
            // outer edges get none, and each column loses 20.
            outRect.left = columnIndex * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (columnIndex + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (positionIndex >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
