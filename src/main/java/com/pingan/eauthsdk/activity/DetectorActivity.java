/*
 * Runs the liveness face-detection screen. It reads mode and time-limit extras, builds a camera
 * preview with one detector manager, and starts detection only once camera permission is granted,
 * rechecking on every onStart. The manager reports through this activity's callbacks: progress
 * codes update the hint, and failures restart detection after a one-second pause. On success, the
 * frame measurements go in a Bundle to the callback that PAEAuthSDK holds statically, and the
 * screen finishes. With the time limit on, a 15-second countdown reports a single timeout error;
 * onDestroy cancels the Timer and releases the manager, nulling both.
 */
package com.pingan.eauthsdk.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingan.res.R;
import com.pingan.eauthsdk.PAEAuthSDK;
import com.pingan.eauthsdk.util.ImageDecoder;
import com.pingan.eauthsdk.util.WindowHelper;
import com.pingan.eauthsdk.activity.base.BaseActivity;
import com.pingan.eauthsdk.common.DetectionMessages;
import com.pingan.eauthsdk.common.TitleBar;
import com.pingan.paeauth.entity.PAFaceDetectorFrame;
import com.pingan.paeauth.mananger.PaFaceDetectorManager;
import com.pingan.paeauth.mananger.impl.IPaFaceDetector;
import com.pingan.paeauth.widget.PaDtcSurfaceView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片采集的activity：要求
 * 1.设置自定义参数
 * 2.验证摄像机权限
 * 3.启动检测
 * 4.得到检测结果并返回
 */

public class DetectorActivity extends BaseActivity implements IPaFaceDetector {
    private int detectMode; //检测模式
    private boolean detectTime; //是否限时，默认为到时间就结束检测
    private int countdown; //检测剩余时间，单位秒
    private TimerTask countdownTask; //计时器任务
    boolean errorReported = false; //是否已经返回错误

    // UI
    private FrameLayout previewContainer; // 预览视频框
    private PaDtcSurfaceView previewView;
    private ImageView actionImage;//动作提示
    private TextView warnText; //警告信息
    private TextView timeText; //计时器显示
    private TextView titleView; //标题

    /**
     * Shared by every countdown. It is cancelled and set to null only in onDestroy, and
     * startDetector checks for that before scheduling.
     */
    Timer timer = new Timer(); //活体检测倒计时计时器
    private boolean paused = false;

    // 活体检测代理
    private PaFaceDetectorManager detectorManager;

