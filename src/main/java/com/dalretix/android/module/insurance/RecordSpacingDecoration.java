/*
 * Adds spacing around record rows in a RecyclerView backed by a BaseQuickAdapter. Every row gets
 * 20dp on the left and right. The first row also gets 10dp above and below, and later rows only
 * 10dp below, so neighbouring rows end up 10dp apart. While the adapter shows its empty view, no
 * offsets are added.
 */
package com.dalretix.android.module.insurance;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalretix.android.common.DensityUtils;

/**
 * 投保记录列表item间距
 *
 */

public class RecordSpacingDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;

    public RecordSpacingDecoration(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Requires the list's adapter to be a BaseQuickAdapter; any other type fails this cast.
        BaseQuickAdapter quickAdapter = (BaseQuickAdapter) parent.getAdapter();
        int emptyCount = quickAdapter.getEmptyViewCount();
        // When the empty view is showing, outRect keeps the zeros RecyclerView puts there before
        // this call, so the empty layout gets no margins.
        if (emptyCount == 0) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(
                        DensityUtils.dp2px(mContext, 20f),
                        DensityUtils.dp2px(mContext, 10f),
                        DensityUtils.dp2px(mContext, 20f),
                        DensityUtils.dp2px(mContext, 10f));
                return;
            }
            // Rows after the first have no top offset, so the only gap between two rows is the
            // 10dp bottom offset of the row above.
            outRect.set(
                    DensityUtils.dp2px(mContext, 20f),
                    0,
                    DensityUtils.dp2px(mContext, 20f),
                    DensityUtils.dp2px(mContext, 10f));
        }

    }
}
