package com.dalretix.android;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.dalretix.android.modellib.data.DatabaseInitializer;
import com.dalretix.android.module.push.PushManager;
import com.dalretix.baselibs.AppContext;
import com.dalretix.baselibs.OcrState;
import com.dalretix.baselibs.util.ImageLoader2;
import com.dalretix.loantoc.truck.R;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: sets up, in the order callers need them, the static context, the databases,
 * logging, image loading, push, crash reporting and the OCR licence.
 */
public class App extends Application {

    /**
     * Face liveness actions and whether their order is random; set before each face check.
     */
    public static List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
    public static boolean isLivenessRandom = false;

    @Override
    public void onCreate() {
        super.onCreate();
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        AppContext.init(this);
        DatabaseInitializer.init(this);
        AppState.startedCount = 0;
        registerActivityLifecycleCallbacks(AppState.callbacks);
        XLog.init(debug ? LogLevel.ALL : LogLevel.INFO);
        ImageLoader2.init(this, R.drawable.image_placeholder);
        PushManager.getInstance().init(this, debug);
        initOcr();
    }

    /**
     * OCR licence: OcrState.state becomes 1 when the access token is granted, 2 when refused
     * (OcrHelper then retries before each scan).
     */
    private void initOcr() {
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                OcrState.state = 1;
            }

            @Override
            public void onError(OCRError error) {
                OcrState.state = 2;
            }
        }, this);
    }

    /**
     * Whether any of the app's activities is started (visible).
     */
    public static class AppState {
        private static int startedCount = 0;

        public static boolean isInFront() {
            return startedCount > 0;
        }

        static final ActivityLifecycleCallbacks callbacks = new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
    }
}
