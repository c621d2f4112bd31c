/*
 * Plain holder for app URLs, version and upgrade strings; extending DBFlow's BaseRXModel gives it
 * the library's reactive save, update and delete calls.
 */
package com.dalretix.android.modellib.data.model;

import com.raizlabs.android.dbflow.rx2.structure.BaseRXModel;

/**
 * app配置信息存储
 * 更新模块
 */
public class AppConfig  extends BaseRXModel {

    public String hotCarUrl;
    public String pickCarUrl;
    public String upAndUrl;
    public String vehicleValuationUrl;
    public String calculateUrl;
    public String newVersion;
    public String upDescribe;
    public String upIosUrl;
    public String upgrade;

}
