/*
 * Starts OCR camera scans for ID cards and bank cards and, in onActivityResult, sends the captured
 * photo to OCR recognition. Each start method first checks the shared OcrState.state. With 0 it
 * shows a toast and refuses. With 2 it requests a new access token and, on success, sets state 1
 * and calls itself again through EventPoster. Any other value launches CameraActivity. The camera
 * writes to one fixed file, pic.jpg in internal storage, which the result handlers read back,
 * keyed by request codes 102 and 111.
 */
package com.dalretix.baselibs.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.dalretix.baselibs.AppContext;
import com.dalretix.baselibs.OcrState;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.event.EventPoster;

import java.io.File;

/**
 * 百度识别
 *
 */
public class OcrHelper {

    /**
     * 身份证扫描
     *
     * @param activity         activity
     * @param isFront          true为正面， false为反面
     * @param nativeEnable     true 使用本地识别功能
     * @param cancelCropFinish 取消裁剪
     * @return true, 模块初始化完成，可以调起识别界面; false: 模块未初始化，暂时不能调起识别界面，不用处理OnresuLt回调
     */
    public static boolean startIdCardScan(final Activity activity, final boolean isFront) {
        // Through the overload chain, nativeEnable defaults to true and cancelCropFinish to false.
        return startIdCardScan(activity, isFront, true);
    }

    public static boolean startIdCardScan(final Activity activity, final boolean isFront, final boolean nativeEnable) {
        return startIdCardScan(activity, isFront, nativeEnable, false);
    }

