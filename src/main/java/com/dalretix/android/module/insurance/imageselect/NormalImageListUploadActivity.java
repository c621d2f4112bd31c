/*
 * Collects the images for one type code in a four-column grid backed by ImageUploadAdapter,
 * opening the gallery for an existing image and the photo options for the add tile. Picked paths
 * arrive through onImagesSelected and are appended, while change and delete results from the
 * gallery come back through onActivityResult. upload sends the list to
 * ImageRepository.cacheImages. If any returned item still has a local url, the grid is refreshed
 * with the overlay and a retry dialog is shown; otherwise the result is returned. Leaving returns
 * only the http items under "IMAGE_LIST", and asks for confirmation first while local thumbnails
 * remain.
 */
package com.dalretix.android.module.insurance.imageselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalretix.android.modellib.api.ImageRepository;
import com.dalretix.android.modellib.data.model.ImageUrl;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.widget.GridSpacingItemDecoration;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NormalImageListUploadActivity extends NormalImageListActivity implements ImageSelectCallback {

    /**
     * clickResultType is sent both as the TYPE_CODE extra and as the request code, so the caller
     * can tell results apart by it.
     */
    public static void start(
            Activity activity, ArrayList<ImageUrl> images, int clickResultType, String moduleName
    ) {
        Intent intent = new Intent(activity, NormalImageListUploadActivity.class);
        intent.putExtra("NORMAL_IMAGE", images);
        intent.putExtra("TYPE_CODE", clickResultType);
        intent.putExtra("TITLE", moduleName);
        activity.startActivityForResult(intent, clickResultType);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListener(this);
        initViews();
    }

    private void initViews() {
        mTitleBar.setTitle(title);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back button follows the same rule as onBackPressed.
                if (hasUnuploadedImages()) {
                    showExitDialog(getString(R.string.finish_normal_image_without_commit));
                } else {
                    finishWithCurrentImages();
                }
            }
        });

        mTitleBar.addRightTextButton(R.string.insurance_image_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });

        // The span count 4 matches the decoration's span count, so change both together.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(mLayoutManager);
        GridSpacingItemDecoration highCostItemDecoration = new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.spacing_5), false);
        recyclerView.addItemDecoration(highCostItemDecoration);
        recyclerView.setHasFixedSize(true);

        adapter = new ImageUploadAdapter(null);
        // Type code 7 caps the grid at five images and 10 at one; any other code keeps the
        // adapter's default of 60.
        if(typeCode == 7){
            adapter.setMaxCount(5);
        }else if(typeCode == 10){
            adapter.setMaxCount(1);
        }
        // Hides the first child of the right title layout while there are no images. It is set
        // before setImages so the first count is already applied.
        adapter.setCountListener(new ImageUploadAdapter.OnCountChangeListener() {
            @Override
            public void onCountChanged(int currentCount) {
                if(currentCount < 1){
                    mTitleBar.getRightLayout().getChildAt(0).setVisibility(View.GONE);
                }else{
                    mTitleBar.getRightLayout().getChildAt(0).setVisibility(View.VISIBLE);
                }
            }
        });
        adapter.setImages(images);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (adapter.getItemViewType(position)) {
                    // image item
                    case 0:
                        ImageGalleryActivity.start(NormalImageListUploadActivity.this, ImageUrls.extractUrls(NormalImageListUploadActivity.this.adapter.getImages()), position, title + getString(R.string.insurance_image_upload), true, true);
                        break;
                    // add button
                    case 1:
                        // Passes the number of free slots, the cap minus the current image count:
                        // with a cap of 5 and three images, two more can be picked.
                        showPhotoOptions(position, NormalImageListUploadActivity.this.adapter.getMaxCount()-NormalImageListUploadActivity.this.adapter.getImages().size(), false);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void upload() {
        showLoading();
        // Times out after 30 seconds, and results arrive on the main thread; both success and
        // error close the loading view.
        ImageRepository.cacheImages(adapter.getImages(), typeCode, this)
                .timeout(30000L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<ImageUrl>>() {
                    @Override
                    public void onSuccess(List<ImageUrl> data) {
                        handleUploadResult(data);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                    }

                    public void handleUploadResult(List<ImageUrl> data) {
                        // Sorted using ImageUrl's own ordering before being counted and shown.
                        Collections.sort(data);

                        dismissLoading();
                        // A count of zero local items means every image is uploaded; otherwise the
                        // returned list is shown with the overlay, and the dialog offers to upload
                        // again.
                        if (ImageUrls.countLocalImages(data) == 0) {
                            returnResult(data);
                        } else {
                            adapter.setShowOverlay(true);
                            adapter.setImages(new ArrayList<>(data));
                            showUploadRetryDialog(ImageUrls.countLocalImages(data));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 10249 that carry a valid IMAGE_INDEX are handled.
        if (requestCode == 10249) {
            if (resultCode != Activity.RESULT_OK || data == null) return;

            String type = data.getStringExtra("IMAGE_OPR_TYPE");
            int index = data.getIntExtra("IMAGE_INDEX", -1);

            if (index == -1) return;

            String url = data.getStringExtra("IMAGE");
            switch (type) {
                // A change removes the item and inserts a one-item list at the same position, and
                // each step notifies the count listener.
                case "IMAGE_CHANGE":
                    adapter.remove(index);
                    adapter.addData(index, ImageUrls.wrapSingleUrl(url));
                    break;
                case "IMAGE_DELETE":
                    // removeAt brings the add tile back when it is needed.
                    adapter.removeAt(index);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (hasUnuploadedImages()) {
            showExitDialog(getString(R.string.finish_normal_image_without_commit));
        } else {
            finishWithCurrentImages();
        }
    }

    private void finishWithCurrentImages() {
        returnResult(adapter.getImages());
    }

    /**
     * Keeps only items whose url starts with http, so two uploaded images and one local image
     * return two. The result is RESULT_OK even when the list is empty.
     */
    private void returnResult(List<ImageUrl> images) {
        Intent intent = new Intent();
        List<ImageUrl> imageUrls = new ArrayList<>();
        for (ImageUrl image : images) {
            if (image.url != null && image.url.startsWith("http")) imageUrls.add(image);
        }
        intent.putParcelableArrayListExtra("IMAGE_LIST", new ArrayList<>(imageUrls));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onImagesSelected(List<String> images, int type, int index) {
        // Result type 11 appends every path; any other type is ignored.
        switch (type) {
            case 12:
                // only the first path is used for this result type
                if (!CollectionUtils.isEmpty(images)) {
                    adapter.appendImages(ImageUrls.wrapSingleUrl(images.get(0)));
                }
                break;
            case 11:
                adapter.appendImages(ImageUrls.toImageUrls(images));
                break;
            default:
                break;
        }
    }

    private void showUploadRetryDialog(int failedCount) {
        // Exceptions while building or showing the dialog are printed and swallowed, so the screen
        // stays open with no prompt.
        try {
            new CommonDialog.CommonDialogBuilder(this)
                    .setTitle(getString(R.string.upload_image_retry_content, String.valueOf(failedCount)))
                    .setPositiveButton(getString(R.string.confirm), new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick2(CommonDialog commonDialog) {

                            upload();

                            commonDialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick2(CommonDialog commonDialog) {
                            commonDialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An image counts as not uploaded when its thumbnail starts with neither http nor temp; null
     * thumbnails and a missing adapter count as nothing pending.
     */
    private boolean hasUnuploadedImages() {
        if (adapter != null) {
            for (ImageUrl imageUrl : adapter.getImages()) {
                if (imageUrl.thumUrl != null && !imageUrl.thumUrl.startsWith("http") && !imageUrl.thumUrl.startsWith("temp"))
                    return true;
            }
            return false;
        }
        return false;
    }

    private void showExitDialog(String content) {
        new CommonDialog.CommonDialogBuilder(this)
                .setTitle(content)
                .setPositiveButton(getString(R.string.confirm), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog commonDialog) {

                        finishWithCurrentImages();

                        commonDialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog commonDialog) {
                        commonDialog.dismiss();
                    }
                })
                .show();
    }
}
