/*
 * Shows a titled grid of images, four per row, from a URL array passed in the intent that
 * createIntent builds. Tapping a thumbnail starts ImageGalleryActivity with the whole array and
 * the tapped position, so the full-screen pager opens on that image. A null or empty array means
 * no adapter is set and the grid stays blank. A null or empty title keeps the title bar's own
 * text.
 */
package com.dalretix.android.module.loan.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.baselibs.util.ImageLoader2;
import com.dalretix.loantoc.truck.R;

import java.util.Arrays;
import java.util.List;

public class ImageBrowserActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * 创建预览页面的 Intent
     *
     * @param context 上下文对象
     * @param title   标题
     * @param urls    图片URL
     */
    public static Intent createIntent(Context context, String title, String[] urls) {
        // Only builds the intent, and the caller decides how to start it.
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("IMAGE_URLS", urls);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on the window's content frame before the layout is inflated, giving a white
        // background behind the grid.
        findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
        setContentView(R.layout.activity_image_browser);
        ButterKnife.bind(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);

        // The drawable is only given a spacing_5 size in both directions. The horizontal
        // DividerItemDecoration reserves its width as a gap to the right of each cell.
        GradientDrawable divider = new GradientDrawable();
        divider.setSize(getResources().getDimensionPixelSize(R.dimen.spacing_5), getResources().getDimensionPixelSize(R.dimen.spacing_5));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        itemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(itemDecoration);


        Intent intent = getIntent();
        String title = intent.getStringExtra("TITLE");
        final String[] imageUrls = intent.getStringArrayExtra("IMAGE_URLS");

        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }

        // Checked first because Arrays.asList would throw on null, and an empty array has nothing
        // to show.
        if (imageUrls != null && imageUrls.length > 0) {
            // Arrays.asList wraps the array without copying, so the adapter and the click listener
            // share one URL array.
            ImageBrowserAdapter adapter = new ImageBrowserAdapter(Arrays.asList(imageUrls));
            recyclerView.setAdapter(adapter);
            // The position indexes the same array passed to the gallery, because this adapter adds
            // no header.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // 转到图片预览
                    ImageGalleryActivity.start(ImageBrowserActivity.this, imageUrls, position);
                }
            });
        }
    }

    /**
     * Raw adapter whose items are URL strings. convert casts each one to String and loads it into
     * the row's image view.
     */
    static class ImageBrowserAdapter extends BaseQuickAdapter {
        ImageBrowserAdapter(@Nullable List data) {
            super(R.layout.item_image_browser, data);
        }

        protected void bindImage(BaseViewHolder holder, String url) {
            ImageView imageView = holder.getView(R.id.imageView);
            ImageLoader2.display(url, imageView);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindImage(helper, (String) item);
        }
    }
}
