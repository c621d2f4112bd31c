/*
 * Shows a swipeable full-screen pager of zoomable images from a URL array, starting at the index
 * given in the intent. The adapter creates each page as a PhotoView when needed, adds it straight
 * to the pager, and removes it when the pager destroys that page. A null or empty URL array leaves
 * the pager with no adapter.
 */
package com.dalretix.android.module.loan.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.baselibs.util.ImageLoader2;
import com.dalretix.loantoc.truck.R;
import com.github.chrisbanes.photoview.PhotoView;

public class ImageGalleryActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * The index is a position in the array, so a grid position from the same array lines up with
     * it.
     */
    public static void start(Context context, String[] imageUrls, int showImageIndex) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra("IMAGE_URLS", imageUrls);
        intent.putExtra("SHOW_POSITION", showImageIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String[] imageUrls = intent.getStringArrayExtra("IMAGE_URLS");

        if (imageUrls != null && imageUrls.length > 0) {
            ImageGalleryAdapter adapter = new ImageGalleryAdapter(imageUrls);
            viewPager.setAdapter(adapter);
            // Read only after the adapter is set, since ViewPager ignores setCurrentItem without
            // one. An out-of-range value is clamped, so with 3 URLs an index of 5 opens the last
            // image, and a missing extra opens the first.
            int position = getIntent().getIntExtra("SHOW_POSITION", 0);
            viewPager.setCurrentItem(position);
        }
    }


    static class ImageGalleryAdapter extends PagerAdapter {

        private final String[] imageUrls;

        ImageGalleryAdapter(String[] imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object objectWithContainer) {
            // instantiateItem returns the page view itself as its key, so comparing identity is
            // enough.
            return view == objectWithContainer;
        }

        public View createPhotoView(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            ImageLoader2.display(imageUrls[position], photoView, true);
            // instantiateItem must add the page to the container itself, and here it fills the
            // whole page.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that createPhotoView added, so only the pages the pager keeps
            // stay attached.
            container.removeView((View) object);
        }
    }
}
