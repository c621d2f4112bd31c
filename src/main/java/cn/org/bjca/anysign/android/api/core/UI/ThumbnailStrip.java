/*
 * Mirrors a ThumbnailAdapter in a horizontal row: a registered observer calls refresh on every
 * data change. refresh drops all child views, asks the adapter for a fresh view per entry, then
 * scrolls to the right end so the newest thumbnail shows.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal row of thumbnails from a ThumbnailAdapter, rebuilt on every data change and scrolled
 * to the newest.
 */
public class ThumbnailStrip extends HorizontalScrollView {

    private final LinearLayout row;
    private ThumbnailAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public ThumbnailStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its content width, which lets the strip scroll once the thumbnails are
        // wider than the screen.
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setThumbnailAdapter(ThumbnailAdapter adapter) {
        // The old adapter is unregistered first so its later changes no longer rebuild this strip.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    private void refresh() {
        // The whole row is rebuilt even when only one entry changed; with no adapter it stays
        // empty.
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView means each refresh creates new ImageViews rather than reusing the
            // removed ones.
            row.addView(adapter.getView(i, null, row),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Posted rather than called directly, since the row's new width is known only after the
        // added children are laid out.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }
}
