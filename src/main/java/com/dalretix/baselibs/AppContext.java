package com.dalretix.baselibs;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Static holder of the running Application, set by the Application class in onCreate before
 * anything else reads it.
 */
public class AppContext {

    private static Application application;
    private static Handler mainHandler;

    /**
     * Stores the application and creates the shared main-thread handler.
     */
    public static void init(Application app) {
        application = app;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    /**
     * Handler on the main looper.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Same main-thread handler as getMainHandler.
     */
    public static Handler getHandler() {
        return mainHandler;
    }
}
