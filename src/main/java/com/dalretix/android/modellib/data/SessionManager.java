/*
 * Process-wide holder for the signed-in user and the app configuration, each loaded lazily and
 * then cached in the single instance. The user comes from the UserInfo table, so login state
 * survives restarts, and saveUserInfo and logout keep the cache and the table in step.
 */
package com.dalretix.android.modellib.data;

import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.model.AppConfig;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.umeng.analytics.MobclickAgent;

/**
 * Keeps Session Information
 */
public class SessionManager {

    public static String sessionKey = null;
    private static volatile SessionManager instance = null;
    private AppConfig appConfig;

    public static SessionManager getInstance() {
        // Double-checked locking: the volatile field stops another thread from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }

        }
        return instance;
    }

    private SessionManager() {
    }

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        // If the table is empty the field stays null, so every call queries again until a user is
        // saved.
        if (userInfo == null) {
            userInfo = SQLite.select().from(UserInfo.class).querySingle();
        }
        return userInfo;
    }

    public AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = UserApi.getCachedVersionInfo();
        }

        return appConfig;
    }

    public void setAppConfig(AppConfig config) {
        this.appConfig = config;
    }

    public void saveUserInfo(UserInfo user) {
        userInfo = user;
        user.save().subscribe();
    }

    public boolean isLoggedIn() {
        return getUserInfo() != null;
    }

    public void logout() {
        userInfo = null;
        SQLite.delete(UserInfo.class).execute();
        MobclickAgent.onProfileSignOff();
    }
}
