/*
 * Shows a single picture full screen in a zoomable page and lets the user ask for it to be
 * deleted. initView wraps the IMAGE_URL extra in a one-element list for ImagePagerAdapter. Its
 * pages are PhotoView instances loaded through ImageLoader2.displayFile. The title bar's delete
 * button opens a non-cancelable dialog. Confirming returns RESULT_OK with IS_DELETE and the
 * caller's IMAGE_POSITION, so the caller decides which picture to drop.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.baselibs.util.ImageLoader2;
import com.dalretix.loantoc.truck.R;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PlusImageActivity extends BaseActivity{

    private ImagePagerAdapter imageAdapter;

    @BindView(R.id.tb_img_check)
    TitleBar tbImgCheck;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_image);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        String url = getIntent().getStringExtra("IMAGE_URL");
        List<String> list = new ArrayList<>();
        // The list always holds exactly one entry, even when the extra is missing and url is null.
        list.add(url);

        imageAdapter = new PlusImageActivity.ImagePagerAdapter(list);
        viewPager.setAdapter(imageAdapter);
        viewPager.setCurrentItem(0);

        tbImgCheck.addRightTextButtonWithText("删除").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    private void confirmDelete(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除照片");
        builder.setMessage("您确定删除当前选择的照片？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent();
                i.putExtra("IS_DELETE", true);
                // Echoes the position the caller passed, or 0 when none was given, so the caller
                // knows which picture to remove.
                i.putExtra("IMAGE_POSITION", getIntent().getIntExtra("IMAGE_POSITION", 0));
                setResult(RESULT_OK, i);
                finish();
            }
        });
        // Cancelling sets no result, so the screen stays open. If it is later closed with back,
        // the caller gets the default canceled result.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false).create();
        builder.show();

    }

    private class ImagePagerAdapter extends PagerAdapter {

        private final List<String> imageUrls;

        ImagePagerAdapter(List<String> images) {
            imageUrls = images;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so an identity check is the
            // match.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the PhotoView that createPageView added for this position.
            container.removeView((View) object);
        }


        /**
         * Each page is a new PhotoView that fills the container. It is added to the container
         * before being returned.
         */
        public View createPageView(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            ImageLoader2.displayFile(imageUrls.get(position), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

    }
}
