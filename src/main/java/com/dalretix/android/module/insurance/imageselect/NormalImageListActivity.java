/*
 * Shows a four-column grid of images taken from the NORMAL_IMAGE extra, titled from TITLE. Tapping
 * an image opens ImageGalleryActivity read-only at that image. The grid is built only when
 * TYPE_CODE is absent or -1; any other code skips initView here. The fields are protected so
 * subclasses can use them.
 */
package com.dalretix.android.module.insurance.imageselect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalretix.android.modellib.data.model.ImageUrl;
import com.dalretix.android.widget.GridSpacingItemDecoration;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;

public class NormalImageListActivity extends BasePickOrTakePhotoActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    protected ArrayList<ImageUrl> images;
    protected ImageUploadAdapter adapter;
    protected int typeCode;
    protected String title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_image_upload);
        ButterKnife.bind(this);
        readIntent();
        // -1 is the default that readIntent gives when TYPE_CODE is missing.
        if (typeCode == -1) {
            initView();
        }
    }

    private void readIntent() {
        images = getIntent().getParcelableArrayListExtra("NORMAL_IMAGE");
        typeCode = getIntent().getIntExtra("TYPE_CODE", -1);
        title = getIntent().getStringExtra("TITLE");
    }


    private void initView() {
        // A null or empty image list shows a toast and finishes the activity.
        if (CollectionUtils.isEmpty(images)) {
            ToastUtils.showToast(getString(R.string.insurance_record_detail_no_image_tips));
            finish();
        }
        mTitleBar.setTitle(title);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4,
                getResources().getDimensionPixelSize(R.dimen.spacing_5), false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ImageUploadAdapter(images);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The start index is the length of the URL array taken from the items before
                // position. If each item yields one URL, position 3 opens page 3. The viewer is
                // not editable, so the delete flag has no effect there.
                ImageGalleryActivity.start(NormalImageListActivity.this, ImageUrls
                        .extractUrls(adapter.getData()), ImageUrls.extractUrls(adapter.getData()
                        .subList(0, position)).length, title, false, true);

            }
        });
    }

}
