/*
 * Shows a grid of images followed by an add tile, which is a placeholder item whose thumUrl is
 * "ADD_BUTTON". setImages, appendImages and removeAt keep that tile at the end and add it only
 * while the list holds fewer than maxCount items, and getImages strips it before handing out the
 * list. Every data-changing override calls super and then reports the image count, with the tile
 * left out, to the optional count listener. Items whose thumbnail starts with http are loaded as
 * remote images, and all others as local files.
 */
package com.dalretix.android.module.insurance.imageselect;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.data.model.ImageUrl;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.ImageLoader2;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class ImageUploadAdapter extends BaseQuickAdapter<ImageUrl, BaseViewHolder> {
    /**
     * When true, local items show the cover view and remote items hide it; it only affects items
     * bound after it is set.
     */
    private boolean showOverlay = false;
    /**
     * Compared with the list size when deciding whether to add the tile; the activity lowers it
     * for some type codes.
     */
    private int maxCount = 60;

    private OnCountChangeListener countListener;

    public interface OnCountChangeListener {
        void onCountChanged(int currentCount);
    }

    ImageUploadAdapter(@Nullable List<ImageUrl> data) {
        super(R.layout.item_normal_image_upload, data);
    }

    public void setMaxCount(int max){
        this.maxCount = max;
    }

    public int getMaxCount(){
        return maxCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageUrl item) {
        bindImage(helper, item);
    }

    protected void bindImage(BaseViewHolder holder, ImageUrl item) {
        ImageView imageView = (ImageView) holder.getView(R.id.normal_image_view);
        // The view type comes from getItemViewType: 0 is an image and 1 is the add tile.
        switch (holder.getItemViewType()) {
            // image item
            case 0:
                holder.getView(R.id.overlay_border).setVisibility(View.VISIBLE);
                // A case-insensitive http prefix picks the remote loader, and anything else is
                // shown as a cropped local file; thumUrl must not be null here.
                if (item.thumUrl.toLowerCase().startsWith("http")) {
                    ImageLoader2.display(item.thumUrl, imageView);
                    if (showOverlay)
                        holder.getView(R.id.image_cover).setVisibility(View.GONE);
                } else {
                    ImageLoader2.displayFileCropped(item.thumUrl, imageView);
                    if (showOverlay)
                        holder.getView(R.id.image_cover).setVisibility(View.VISIBLE);
                }
                break;
            // add button
            case 1:
                holder.getView(R.id.overlay_border).setVisibility(View.GONE);
                imageView.setImageResource(R.mipmap.btn_upload_material);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        ImageUrl imageUrl = getData().get(position);
        return imageUrl.thumUrl.equals("ADD_BUTTON") ? 1 : 0;
    }

    /**
     * With maxCount 5, three images give four items with the tile last, and five images give five
     * items with no tile; null or empty input gives the tile alone.
     */
    public ArrayList<ImageUrl> withAddButton(ArrayList<ImageUrl> images) {
        ArrayList<ImageUrl> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(images)) {
            result.addAll(images);
        }
        if(result.size() < maxCount) {
            ImageUrl url = new ImageUrl();
            url.thumUrl = "ADD_BUTTON";
            result.add(url);
        }

        return result;
    }

    public void setImages(ArrayList<ImageUrl> images) {
        setNewData(withAddButton(images));
    }

    /**
     * The trailing tile is removed first so new images go after the existing ones, then it is
     * added back if the grown list is still below maxCount.
     */
    public void appendImages(ArrayList<ImageUrl> images) {
        if (getItemCount() != 0 && "ADD_BUTTON".equals(getData().get(getItemCount() - 1).thumUrl)){
            remove(getItemCount() - 1);
        }
        addData(images);
        if(getData().size() < maxCount) {
            ImageUrl imageUrl = new ImageUrl();
            imageUrl.thumUrl = "ADD_BUTTON";
            addItem(imageUrl);
        }
    }

    /**
     * Returns a copy, so callers can change it without touching the adapter; only a trailing tile
     * is removed.
     */
    public List<ImageUrl> getImages() {
        List<ImageUrl> imageUrls = new ArrayList<>();
        imageUrls.addAll(getData());
        if (imageUrls.size() != 0 && "ADD_BUTTON".equals(imageUrls.get(imageUrls.size() - 1).thumUrl)) {
            imageUrls.remove(imageUrls.size() - 1);
        }
        return imageUrls;
    }

    public void removeAt(int index) {
        remove(index);
        // Adds the tile back when the list is empty, or when it is below the cap and its last item
        // is not already the tile. For example, at maxCount 5, deleting one of five images leaves
        // four and brings the tile back.
        if(getData().size() == 0 || (getData().size() < maxCount && !"ADD_BUTTON".equals(getData().get(getItemCount() - 1).thumUrl))){
            ImageUrl imageUrl = new ImageUrl();
            imageUrl.thumUrl = "ADD_BUTTON";
            addItem(imageUrl);
        }
    }

    public void setShowOverlay(boolean showOverlay) {
        this.showOverlay = showOverlay;
    }

    public void setCountListener(OnCountChangeListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Like the other mutators, it notifies after the super call so that getImages counts the new
     * data.
     */
    public void addItemAt(int position, @NonNull ImageUrl data) {
        super.addData(position, data);
        if (countListener != null) {
            countListener.onCountChanged(getImages().size());
        }
    }

    public void addItem( @NonNull ImageUrl data) {
        super.addData(data);
        if (countListener != null) {
            countListener.onCountChanged(getImages().size());
        }
    }

    @Override
    public void remove(int position) {
        super.remove(position);
        if (countListener != null) {
            countListener.onCountChanged(getImages().size());
        }
    }

    public void setItemAt(int index, @NonNull ImageUrl data) {
        super.setData(index, data);
        if (countListener != null) {
            countListener.onCountChanged(getImages().size());
        }
    }

    @Override
    public void addData(int position, @NonNull Collection<? extends ImageUrl> newData) {
        super.addData(position, newData);
        if (countListener != null) {
            countListener.onCountChanged(getImages().size());
        }
    }

    @Override
    public void addData(@NonNull Collection<? extends ImageUrl> newData) {
        super.addData(newData);
        if (countListener != null) {
            countListener.onCountChanged(getImages().size());
        }
    }

    @Override
    public void replaceData(@NonNull Collection<? extends ImageUrl> data) {
        super.replaceData(data);
        if (countListener != null) {
            countListener.onCountChanged(getImages().size());
        }
    }

    @Override
    public void setNewData(@Nullable List<ImageUrl> data) {
        super.setNewData(data);
        if (countListener != null) {
            countListener.onCountChanged(getImages().size());
        }
    }

    /**
     * The single-item overrides forward to setItemAt, addItemAt and addItem, which call super and
     * notify exactly once.
     */
    @Override
    public void setData(int index, @NonNull ImageUrl data) {
        setItemAt(index, data);
    }

    @Override
    public void addData(int position, @NonNull ImageUrl data) {
        addItemAt(position, data);
    }

    @Override
    public void addData(@NonNull ImageUrl data) {
        addItem(data);
    }
}