    /**
     * Requested with code 0, the only code onRequestPermissionsResult acts on.
     */
    public static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
    };

    /**
     * 保存结果
     */
    // 活体最后一帧图
    private Bitmap livenessHeadBitmap;

    // 扫描得到的人脸位置信息
    private float mYaw;
    private float mPitch;
    private float motionBlurness;
    private float brightness;
    private float mRotate;
    private float mouthMotion;

    @Override
    protected int getLayoutId() {
        // Window setup runs here, as a side effect of supplying the layout id.
        WindowHelper.setup(this);
        return R.layout.activity_detector;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Order matters: extras are read before setupPreview creates the manager with detectMode.
        readIntent();
        initView();
        onViewsReady();
    }

    // 读取传入参数
    private void readIntent() {
        Intent intent = getIntent();
        // When launched through PAEAuthSDK.start both extras are always present, so the defaults
        // of 1 and true are not used.
        detectMode = intent.getIntExtra("SelectedDetectMode", 1); //默认为普通检测
        detectTime = intent.getBooleanExtra("SelectedDetectTime", true);//默认限时
    }

    //初始化界面
    private void initView() {
        previewContainer = (FrameLayout) findViewById(R.id.framelayout);
        actionImage = (ImageView) findViewById(R.id.iv_action);
        warnText = (TextView) findViewById(R.id.tv_warn);
        timeText = (TextView) findViewById(R.id.tv_time);
        setupTitleBar();
        setupPreview();
    }

    private void onViewsReady() {
    }

    // 设置标题栏
    private void setupTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Through PAEAuthSDK an unset back image arrives as 0, not the -1 default. Both fail the >
        // 0 test, so ic_back is used.
        int titleBarBackImgResId = getIntent().getIntExtra("titleBarBackImgResId", -1);
        View backyBtn = titleBarBackImgResId > 0
                ? titleBar.createBackButton(titleBarBackImgResId) : titleBar.createBackButton(R.drawable.ic_back);
        backyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        timeText = (TextView) findViewById(R.id.tv_time);
        // The value is a colour resource id resolved through ContextCompat; 0 or -1 keeps the
        // layout's colour.
        int openTimeTextColor = getIntent().getIntExtra("openTimeTextColor", -1);
        if(openTimeTextColor>0){
            timeText.setTextColor(ContextCompat.getColor(this,openTimeTextColor));
        }
        String titleBarText = getIntent().getStringExtra("titleBarText");
        titleView = titleBar.setTitleText(titleBarText);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from the background rechecks the permission and
        // restarts preview, detection and countdown.
        checkCameraPermission();
    }

    private void initDetectorManager() {
        // setupPreview and both permission paths call this. Only the first call creates the
        // manager, so one instance stays bound to previewView.
        if (detectorManager == null) {
            detectorManager = new PaFaceDetectorManager(this, previewView);
            detectorManager.setCameraMode(1);
            detectorManager.setDetectModes(detectMode);
        }
    }

    // 启动活体预览和检测
    private void startDetector() {
        // Needs a non-null manager, which callers ensure by calling initDetectorManager first.
        detectorManager.startPreview();
        detectorManager.startDetector();
        detectorManager.setOnFaceDetectorListener(this);
        if(detectTime && timer != null) {
            startCountdown();
        }
    }

    private void setupPreview() {
        Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        previewView = new PaDtcSurfaceView(this);
        // Height is width * 4 / 3 in integer math; a 1080-pixel-wide display gives a 1080 x 1440
        // preview.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(defaultDisplay.getWidth(), defaultDisplay.getWidth() * 4 / 3);
        previewView.setLayoutParams(params);
        previewContainer.addView(previewView);

        //初始化PaFaceDetectorManager对象
        // 初始化活体检测代理
        initDetectorManager();
    }


    // 摄像机权限访问
    private void checkCameraPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            // 已获取权限
            initDetectorManager();
            startDetector();
        } else {
            // True after an earlier plain denial, so the user sees an explanation first; on a
            // first request the system prompt appears directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showPermissionRationale();
            } else {
                // 请求获取权限
                ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, 0);
            }
        }
    }

    // 提示用户相机使用的用处
    private void showPermissionRationale() {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(
                "应用需要使用您的相机，是否允许").setPositiveButton(
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(DetectorActivity.this, CAMERA_PERMISSIONS, 0);
                    }
                }
        ).setNegativeButton(
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }
        ).create();
        // The dialog cannot be dismissed without a choice, so the screen either asks again or
        // finishes.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 提示用户不授予权限会取消该功能
    private void showPermissionDenied() {
        Toast.makeText(DetectorActivity.this, "您已拒绝使用相机权限", Toast.LENGTH_LONG).show();
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // An empty result counts as denied; otherwise every entry must be granted.
            boolean granted = (grantResults.length != 0);
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                initDetectorManager();
                startDetector();
            } else {
                // 用户选择不再确认时会返回false
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    //提示用户到设置中启用权限
                    showPermissionSettingsDialog();
                } else {
                    // The user declined but can still be asked, so the screen just closes with a
                    // toast.
                    showPermissionDenied();
                }
            }
        }
    }

    // 跳转设置界面权限
    void showPermissionSettingsDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(
                "您已拒绝相机使用权限，请前往应用设置打开").setPositiveButton(
                "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI opens this app's own details page; the screen finishes
                        // at once, so a granted permission only takes effect on the next launch.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        finish();
                    }
                }
        ).setNegativeButton(
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }
        ).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void startCountdown() {
        // The first tick comes after 1 s and shows 14, so the timeout fires on the 15th tick,
        // about 15 s after start.
        countdown = 15;
        timeText.setText(String.valueOf(countdown));
        // A fresh task is built every time, because a cancelled TimerTask cannot be scheduled
        // again.
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only posts, so countdown and the views change only on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdown -= 1;
                        timeText.setText(String.valueOf(countdown));
                        if(countdown == 0) {
                            // 检测倒计时时间到，取消倒计时计时器，并返回错误信息
                            detectorManager.stopDetector();
                            // Cancelling here stops further ticks, so countdown never goes below 0
                            // and this path reports once.
                            cancelCountdown();
                            reportError("检测超时");
                            finish();
                        }
                    }
                });
            }
        };
        timer.schedule(countdownTask, 1000, 1000);
    }

    //活体检测过程回调，更新动作提示
    @Override
    public void detecting(int code) {
        String msg = DetectionMessages.getMessage(code);
        // 202 plays the head animation and 201 the mouth animation; other codes keep the current
        // image and only change the text. Both drawables must be animation lists, or the cast
        // fails.
        if (code == 202) {
            actionImage.setImageResource(R.drawable.anim_head);
            AnimationDrawable animationDrawable = (AnimationDrawable) actionImage.getDrawable();
            animationDrawable.start();
        } else if (code == 201) {
            actionImage.setImageResource(R.drawable.anim_mouth);
            AnimationDrawable animationDrawable = (AnimationDrawable) actionImage.getDrawable();
            animationDrawable.start();
        }
        warnText.setText(msg);
    }

    //活体检测结果回调,
    @Override
    public void detectSuccess(PAFaceDetectorFrame paFaceDetectorFrame) {
        /**
         * 活体检测得到的头像图
         */
        livenessHeadBitmap = paFaceDetectorFrame.getLivnessHeadBitmap();

        // sendResult reads these fields, so they must be set before it runs.
        mYaw = paFaceDetectorFrame.getYaw();
        mPitch = paFaceDetectorFrame.getPitch();
        motionBlurness = paFaceDetectorFrame.getMotionblurness();  //脸部图片模糊度
        brightness = paFaceDetectorFrame.getBrightness();  //脸部图片亮度
        mRotate = paFaceDetectorFrame.getRotate();
        mouthMotion = paFaceDetectorFrame.getMouthMotion();

        // The callback runs before finish, while this screen is still open.
        sendResult(paFaceDetectorFrame);
        finish();
    }

    //活体检测失败回调
    @Override
    public void detectFailed(int code) {
        String msg = DetectionMessages.getMessage(code);
        warnText.setText(msg);
        // A failure neither closes the screen nor calls back. Only the countdown, when enabled,
        // ends a failing session with an error.
        restartDetector();
    }

    /**
     * 检测失败后，重启检测组件。
     * 保持暂停1秒，获得用户注意力
     */
    private void restartDetector() {
        // Detection stops now and resumes after 1000 ms on a Handler tied to this thread's Looper.
        // The null check skips the restart if onDestroy ran in between.
        detectorManager.stopDetector();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(detectorManager != null) {
                    detectorManager.setDetectModes(detectMode);
                    detectorManager.startDetector();
                }
            }
        }, 1000);
    }

    /**
     * 设置检测结果
     */
    private void sendResult(PAFaceDetectorFrame paFaceDetectorFrame){
        // Uses the bitmap stored by detectSuccess, so this must run after it.
        byte[] bytes = ImageDecoder.bitmapToBytes(livenessHeadBitmap);

        Bundle resultData = new Bundle();
        resultData.putByteArray("DetectorBitmapData", bytes);
        // 0 marks success; reportError sends 1 with DetectorErrorMsg instead of the image and
        // measurements.
        resultData.putInt("DetectorResultCode", 0);
        resultData.putFloat("DetectorYaw", mYaw);
        resultData.putFloat("DetectorPitch", mPitch);
        resultData.putFloat("DetectorMotionblurness", motionBlurness);
        resultData.putFloat("DetectorBrightness", brightness);
        resultData.putFloat("DetectorRotate", mRotate);
        resultData.putFloat("DetectorMouthMotion", mouthMotion);
        resultData.putFloat("DetectorFrameWidth", paFaceDetectorFrame.getFrameWidth());
        resultData.putFloat("DetectorFrameHeight", paFaceDetectorFrame.getFrameHeight());
        resultData.putFloat("DetectorFaceWidth", paFaceDetectorFrame.getRect_width());
        resultData.putFloat("DetectorFaceHeight", paFaceDetectorFrame.getRect_height());
        resultData.putFloat("DetectorFaceRectX", paFaceDetectorFrame.getRect_x());
        resultData.putFloat("DetectorFaceRectY", paFaceDetectorFrame.getRect_y());

        // With no callback registered the result is dropped, yet the screen still finishes.
        if (PAEAuthSDK.getListener() != null) {
            PAEAuthSDK.getListener().onResult(resultData);
        }
    }

    /**
     * 返回异常情况
     */
    private void reportError(String msg) {
        // Only the first error is delivered; later calls do nothing.
        if(!errorReported) {
            errorReported = true;
            Bundle resultData = new Bundle();
            resultData.putString("DetectorErrorMsg", msg);
            resultData.putInt("DetectorResultCode", 1);
            if (PAEAuthSDK.getListener() != null) {
                PAEAuthSDK.getListener().onResult(resultData);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // The countdown does not resume: the next onStart schedules a new one from 15.
        cancelCountdown();
        // The manager exists from onInit until onDestroy, which always comes after onPause.
        detectorManager.onPause();
    }

    private void cancelCountdown() {
        if (countdownTask != null && timer != null) {
            // Only the task is cancelled, so the shared Timer stays usable for the next countdown.
            // The task may already be cancelled, e.g. by the timeout before onPause.
            countdownTask.cancel();
        }
    }

    //  销毁活体检测相关操作
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Scheduling on a cancelled Timer throws IllegalStateException. The field is nulled so the
        // checks in startDetector and cancelCountdown skip it.
        if (timer != null) {
            timer.cancel();
            timer = null;
            countdownTask = null;
        }
        detectorManager.onDestory();
        // Nulled so a restart still pending from restartDetector finds no manager and does
        // nothing.
        detectorManager = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item is reported as handled; only the home item closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return true;
    }

}
