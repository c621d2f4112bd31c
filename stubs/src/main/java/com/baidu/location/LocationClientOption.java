// Stands in for Baidu location's request options (com.baidu.location.LocationClientOption).
package com.baidu.location;

public class LocationClientOption
{
    public enum LocationMode
    {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    /** Milliseconds between fixes; below 1000 means a single fix per start. */
    int scanSpan;
    boolean openGps;
    boolean locationNotify;
    boolean ignoreKillProcess = true;
    boolean ignoreCacheException;
    int wifiCacheTimeOut;
    boolean enableSimulateGps;
    boolean needAddress;
    boolean needLocationDescribe;
    boolean needLocationPoiList;

    public void setLocationMode(LocationMode mode)
    {
        this.locationMode = mode;
    }

    public void setCoorType(String coorType)
    {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan)
    {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps)
    {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean notify)
    {
        this.locationNotify = notify;
    }

    public void setIgnoreKillProcess(boolean ignore)
    {
        this.ignoreKillProcess = ignore;
    }

    public void SetIgnoreCacheException(boolean ignore)
    {
        this.ignoreCacheException = ignore;
    }

    public void setWifiCacheTimeOut(int timeOut)
    {
        this.wifiCacheTimeOut = timeOut;
    }

    public void setEnableSimulateGps(boolean enable)
    {
        this.enableSimulateGps = enable;
    }

    public void setIsNeedAddress(boolean need)
    {
        this.needAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need)
    {
        this.needLocationDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need)
    {
        this.needLocationPoiList = need;
    }
}
