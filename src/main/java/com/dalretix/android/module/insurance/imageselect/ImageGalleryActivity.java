/*
 * Full-screen, swipeable viewer for an array of image paths, opened for a result. In editable mode
 * it lets the user replace or delete the image currently on screen through the inherited photo
 * options. The activity registers itself as its own image callback. A replacement or delete
 * therefore finishes it with RESULT_OK and an intent holding the operation name, the page index
 * and, for a replacement, the new path.
 */
package com.dalretix.android.module.insurance.imageselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.ImageLoader2;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class ImageGalleryActivity extends BasePickOrTakePhotoActivity implements ImageSelectCallback {
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.title_bar)
    TitleBar titlebar;
    /**
     * Stays null when no URLs were passed. The options button checks it before opening the dialog.
     */
    private ImagePagerAdapter adapter;

    /**
     * Set from getBooleanExtra in onCreate before the options button exists, so it is never null
     * when unboxed for showPhotoOptions.
     */
    private Boolean deleteEnabled;

    /**
     * Packs the viewer settings into intent extras. The result reaches the caller's
     * onActivityResult under request code 10249.
     */
    public static void start(Activity activity, String[] imageUrls, int showImageIndex, String title, boolean editable, boolean deleteEnabled) {
        Intent intent = new Intent(activity, ImageGalleryActivity.class);
        intent.putExtra("IMAGE_URLS", imageUrls);
        intent.putExtra("SHOW_POSITION", showImageIndex);
        intent.putExtra("TITLE_NAME", title);
        intent.putExtra("WRITABLE", editable);
        intent.putExtra("DELETE", deleteEnabled);
        activity.startActivityForResult(intent, 10249);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_image_gallery);
        ButterKnife.bind(this);
        // Sends the base class's replace and delete outcomes to onImagesSelected below.
        setListener(this);
        deleteEnabled = getIntent().getBooleanExtra("DELETE", false);
        titlebar.setTitle(getIntent().getStringExtra("TITLE_NAME"));
        // The options button is added only when WRITABLE is true. It offers the current page and
        // allows picking a single image, because one image replaces one image.
        if (getIntent().getBooleanExtra("WRITABLE", false)) {
            titlebar.addRightImageButton(R.mipmap.top_btn_more)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adapter != null) {
                                showPhotoOptions(viewPager.getCurrentItem(), 1, deleteEnabled);
                            }
                        }
                    });
        }


        String[] fileUrls = getIntent().getStringArrayExtra("IMAGE_URLS");
        // With a null or empty array the pager gets no adapter, shows nothing, and the options
        // button stays inert.
        if (fileUrls != null && fileUrls.length > 0) {
            adapter = new ImagePagerAdapter(fileUrls);
            viewPager.setAdapter(adapter);
            // Falls back to the first page when SHOW_POSITION is absent.
            int index = getIntent().getIntExtra("SHOW_POSITION", 0);
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Types 11 (gallery) and 12 (camera) both use the first path as the replacement; an empty list
     * shows a toast and keeps the viewer open. Type 13 returns a delete. Every successful branch
     * sets RESULT_OK and finishes.
     */
    @Override
    public void onImagesSelected(List<String> list, int type, int index) {
        switch (type) {
            case 11:
                if (CollectionUtils.isEmpty(list)) {
                    ToastUtils.showToast("替换的图片有误");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("IMAGE_OPR_TYPE", "IMAGE_CHANGE");
                    intent.putExtra("IMAGE_INDEX", index);
                    // A gallery pick could hold several paths, but only the first one replaces the
                    // image.
                    intent.putExtra("IMAGE", list.get(0));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case 12:
                if (CollectionUtils.isEmpty(list)) {
                    ToastUtils.showToast("替换的图片有误");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("IMAGE_OPR_TYPE", "IMAGE_CHANGE");
                    intent.putExtra("IMAGE_INDEX", index);
                    intent.putExtra("IMAGE", list.get(0));
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            case 13:
                Intent intent = new Intent();
                intent.putExtra("IMAGE_OPR_TYPE", "IMAGE_DELETE");
                intent.putExtra("IMAGE_INDEX", index);
                setResult(RESULT_OK, intent);
                finish();

                break;
            default:
                break;
        }
    }

    /**
     * Creates one PhotoView per page when the pager asks for it and removes it when the pager
     * drops the page. The view itself is the page key, so isViewFromObject compares identities.
     */
    static class ImagePagerAdapter extends PagerAdapter {

        private final String[] urls;

        ImagePagerAdapter(String[] fileUrls) {
            this.urls = fileUrls;
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            return createPhotoView(view, position);
        }

        public View createPhotoView(ViewGroup view, int position) {
            PhotoView photoView = new PhotoView(view.getContext());
            // Uses the same rule as the selector's loader: an "http" prefix in any case loads
            // remotely, and anything else loads as a local file.
            if (urls[position].toLowerCase().startsWith("http")) {
                ImageLoader2.display(urls[position], photoView, false);
            } else {
                ImageLoader2.displayFile(urls[position], photoView, false);
            }
            view.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
