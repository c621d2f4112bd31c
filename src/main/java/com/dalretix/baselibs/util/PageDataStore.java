/*
 * Stores and reads per-page values as JSON strings in a SharedPreferences file named pageData_
 * plus the page name, so each page has its own file and keys only clash within a page.
 */
package com.dalretix.baselibs.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

public class PageDataStore {

    Context mContext;
    String pageName;

    public PageDataStore(Context context, String pageName) {
        mContext = context;
        this.pageName = pageName;
    }

    /**
     * 存储页面数据
     */
    public PageDataStore put(String key, Object value, Class valueClass) {
        SharedPreferences sp = mContext.getSharedPreferences("pageData_" + pageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The value is written as fastjson JSON text; get rebuilds it using the class passed
        // there.
        editor.putString(key, JSON.toJSONString(value));
        // commit writes synchronously and blocks until the value is saved.
        editor.commit();
        return this;
    }

    /**
     * 获取页面数据
     */
    public <T> T get(String key, Class<T> valueClass) {
        SharedPreferences sp = mContext.getSharedPreferences("pageData_" + pageName, Context.MODE_PRIVATE);
        String json = sp.getString(key, null);
        if (json != null) {
            return JSON.parseObject(json, valueClass);
        }
        // A missing key gives null rather than a default instance.
        return null;
    }

}
