/*
 * Collects photos of the household register and, unless the stored marry state equals "11029001",
 * the marriage certificate, then uploads each set as a document. Tapping a photo slot opens a
 * bottom dialog that stores a request code in currentRequestCode and launches either the camera or
 * the image picker. onActivityResult branches on that stored code, shows the image, compresses it
 * and adds it to the matching DocumentUploadRequest. The submit button checks the file counts,
 * uploads the household files, and only after that succeeds uploads the marriage files. It then
 * records a preference, opens the browser screen and finishes.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.entity.DocumentInfo;
import com.dalretix.android.module.fregithageloan.entity.DocumentUploadRequest;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.BaseResp;
import com.dalretix.android.module.fregithageloan.resp.IdResp;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.android.widget.SimpleBottomDialog;
import com.dalretix.baselibs.util.ImageCompressor;
import com.dalretix.baselibs.util.ImageLoader2;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.utils.FileUtils;
import com.yuyh.library.imgsel.common.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadStepTwoActivity extends FreightBaseAcitivity {
    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy
     * while it still refers to that instance.
     */
    public static Activity mActivity;

    @BindView(R.id.iv_upload_house_hold_main)
    ImageView ivUploadHouseHoldMain;
    @BindView(R.id.iv_upload_house_hold_self)
    ImageView ivUploadHouseHoldSelf;
    @BindView(R.id.iv_upload_house_hold_add)
    ImageView ivUploadHouseHoldAdd;


    @BindView(R.id.iv_marriage_certificate)
    ImageView ivMarriageCertificate;
    @BindView(R.id.tv_freight_upload_marry_word)
    TextView tvFreightUploadMarryWord;
    @BindView(R.id.ll_freight_upload_marry)
    LinearLayout llFreightUploadMarry;

    /**
     * Each code is both the request code passed to the picker or camera and a value of
     * currentRequestCode; onActivityResult dispatches on the stored value, so only the codes
     * matter, not their order.
     */
    public final int REQUEST_CODE_MARRIAGE_PICK = 10000;
    public final int REQUEST_CODE_HOUSEHOLD_MAIN_PICK = 10001;
    public final int REQUEST_CODE_HOUSEHOLD_SELF_PICK = 10002;
    public final int REQUEST_CODE_HOUSEHOLD_ADD_PICK = 10003;
    public final int REQUEST_CODE_MARRIAGE_CAMERA = 10004;
    public final int REQUEST_CODE_HOUSEHOLD_MAIN_CAMERA = 10005;
    public final int REQUEST_CODE_HOUSEHOLD_SELF_CAMERA = 10008;
    public final int REQUEST_CODE_HOUSEHOLD_ADD_CAMERA = 10007;
    public final int REQUEST_CODE_CROP = 10006;
    public final int REQUEST_CODE_PERMISSION_CAMERA = 10003;

    /**
     * Set by the dialog listeners just before the picker or camera starts; it starts at the
     * marriage-pick value until the user chooses a slot.
     */
    public int currentRequestCode = 10000;
    /**
     * Created by openCamera right before the camera starts; the camera branches of
     * onActivityResult treat a non-zero length as proof that a photo was written to it.
     */
    private File cameraFile = null;

    private UserInfo userInfo = null;

    /**
     * Created in initUploadParams; docId is filled in later by the asynchronous lookup, so a
     * submit before that lookup returns sends whatever docId the object holds at that point.
     */
    private DocumentUploadRequest householdUploadParams = null;
    private DocumentUploadRequest marriageUploadParams = null;
    // Last file added for each household slot: main 0, self 1, add 2.
    private File[] householdSlotFiles = new File[3];

    /**
     * Binds the views, relaxes the VM policy, publishes the instance in mActivity, and then
     * prepares the upload state and the picker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_self_info);
        ButterKnife.bind(this);
        // reset the VM policy on Android N and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }


        mActivity = this;
        init();
    }

    /**
     * Clears mActivity only if it still points at this instance, so a newer instance that has
     * already replaced it is left in place.
     */
    @Override
    protected void onDestroy() {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the session user whose phone, ID number and name submitUpload sends. It registers the
     * image loader and builds the upload requests before the docId lookup writes into them.
     */
    private void init() {
        userInfo = SessionManager.getInstance().getUserInfo();
        // The same code is tested in checkUploadFiles and submitUpload. When it matches, the
        // marriage section is hidden here and the marriage certificate is neither required nor
        // uploaded.
        if ("11029001".equals(LoanHelper.getMarryState(this))) {
            tvFreightUploadMarryWord.setVisibility(View.GONE);
            llFreightUploadMarry.setVisibility(View.GONE);
        }

        // The picker library draws its thumbnails through this loader; the http branch and the
        // local branch make the same cropped-display call.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                if (path.toLowerCase().startsWith("http")) {
                    ImageLoader2.displayFileCropped(
                            path,
                            imageView
                    );
                } else {
                    ImageLoader2.displayFileCropped(
                            path,
                            imageView
                    );
                }
            }
        });
        // Must come before fetchUploadTypeIds, because the lookup callbacks write docId into the
        // objects created here.
        initUploadParams();
        fetchUploadTypeIds();
    }

    /**
     * Resolves the server docId for each document code. The marriage lookup starts only inside the
     * household lookup's success callback, and only when that result is non-null. The loading
     * indicator shown here is dismissed in the inner callback.
     */
    private void fetchUploadTypeIds() {
        showLoading();
        LoanService.getBmDocByCode("PI03")//户口本
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onSuccess(Object model) {
                        IdResp result = (IdResp) model;
                        if (result != null) {
                            householdUploadParams.docId = result.id;
                            LoanService.getBmDocByCode("PM01")//结婚证
                                    .subscribe(new BaseObserver(UploadStepTwoActivity.this) {
                                        @Override
                                        public void onSuccess(Object model) {
                                            IdResp result = (IdResp) model;
                                            if (result != null) {
                                                marriageUploadParams.docId = result.id;
                                            }
                                            dismissLoading();
                                        }
                                    });
                        }

                    }
                });
    }

    /**
     * These docType codes match the codes queried in fetchUploadTypeIds. Each file list starts
     * empty and grows by one per accepted photo, except that a household slot replaces its own
     * earlier photo.
     */
    private void initUploadParams() {
        householdUploadParams = new DocumentUploadRequest();
        householdUploadParams.docName = "户口本";
        householdUploadParams.docType = "PI03";
        ArrayList<File> files = new ArrayList<>();
        householdUploadParams.files = files;

        marriageUploadParams = new DocumentUploadRequest();
        marriageUploadParams.docName = "结婚证";
        marriageUploadParams.docType = "PM01";
        ArrayList<File> filesMarriage = new ArrayList<>();
        marriageUploadParams.files = filesMarriage;

    }

    /**
     * Keeps at most one file per household slot in the shared list. For example, choosing a main
     * photo twice leaves one entry, and filling main, self and add gives three entries, which is
     * what checkUploadFiles asks for.
     */
    private void putHouseholdFile(int slot, File newFile) {
        // On a slot's first photo the stored entry is null; removing null finds nothing, so the
        // list only grows.
        householdUploadParams.files.remove(householdSlotFiles[slot]);
        householdSlotFiles[slot] = newFile;
        householdUploadParams.files.add(newFile);
    }

    /**
     * Results for REQUEST_CODE_CROP are passed straight to super. Every other result is matched to
     * a slot by currentRequestCode, not by requestCode. A cancel is detected per branch: picker
     * branches need a non-empty "result" list, and camera branches need a non-empty cameraFile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_CROP != requestCode) {
            try {
                if (REQUEST_CODE_HOUSEHOLD_MAIN_PICK == currentRequestCode) {
                    if (data == null) return;
                    // The picker returns the chosen paths under "result"; only the first path is
                    // used, even if more than one came back.
                    List<String> images = data.getStringArrayListExtra("result");
                    if (images != null && images.size() > 0) {
                        // Any path containing "mp4" is refused with a toast, and nothing is added
                        // to the lists.
                        if (!images.get(0).contains("mp4")) {
                            ImageLoader2.displayFile(images.get(0), ivUploadHouseHoldMain);

                            ImageCompressor ic = new ImageCompressor(this);
                            // The compressed copy at quality 70 is what gets uploaded, not the
                            // picked original, while the preview shows the original path.
                            File newFile = ic.setQuality(70).compressToFile(new File(images.get(0)));

                            // All three household slots share this one list, one entry per slot, so
                            // checkUploadFiles sees the total count, not which slots are filled.
                            putHouseholdFile(0, newFile);
                        } else {

                            ToastUtils.showToast("无法上传视频");
                        }
                    }

                } else if (REQUEST_CODE_HOUSEHOLD_MAIN_CAMERA == currentRequestCode) {
                    // Camera results have no data extras to read; the photo is the file whose URI
                    // openCamera passed as EXTRA_OUTPUT.
                    if (cameraFile != null && cameraFile.length() > 0) {

                        if (!cameraFile.getAbsolutePath().contains("mp4")) {
                            ImageLoader2.displayFile(cameraFile.getAbsolutePath(), ivUploadHouseHoldMain);

                            ImageCompressor ic = new ImageCompressor(this);
                            File newFile = ic.setQuality(70).compressToFile(cameraFile);

                            putHouseholdFile(0, newFile);
                        } else {

                            ToastUtils.showToast("无法上传视频");
                        }
                    }
                } else if (REQUEST_CODE_HOUSEHOLD_SELF_PICK == currentRequestCode) {
                    List<String> images = data.getStringArrayListExtra("result");
                    if (images != null && images.size() > 0) {

                        if (!images.get(0).contains("mp4")) {
                            ImageLoader2.displayFile(images.get(0), ivUploadHouseHoldSelf);

                            ImageCompressor ic = new ImageCompressor(this);
                            File newFile = ic.setQuality(70).compressToFile(new File(images.get(0)));

                            putHouseholdFile(1, newFile);
                        } else {

                            ToastUtils.showToast("无法上传视频");
                        }
                    }
                } else if (REQUEST_CODE_HOUSEHOLD_SELF_CAMERA == currentRequestCode) {

                    if (cameraFile != null && cameraFile.length() > 0) {

                        if (!cameraFile.getAbsolutePath().contains("mp4")) {
                            ImageLoader2.displayFile(cameraFile.getAbsolutePath(), ivUploadHouseHoldSelf);

                            ImageCompressor ic = new ImageCompressor(this);
                            File newFile = ic.setQuality(70).compressToFile(cameraFile);

                            putHouseholdFile(1, newFile);
                        } else {

                            ToastUtils.showToast("无法上传视频");
                        }
                    }
                } else if (REQUEST_CODE_HOUSEHOLD_ADD_PICK == currentRequestCode) {
                    List<String> images = data.getStringArrayListExtra("result");
                    if (images != null && images.size() > 0) {
                        if (!images.get(0).contains("mp4")) {
                            ImageLoader2.displayFile(images.get(0), ivUploadHouseHoldAdd);

                            ImageCompressor ic = new ImageCompressor(this);
                            File newFile = ic.setQuality(70).compressToFile(new File(images.get(0)));

                            putHouseholdFile(2, newFile);
                        } else {

                            ToastUtils.showToast("无法上传视频");
                        }
                    }
                } else if (REQUEST_CODE_HOUSEHOLD_ADD_CAMERA == currentRequestCode) {
                    if (cameraFile != null && cameraFile.length() > 0) {
                        if (!cameraFile.getAbsolutePath().contains("mp4")) {
                            ImageLoader2.displayFile(cameraFile.getAbsolutePath(), ivUploadHouseHoldAdd);

                            ImageCompressor ic = new ImageCompressor(this);
                            File newFile = ic.setQuality(70).compressToFile(cameraFile);

                            putHouseholdFile(2, newFile);
                        } else {

                            ToastUtils.showToast("无法上传视频");
                        }
                    }
                } else if (REQUEST_CODE_MARRIAGE_PICK == currentRequestCode) {
                    if (data == null) return;
                    List<String> images = data.getStringArrayListExtra("result");
                    if (images != null && images.size() > 0) {
                        if (!images.get(0).contains("mp4")) {

                            ImageLoader2.displayFile(images.get(0), ivMarriageCertificate);

                            ImageCompressor ic = new ImageCompressor(this);
                            File newFile = ic.setQuality(70).compressToFile(new File(images.get(0)));

                            // The marriage list has no slot replacement, so each accepted photo,
                            // including a retake, adds one more file to the upload.
                            marriageUploadParams.files.add(newFile);

                        } else {
                            ToastUtils.showToast("无法上传视频");
                        }

                    }
                } else if (REQUEST_CODE_MARRIAGE_CAMERA == currentRequestCode) {

                    if (cameraFile != null && cameraFile.length() > 0) {

                        if (!cameraFile.getAbsolutePath().contains("mp4")) {
                            ImageLoader2.displayFile(cameraFile.getAbsolutePath(), ivMarriageCertificate);

                            ImageCompressor ic = new ImageCompressor(this);
                            File newFile = ic.setQuality(70).compressToFile(cameraFile);

                            marriageUploadParams.files.add(newFile);
                        } else {
                            ToastUtils.showToast("无法上传视频");
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs for every result, including the crop code and the early returns are skipped only by
        // the two null-data checks above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //弹出拍照选择
    private void showPhotoSourceDialog(int type) {
        // The type picks the slot: 1 is the marriage certificate, 2 household main, 3 household
        // self, and any other value household add. The first button uses the camera and the second
        // the picker; the cancel and special callbacks do nothing.
        new SimpleBottomDialog(this,
                type, false)
                .setButtonTexts(getString(R.string.take_photo),
                        getString(R.string.pick_photo),
                        getString(R.string.delete_photo),
                        getString(R.string.cancel))
                .setListener(new SimpleBottomDialog.ButtonClickListener() {
                    @Override
                    public void onFirstButtonClick(int type) {
                        //拍照
                        if (1 == type) {
                            currentRequestCode = REQUEST_CODE_MARRIAGE_CAMERA;
                        } else if (2 == type) {
                            currentRequestCode = REQUEST_CODE_HOUSEHOLD_MAIN_CAMERA;
                        } else if (3 == type) {
                            currentRequestCode = REQUEST_CODE_HOUSEHOLD_SELF_CAMERA;
                        } else {
                            currentRequestCode = REQUEST_CODE_HOUSEHOLD_ADD_CAMERA;
                        }
                        // currentRequestCode must be set before this call, because openCamera
                        // passes it to the camera and onActivityResult reads it back.
                        openCamera();
                    }

                    @Override
                    public void onSecondButtonClick(int type) {
                        //相册
                        if (1 == type) {
                            currentRequestCode = REQUEST_CODE_MARRIAGE_PICK;
                        } else if (2 == type) {
                            currentRequestCode = REQUEST_CODE_HOUSEHOLD_MAIN_PICK;
                        } else if (3 == type) {
                            currentRequestCode = REQUEST_CODE_HOUSEHOLD_SELF_PICK;
                        } else {
                            currentRequestCode = REQUEST_CODE_HOUSEHOLD_ADD_PICK;
                        }

                        // Starts the picker with the shared loan picker config; the slot's code is
                        // its request code.
                        ISNav.getInstance().toListActivity(UploadStepTwoActivity.this, LoanHelper.createImagePickerConfig(), currentRequestCode);
                    }

                    @Override
                    public void onCancelClick(int type) {

                    }

                    @Override
                    public void onSpecialButtonClick(int type) {

                    }

                }).show();
    }

    @OnClick({R.id.iv_upload_house_hold_main,
            R.id.iv_upload_house_hold_self,
            R.id.iv_upload_house_hold_add,
            R.id.ll_freight_upload_marry,
            R.id.tv_freight_upload_file})
    public void onViewClicked(View view) {
        // Maps each photo view to its dialog type (marriage 1, main 2, self 3, add 4); the submit
        // text uploads only when checkUploadFiles passes.
        switch (view.getId()) {
            case R.id.iv_upload_house_hold_main: {
                showPhotoSourceDialog(2);
                break;
            }
            case R.id.iv_upload_house_hold_self: {
                showPhotoSourceDialog(3);
                break;
            }
            case R.id.iv_upload_house_hold_add: {
                showPhotoSourceDialog(4);
                break;
            }

            case R.id.ll_freight_upload_marry: {
                showPhotoSourceDialog(1);
                break;
            }

            case R.id.tv_freight_upload_file: {
                if (checkUploadFiles()) {
                    submitUpload();
                }
                break;
            }
        }
    }

    /**
     * Counts files only and ignores which slots they came from. For example, with the matching
     * marry state, one household photo shows the "three photos" toast, and zero shows the "upload
     * the register" toast. Otherwise three household files plus at least one marriage file are
     * needed.
     */
    private boolean checkUploadFiles() {
        if ("11029001".equals(LoanHelper.getMarryState(this))) {
            if (householdUploadParams.files.size() == 0) {
                ToastUtils.showToast("请上传户口本");
                return false;
            } else if (householdUploadParams.files.size() < 3) {
                ToastUtils.showToast("请上传三张户口本照片");
                return false;
            }
        } else {
            if (householdUploadParams.files.size() < 3) {
                ToastUtils.showToast("请上传三张户口本照片");
                return false;
            } else if (marriageUploadParams.files.size() == 0) {
                ToastUtils.showToast("请上传结婚证");
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the household files first. The marriage upload, and the finishing steps that depend on
     * it, run only from the household upload's success callback, so the two uploads never overlap.
     */
    private void submitUpload() {


        //上传户口本
        DocumentInfo documentInfo = new DocumentInfo();
        // Both documents use the same value from LoanHelper.getTransformValue as their id,
        // together with the session user's phone, ID number and real name.
        documentInfo.id = LoanHelper.getTransformValue(this);
        documentInfo.docId = householdUploadParams.docId;
        documentInfo.phoneNumber = userInfo.telphone;
        documentInfo.idNumber = userInfo.idCardNumber;
        documentInfo.docType = householdUploadParams.docType;
        documentInfo.docName = householdUploadParams.docName;
        documentInfo.custName = userInfo.userRealName;
        showLoading();

        LoanService.uploadFile(documentInfo, householdUploadParams.files)
                .subscribe(new BaseObserver(this) {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onSuccess(Object model) {
                        BaseResp result = (BaseResp) model;
                        //上传结婚证
                        if (!"11029001".equals(LoanHelper.getMarryState(UploadStepTwoActivity.this))) {
                            DocumentInfo documentMarriage = new DocumentInfo();
                            documentMarriage.id = LoanHelper.getTransformValue(UploadStepTwoActivity.this);
                            documentMarriage.docId = marriageUploadParams.docId;
                            documentMarriage.phoneNumber = userInfo.telphone;
                            documentMarriage.idNumber = userInfo.idCardNumber;
                            documentMarriage.docType = marriageUploadParams.docType;
                            documentMarriage.docName = marriageUploadParams.docName;
                            documentMarriage.custName = userInfo.userRealName;
                            LoanService.uploadFile(documentMarriage, marriageUploadParams.files).subscribe(new BaseObserver(UploadStepTwoActivity.this) {
                                @Override
                                public void onSuccess(Object model) {
                                    BaseResp result = (BaseResp) model;
                                    ToastUtils.showToast("本贷款由示例金融机构提供！");
                                    // Both success paths store the same "speed_id" value, start
                                    // the browser activity, dismiss loading and finish, so this
                                    // screen does not stay on the back stack.
                                    SharedPrefsHelper.getInstance().putDefault(UploadStepTwoActivity.this, "speed_id", "30019003");
                                    ActivityNavigator.startActivityAnimatedClass(UploadStepTwoActivity.this, FreightBrowserActivity.class);
                                    dismissLoading();
                                    finish();

                                }
                            });
                        } else {
                            ToastUtils.showToast("本贷款由示例金融机构提供！");
                            SharedPrefsHelper.getInstance().putDefault(UploadStepTwoActivity.this, "speed_id", "30019003");
                            ActivityNavigator.startActivityAnimatedClass(UploadStepTwoActivity.this, FreightBrowserActivity.class);
                            dismissLoading();
                            finish();

                        }
                    }
                });
    }

    /**
     * Needs both the CAMERA and WRITE_EXTERNAL_STORAGE permissions. If either is missing, it
     * requests both, and onRequestPermissionsResult calls this method again once both are granted.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                // A new millisecond-timestamped jpg under the picker's root path for each shot, so
                // a retake never overwrites a file already queued for upload.
                cameraFile = new File(FileUtils.createRootPath(this) + "/"
                        + System.currentTimeMillis() + ".jpg");
                FileUtils.createFile(cameraFile);
                // The FileProvider authority is the application id plus ".provider"; the content
                // URI lets the camera app write into this app's file.
                Uri fileUri = FileProvider.getUriForFile(this, FileUtils.getApplicationId(this) + ".provider", cameraFile);
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    // Every activity that can handle the capture intent is granted read and write
                    // access to the URI, because which camera app the user picks is not known
                    // beforehand.
                    grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // The stored slot code is also the request code, matching what onActivityResult
                // expects.
                startActivityForResult(intent, currentRequestCode);
            } else {
                Toast.makeText(this, getResources().getString(R.string.open_camera_failure), Toast.LENGTH_SHORT).show();
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_CAMERA);
        }
    }

    @Override

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_CAMERA:
                // Both permissions were requested together, so both results must be granted before
                // the camera is retried.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.permission_camera_denied), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }
}
