/*
 * Adapts a caller-owned list of bitmaps into one ImageView per entry. The list is not copied, so
 * count and items follow the caller's changes once the caller notifies.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One image per captured pad, read straight from the caller's list; the caller notifies after
 * each change.
 */
public class ThumbnailAdapter extends BaseAdapter {

    private final Context context;
    private final List<Bitmap> bitmaps;

    public ThumbnailAdapter(Context context, List<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        // Read live from the shared list on every call.
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        return bitmaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled ImageView when one is offered; FIT_CENTER with adjusted bounds keeps
        // each image's aspect ratio.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmaps.get(position));
        return image;
    }
}