    public static boolean startIdCardScan(final Activity activity, final boolean isFront, final boolean nativeEnable, final boolean cancelCropFinish) {

        // State 0 returns false after a toast, so no activity result follows.
        if (OcrState.state == 0) {
            ToastUtils.showToast("模块初始化中，请稍候再试");
            return false;
        } else if (OcrState.state == 2) {
            /** 模块初始化失败，重新初始化认证文件   **/
            if (activity instanceof BaseLoadingActivity) {
                /** 显示进度条  **/
                ((BaseLoadingActivity) activity).showLoading();
            }
            /** 重新认证 **/
            OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
                @Override
                public void onResult(AccessToken accessToken) {
                    String token = accessToken.getAccessToken();
                    // Setting state 1 before re-entering makes the recursive call skip both checks
                    // and open the camera.
                    OcrState.state = 1;
                    // Back on the main thread: close the loading shown above, then open the scan.
                    EventPoster.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (activity instanceof BaseLoadingActivity) {
                                ((BaseLoadingActivity) activity).dismissLoading();
                            }
                            // Re-enters with the same arguments; with state now 1 it reaches the
                            // Intent launch, and its return value goes nowhere.
                            startIdCardScan(activity, isFront, nativeEnable, cancelCropFinish);
                        }
                    });
                    /** 初始化成功 **/
                }

                @Override
                public void onError(OCRError error) {
                    /** 初始化失败 **/
                    error.printStackTrace();
                    /** 识别模块初始化失败通知  **/
                    OcrState.state = 2;
                    // State stays 2, so the next call requests the token again.
                    EventPoster.getInstance().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("图像识别失败");
                                    // Skips dismissing the loading indicator when the activity is
                                    // already finishing.
                                    if (activity instanceof BaseLoadingActivity && !activity.isFinishing()) {
                                        ((BaseLoadingActivity) activity).dismissLoading();
                                    }
                                }
                            });
                }
            }, AppContext.getApplication());
            // Returns false while the token request runs; if the request succeeds, the camera
            // still opens afterwards through the re-entry above, and its result arrives with code
            // 102.
            return false;
        }

        Intent intent = new Intent(activity, CameraActivity.class);
        // The camera output is the same fixed pic.jpg that onIdCardResult reads, so each scan
        // overwrites the previous photo.
        intent.putExtra("outputFilePath",
                getPhotoFile(AppContext.getApplication()).getAbsolutePath());
        if (isFront) {
            // onIdCardResult chooses front or back by the contentType extra of the result Intent,
            // compared against these same strings.
            intent.putExtra("contentType", "IDCardFront");
        } else {
            intent.putExtra("contentType", "IDCardBack");
        }
        intent.putExtra("nativeEnable",
                nativeEnable);

        /** CameraActivity 中设置的初始化 token  **/
        intent.putExtra("nativeToken", OCR.getInstance().getLicense());

        /** 关闭裁剪完成的view  **/
        intent.putExtra("cancelCropFinishView",
                cancelCropFinish);

        // Request code 102 is the one onIdCardResult accepts.
        activity.startActivityForResult(intent, 102);

        return true;
    }

    /**
     * 银行卡扫描
     */
    public static boolean startBankCardScan(final Activity activity) {

        // Same state handling as startIdCardScan: 0 refuses, 2 requests a new token and re-enters.
        if (OcrState.state == 0) {
            ToastUtils.showToast("模块初始化中，请稍候再试");
            return false;
        } else if (OcrState.state == 2) {
            /** 模块初始化失败，重新初始化认证文件   **/
            if (activity instanceof BaseLoadingActivity) {
                /** 显示进度条  **/
                ((BaseLoadingActivity) activity).showLoading();
            }
            /** 重新认证 **/
            OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
                @Override
                public void onResult(AccessToken accessToken) {
                    String token = accessToken.getAccessToken();
                    // State 1 lets the re-entry below fall through to the camera launch.
                    OcrState.state = 1;
                    // Back on the main thread: close the loading shown above, then open the scan.
                    EventPoster.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (activity instanceof BaseLoadingActivity) {
                                ((BaseLoadingActivity) activity).dismissLoading();
                            }
                            // Re-entry now sees state 1 and opens the bank card camera.
                            startBankCardScan(activity);
                        }
                    });
                    /** 初始化成功 **/
                }

                @Override
                public void onError(OCRError error) {
                    /** 初始化失败 **/
                    error.printStackTrace();
                    /** 识别模块初始化失败通知  **/
                    OcrState.state = 2;
                    EventPoster.getInstance().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast("图像识别失败");
                                    if (activity instanceof BaseLoadingActivity && !activity.isFinishing()) {
                                        ((BaseLoadingActivity) activity).dismissLoading();
                                    }
                                }
                            });
                }
            }, AppContext.getApplication());
            // As with ID cards, false here can still be followed by a result with code 111 once
            // the token arrives.
            return false;
        }

        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath",
                getPhotoFile(AppContext.getApplication()).getAbsolutePath());
        intent.putExtra("contentType",
                "bankCard");
        // Request code 111 is the one onBankCardResult accepts.
        activity.startActivityForResult(intent, 111);
        return true;
    }

    /**
     * OCR 的 Activity.onActivityResult 的处理
     *
     * @param requestCode       请求码
     * @param resultCode        返回码
     * @param data              Intent
     * @param onResultListener  身份证识别结果回调
     */
    public static void onIdCardResult(int requestCode, int resultCode, Intent data, OnResultListener<IDCardResult> onResultListener) {
        // Other request codes and cancelled scans are ignored, so this can be called from any
        // onActivityResult.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // With a null Intent, the listener is never called.
            if (data == null) return;
            String contentType = data.getStringExtra("contentType");
            // The image path comes from the fixed pic.jpg, not from the Intent.
            String filePath = getPhotoFile(AppContext.getApplication()).getAbsolutePath();
            // A missing or unrecognised contentType also ends without calling the listener.
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    recognizeIdCard("front", filePath, onResultListener);

                } else if ("IDCardBack".equals(contentType)) {
                    recognizeIdCard("back", filePath, onResultListener);

                }
            }
        }
    }

    public static void onBankCardResult(int requestCode, int resultCode, Intent data, OnResultListener< BankCardResult> onResultListener) {
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // Unlike onIdCardResult, data is not read; the fixed photo path alone drives
            // recognition.
            BankCardParams param = new BankCardParams();
            param.setImageFile(new File(getPhotoFile(AppContext.getApplication()).getAbsolutePath()));
            OCR.getInstance().recognizeBankCard(param, onResultListener);
        }
    }

    public static File getPhotoFile(Context context) {
        // One fixed file name in the internal files directory, shared by every scan type.
        return new File(context.getFilesDir(), "pic.jpg");
    }

    public static File getFile(Context context, String filename) {
        return new File(context.getFilesDir(), filename);
    }

    /**
     * Sends the photo for recognition with side front or back, direction detection on and image
     * quality 10; the SDK then calls the listener with the result or an OCRError.
     */
    private static void recognizeIdCard(String idCardSide, String filePath, OnResultListener<IDCardResult> onResultListener) {
        // 身份证识别
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(10);
        // 调用身份证识别服务
        OCR.getInstance().recognizeIDCard(param, onResultListener);

    }

    /**
     * Returns true only if read-storage permission is already granted; otherwise it requests it
     * with code 1000 and returns false, and the answer arrives in the activity's
     * onRequestPermissionsResult.
     */
    public static boolean checkStoragePermission(Activity activity) {
        boolean isSuccess = true;
        int checkPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            isSuccess = false;
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1000);
        }

        return isSuccess;
    }

}
