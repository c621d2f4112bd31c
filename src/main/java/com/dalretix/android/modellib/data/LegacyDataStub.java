package com.dalretix.android.modellib.data;

/**
 * 使用名称 "app" 的数据库。
 */
public class LegacyDataStub {
}
