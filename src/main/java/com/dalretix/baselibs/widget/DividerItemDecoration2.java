/*
 * Reserves space after RecyclerView items and paints a drawable divider into it. getItemOffsets
 * adds the drawable's intrinsic width to each item's right edge, or its intrinsic height to the
 * bottom edge, depending on mOrientation. onDraw paints over that gap. drawMode 0 skips the last
 * visible child, while 1 draws after every child. Positions in excludedPositions get neither space
 * nor a divider. When the layout manager runs across the decoration's orientation and drawMode is
 * 1, only the first visible child gets a divider.
 */
package com.dalretix.baselibs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    //其中android.R.attr.listDivider 是系统定义好的我们可以直接用的资源ID
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    //分割线资源
    private Drawable mDivider;

    /**
     * 0 draws dividers only between visible children; 1 also draws one after the last visible
     * child.
     */
    private int drawMode = 0;//0,间隙,1全包含

    /**
     * 方向
     */
    private int mOrientation;

    /**
     * 指定哪些Position的下面不绘制分割线
     */
    private List<Integer> excludedPositions;

    /**
     * 是否排除分割线
     */
    private boolean excludeEnabled = true;

    /**
     * Read by both bounds setters to inset the divider by the child's padding; defaults to false.
     */
    private boolean hasPadding;

    public DividerItemDecoration2(Context context, int orientation, int drawable) {
        final Drawable divider;
        // Context.getDrawable exists from API 21; older versions use Resources.getDrawable
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            divider = context.getDrawable(drawable);
        } else {
            divider = context.getResources().getDrawable(drawable);
        }
        init(orientation, divider);
    }

    private void init(int orientation,
                      final Drawable divider) {
        this.mDivider = divider;
        // The exclusion list starts empty, so by default every position gets both space and a
        // divider.
        this.excludedPositions = new ArrayList<>();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only LinearLayout.HORIZONTAL (0) or VERTICAL (1) is accepted; any other value throws
        // before mOrientation changes.
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayout.HORIZONTAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    //0,间隙,1全包含
    public void setDrawMode(int pDrawMode) {
        this.drawMode = pDrawMode;
    }

    /**
     * The arguments describe the full divider rectangle below the child; with hasPadding, the left
     * and right edges move inward by the child's side padding.
     */
    private void setVerticalBounds(View child, int left, int top, int right, int bottom) {
        if (hasPadding) {
            left = left + child.getPaddingLeft();
            right = right - child.getPaddingRight();
            top = top - child.getPaddingBottom();
            bottom = bottom - child.getPaddingBottom();
            mDivider.setBounds(left, top, right, bottom);
        } else {
            mDivider.setBounds(left, top, right, bottom);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // Vertical-mode dividers span the parent's width, minus its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        LinearLayoutManager lm = null;
        if (layoutManager instanceof LinearLayoutManager) {
            lm = (LinearLayoutManager) layoutManager;
        }
        // This branch looks only at child index 0 and treats its position as 0, so excluding
        // position 0 suppresses it whichever item is actually first on screen.
        if (lm != null && lm.getOrientation() == LinearLayoutManager.HORIZONTAL && drawMode == 1) {
            final View child = parent.getChildAt(0);
            int position = 0;
            //当前位置不在排除列表中才进行绘制
            if (child != null && !excludedPositions.contains(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts just past the child's bottom margin. For example, a bottom of
                // 200, a margin of 8 and a 2-pixel drawable give bounds from 208 to 210.
                final int top0 = child.getBottom() + params.bottomMargin;
                int bottom = top0 + getDividerHeight(parent, child);
                //设置绘制边界
                setVerticalBounds(child, left, top0, right, bottom);
                //绘制
                mDivider.draw(c);
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                int position = parent.getChildAdapterPosition(child);

                //当前位置不在排除列表中才进行绘制
                if (child != null && !excludedPositions.contains(position)) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    final int top0 = child.getBottom() + params.bottomMargin;
                    int bottom = top0 + getDividerHeight(parent, child);
                    if (drawMode == 1) {
                        setVerticalBounds(child, left, top0, right, bottom);
                        mDivider.draw(c);
                    } else {
                        // In mode 0 the last visible child gets no divider; with 5 children only
                        // indices 0 to 3 draw one, but the gap below index 4 is still reserved.
                        if (i < childCount - 1) {
                            setVerticalBounds(child, left, top0, right, bottom);
                            mDivider.draw(c);
                        }
                    }
                }
            }
        }
    }

    private void setHorizontalBounds(View child, int left, int top0, int right, int bottom) {
        if (hasPadding) {
            left = left - child.getPaddingRight();
            right = right - child.getPaddingRight();
            top0 = top0 + child.getPaddingTop();
            bottom = bottom - child.getPaddingBottom();
            mDivider.setBounds(left, top0, right, bottom);
        } else {
            mDivider.setBounds(left, top0, right, bottom);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // Horizontal-mode dividers span the parent's height, minus its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        LinearLayoutManager lm = null;
        if (layoutManager instanceof LinearLayoutManager) {
            lm = (LinearLayoutManager) layoutManager;
        }
        if (lm != null && lm.getOrientation() == LinearLayoutManager.VERTICAL && drawMode == 1) {
            final View child = parent.getChildAt(0);
            int position = 0;
            //当前位置不在排除列表中才进行绘制
            if (child != null && !excludedPositions.contains(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts just past the child's right margin and is as wide as
                // getDividerWidth.
                final int left0 = child.getRight() + params.rightMargin;
                int right = left0 + getDividerWidth(parent, child);
                //设置绘制边界
                setHorizontalBounds(child, left0, top, right, bottom);
                //绘制
                mDivider.draw(c);
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                int position = parent.getChildAdapterPosition(child);

                //当前位置不在排除列表中才进行绘制
                if (child != null && !excludedPositions.contains(position)) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    final int left0 = child.getRight() + params.rightMargin;
                    int right = left0 + getDividerWidth(parent, child);
                    if (drawMode == 1) {
                        setHorizontalBounds(child, left0, top, right, bottom);
                        mDivider.draw(c);
                    } else {
                        if (i < childCount - 1) {
                            setHorizontalBounds(child, left0, top, right, bottom);
                            mDivider.draw(c);
                        }
                    }
                }
            }
        }
    }

    //设置item的偏移量
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super sets outRect to all zeros, and then only the right or bottom edge receives the
        // divider size.
        super.getItemOffsets(outRect, view, parent, state);

        if (mOrientation == LinearLayout.HORIZONTAL) {
            outRect.set(0, 0, getDividerWidth(parent, view), 0);
        } else {
            outRect.set(0, 0, 0, getDividerHeight(parent, view));
        }
    }

    private int getDividerHeight(RecyclerView parent, View view) {
        // getIntrinsicHeight returns -1 for a drawable with no intrinsic size; that is mapped to 0
        // so no gap is reserved.
        int dividerHeight = mDivider.getIntrinsicHeight();
        //noinspection ConstantConditions
        dividerHeight = (dividerHeight == -1) ? 0 : dividerHeight;
        // Excluded layout positions get zero size, so getItemOffsets reserves no gap for them.
        if (excludeEnabled) {
            final int position = parent.getChildLayoutPosition(view);
            if (excludedPositions.contains(position)) {
                dividerHeight = 0;
            }
        }
        return dividerHeight;
    }

    private int getDividerWidth(RecyclerView parent, View view) {
        // Same rule as the height: -1 becomes 0, and excluded positions get 0.
        int dividerWidth = mDivider.getIntrinsicWidth();
        //noinspection ConstantConditions
        dividerWidth = (dividerWidth == -1) ? 0 : dividerWidth;
        if (excludeEnabled) {
            final int position = parent.getChildLayoutPosition(view);
            if (excludedPositions.contains(position)) {
                dividerWidth = 0;
            }
        }
        return dividerWidth;
    }
}
