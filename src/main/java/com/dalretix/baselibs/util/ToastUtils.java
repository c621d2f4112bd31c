/*
 * Shows short toasts with a custom layout centered on screen, using the application context from
 * AppContext. Every toast built here passes through the static currentToast, and each new one
 * cancels the previous. Rapid calls therefore replace messages rather than queue them.
 * showRepeatingToast keeps one toast up for a given time by re-showing it on one Timer and
 * cancelling it with a second Timer.
 */
package com.dalretix.baselibs.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretix.baselibs.AppContext;
import com.dalretix.baselibs.AppResources;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 描    述：Toast工具类
 * </p>
 */
public class ToastUtils {
    /**
     * Most recent toast from showToast or buildToast, kept so the next call can cancel it.
     */
    private static Toast currentToast;

    /**
     * 显示Toast(中文逗号处换行)
     *
     * @param text 显示的文本
     */
    public static void showMultilineToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Only the full-width comma is replaced and ASCII commas stay. Example: "A，B" becomes
            // two lines, A and B.
            String formatText = text.replace("，", "\n");
            showToast(formatText);
        }
    }

    /**
     * 显示Toast
     *
     * @param text 显示的文本
     */
    public static void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {//防止空文本提示
            if (currentToast != null) {
                currentToast.cancel();
                currentToast = null;
            }
            Context context = AppContext.getApplication();
            currentToast = new Toast(context);
            View toastView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.toast_layout, null);
            TextView show = (TextView) toastView.findViewById(AppResources.ViewIds.toast_show);
            show.setText(text);
            currentToast.setDuration(Toast.LENGTH_SHORT);
            currentToast.setView(toastView);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            currentToast.show();
        }
    }

    /**
     * 显示文本的资源ID
     *
     * @param stringRes 显示文本的资源ID
     */
    public static void showToastRes(int stringRes) {
        Application application = AppContext.getApplication();
        // A resource that resolves to an empty string shows nothing, through showToast's empty
        // check.
        showToast(application.getResources().getString(stringRes));
    }

    /**
     * 显示重复的Toast
     *
     * @param text     显示的消息
     * @param showTime 显示的时间
     */
    public static void showRepeatingToast(String text, int showTime) {
        final Toast toast = buildToast(text);
        if (null != toast) {
            final Timer showTimer = new Timer();
            // Fires at once, then every 2000 ms. Example: with showTime 5000, the toast is shown
            // at 0, 2000 and 4000 ms before the cancel at 5000.
            showTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e(ToastUtils.class.getSimpleName(), "show>" + System.currentTimeMillis());
                    toast.show();
                }
            }, 0, 2000L);
            final Timer cancelTimer = new Timer();//用另外一个Timer来控制显示时间
            // This one-shot task stops the toast and both timers, so nothing is shown after
            // showTime ms.
            cancelTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.e(ToastUtils.class.getSimpleName(), "cancel>" + System.currentTimeMillis());
                    toast.cancel();
                    showTimer.cancel();//将Timer也取消
                    cancelTimer.cancel();
                }
            }, showTime);
        }
    }

    /**
     * 构建 Toast
     *
     * @param text 显示的文本
     * @return 返回Toast
     */
    private static Toast buildToast(String text) {
        // Same setup as showToast but without show. Null or empty text yields null, so
        // showRepeatingToast schedules nothing.
        Toast result = null;
        if (!TextUtils.isEmpty(text)) {//防止空文本提示
            if (currentToast != null) {
                currentToast.cancel();
                currentToast = null;
            }
            Context context = AppContext.getApplication();
            currentToast = new Toast(context);
            View toastView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.toast_layout, null);
            TextView show = (TextView) toastView.findViewById(AppResources.ViewIds.toast_show);
            show.setText(text);
            currentToast.setDuration(Toast.LENGTH_SHORT);
            currentToast.setView(toastView);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            result = currentToast;
        }
        return result;
    }
}
