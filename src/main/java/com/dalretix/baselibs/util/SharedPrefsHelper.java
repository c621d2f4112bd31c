/*
 * A singleton that stores and reads String and boxed primitive values in SharedPreferences, either
 * in a named file or in the default file. The typed put or get is chosen from the runtime class of
 * the value or the default. The holder class creates the instance when getInstance is first
 * called, and class initialization makes that happen once.
 */
package com.dalretix.baselibs.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {
    private static class SingletonHolder{
        public static SharedPrefsHelper instance=new SharedPrefsHelper();
    }
    private SharedPrefsHelper(){
    }
    public static SharedPrefsHelper getInstance(){
        return SingletonHolder.instance;
    }
    /**
     * 存放对应文件名的对象
     * @param fileName 文件名
     * @param key 键名
     * @param value 值
     */
    public void put(Context mContext,String fileName, String key, Object value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        putValue(editor, key, value);
    }

    public void putDefault(Context mContext,String key, Object value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("sp_file_default", Context.MODE_PRIVATE).edit();
        putValue(editor, key, value);
    }
    /**
     * 存放对应文件名的对象
     * @param editor 文件
     * @param key 键名
     * @param value 值
     */
    private void putValue(SharedPreferences.Editor editor, String key, Object value) {
        // A null value counts as a String, so putString(key, null) removes the key; values of any
        // other class are not written, although commit still runs.
        String className = value == null ? "String" : value.getClass().getSimpleName();
        if ("String".equals(className)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(className)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(className)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(className)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(className)) {
            editor.putLong(key, (Long) value);
        }
        // commit is synchronous, so every put blocks until the file is written.
        editor.commit();
    }

    /**
     * 根据文件名获取对象
     */
    public Object get(Context mContext,String fileName, String key, Object defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return getValue(sp, key, defValue);
    }

    /**
     * 从默认文件获取对象
     */
    public Object getDefault(Context mContext,String key, Object defValue) {
        SharedPreferences sp = mContext.getSharedPreferences("sp_file_default", Context.MODE_PRIVATE);
        return getValue(sp, key, defValue);
    }

    /**
     * 按默认值的类型获取值
     */
    private Object getValue(SharedPreferences sp, String key, Object defValue) {
        // The default decides the type, e.g. a default of 0 reads an int and 0L reads a long; if
        // the stored value has a different type, SharedPreferences throws ClassCastException.
        String className = defValue == null ? "String" : defValue.getClass().getSimpleName();
        if ("String".equals(className)) {
            return sp.getString(key, (String) defValue);
        } else if ("Integer".equals(className)) {
            return sp.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(className)) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if ("Float".equals(className)) {
            return sp.getFloat(key, (Float) defValue);
        } else if ("Long".equals(className)) {
            return sp.getLong(key, (Long) defValue);
        }
        // Defaults of other types return null without reading the file.
        return null;
    }






}
