/*
 * Base activity that lets subclasses offer a bottom dialog with take-photo, pick-photo, delete and
 * cancel choices, and passes every outcome to a single ImageSelectCallback. onCreate sets up the
 * image selector library with a loader that handles both remote and local paths. A take-photo
 * click is handed to CameraPermissions, and permission results are forwarded to it. Gallery picks
 * return through onActivityResult under request code 11 and camera shots under 12. A delete click
 * is reported at once as type 13. The index given to showPhotoOptions is stored in a field so that
 * later results can be matched to the slot that asked for them.
 */
package com.dalretix.android.module.insurance.imageselect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.dalretix.android.widget.SimpleBottomDialog;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.ImageLoader2;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.loantoc.truck.R;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePickOrTakePhotoActivity extends BaseLoadingActivity {

    /**
     * Receives every selection outcome. While it is null, picker results, camera results and
     * delete clicks are all dropped without notice.
     */
    private ImageSelectCallback listener;

    /**
     * Index of the slot that last opened the dialog. onActivityResult reads it because the result
     * intents carry only paths.
     */
    private int index;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selector library draws its thumbnails through this loader. Paths beginning with
        // "http", in any letter case, load as URLs; every other path loads as a local file.
        com.yuyh.library.imgsel.ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String imagePath, ImageView imageView) {
                if (imagePath.toLowerCase().startsWith("http")) {
                    ImageLoader2.display(imagePath, imageView);
                } else {
                    ImageLoader2.displayFile(imagePath, imageView);
                }
            }
        });
    }

    /**
     * The index parameter is not read here. The photo comes back in onActivityResult under request
     * code 12, where it is paired with the stored index field.
     */
    void openCamera(int index) {
        ISCameraConfig config = new ISCameraConfig.Builder()
                .needCrop(false)
                .build();
        com.yuyh.library.imgsel.ISNav.getInstance().toCameraActivity(this, config, 12);
    }


    /**
     * Explains why the camera permission is needed. Confirm calls proceed on the pending request
     * and cancel calls cancel on it; both dismiss the dialog first.
     */
    void showCameraRationale(final permissions.dispatcher.PermissionRequest request) {
        new CommonDialog.CommonDialogBuilder(this)
                .setTitle(getString(R.string.camera_permission_tip, getString(com.baidu.ocr.ui.R.string.app_name)))
                .setPositiveButton(getString(R.string.confirm), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        dialog.dismiss();
                        request.proceed();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        dialog.dismiss();
                        request.cancel();
                    }
                })
                .show();
    }

    void onCameraPermissionDenied() {
        ToastUtils.showToastRes(R.string.camera_permission_denied);
    }

    /**
     * After a "never ask again" denial the app cannot ask again, so confirm opens this app's
     * system settings page. That page is addressed by a "package:" URI built from the package
     * name.
     */
    void onCameraPermissionDeniedNeverAsk() {
        new CommonDialog.CommonDialogBuilder(this)
                .setTitle(getString(R.string.camera_permission_denied_never_ask))
                .setPositiveButton(getString(R.string.confirm), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick2(CommonDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results to CameraPermissions after the framework's own
        // handling has run.
        CameraPermissions.onRequestResult(this, requestCode, grantResults);
    }


    /**
     * index names the slot being edited, and canPickCount caps how many images the gallery picker
     * allows. showDeleteButton is handed to the dialog.
     */
    public void showPhotoOptions(int index, int canPickCount, boolean showDeleteButton) {
        // Stored before the dialog opens, because the picker and camera results arrive later in
        // onActivityResult without any index.
        this.index = index;
        final SimpleBottomDialog dialog = new SimpleBottomDialog(this, index, showDeleteButton);
        dialog.setButtonTexts(getString(R.string.take_photo), getString(R.string.pick_photo),
                getString(R.string.delete_photo), getString(R.string.cancel))
                .setListener(new SimpleBottomDialog.ButtonClickListener() {
                    @Override
                    public void onFirstButtonClick(int index) {
                        CameraPermissions.request(BasePickOrTakePhotoActivity.this, index);
                    }

                    @Override
                    public void onSecondButtonClick(int index) {
                        // Multi-select gallery limited to canPickCount images, with its own camera
                        // entry and cropping both turned off. Previous selections are not
                        // remembered between openings. The result returns under request code 11.
                        ISListConfig config = new ISListConfig.Builder()
                                .multiSelect(true)
                                // 是否记住上次选中记录
                                .rememberSelected(false)
                                // “确定”和“取消”按钮背景色
                                .btnBgColor(Color.GRAY)
                                .btnTextColor(Color.WHITE)
                                .statusBarColor(android.support.v4.content.ContextCompat.getColor(BasePickOrTakePhotoActivity.this, R.color.blue_3daeff))
                                // 返回图标ResId
                                .backResId(R.mipmap.ic_action_back)
                                .title("图片")
                                .titleColor(Color.WHITE)
                                .titleBgDrawable(R.drawable.bg_title)
                                .needCrop(false)
                                .needCamera(false)
                                .maxNum(canPickCount)
                                .build();
                        com.yuyh.library.imgsel.ISNav.getInstance().toListActivity(BasePickOrTakePhotoActivity.this, config, 11);
                    }

                    @Override
                    public void onSpecialButtonClick(int index) {
                        // Delete needs no other activity. It is reported straight away with a null
                        // list and type 13, using the index the dialog hands back.
                        if (listener != null) {
                            listener.onImagesSelected(null, 13, index);
                        }
                    }

                    @Override
                    public void onCancelClick(int index) {

                    }
                });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A gallery pick returns its chosen paths as a list in the "result" extra, which is passed
        // on unchanged as type 11. Cancelled results and results with null data are ignored.
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            if (listener != null) {
                listener.onImagesSelected(pathList, 11, index);
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("result");
            List<String> pathList = new ArrayList<>();
            pathList.add(path);
            if (listener != null) {
                listener.onImagesSelected(pathList, 12, index);
            }
        }

    }

    public void setListener(ImageSelectCallback listener) {
        this.listener = listener;
    }

}
