/*
 * Wraps a Baidu LocationClient so that callers receive either a usable fix or a failure code
 * through LocationCallback. A Builder fixes the client options and the callback, and build creates
 * the client together with a LocationReceiver that filters each result before passing it on. start
 * registers the receiver and starts the client, and stop undoes both. destroy stops the client and
 * drops both objects, after which start throws and a new manager has to be built.
 */
package com.dalretix.android.module.location;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public final class LocationManager {
    /**
     * Both are null only after destroy; start uses that to reject a destroyed manager.
     */
    private LocationClient locationClient;
    private LocationReceiver locationReceiver;

    private LocationManager(LocationClient locationClient, LocationReceiver locationReceiver) {
        this.locationClient = locationClient;
        this.locationReceiver = locationReceiver;
    }


    public void start() {
        if (locationClient == null || locationReceiver == null) {
            throw new IllegalStateException("LocationManager is invalidate! Please rebuild!");
        }

        // Skipping a client that is already started keeps a second start from registering the
        // receiver again.
        if (!locationClient.isStarted()) {
            locationClient.registerLocationListener(locationReceiver);
            locationClient.start();
        }
    }

    public void stop() {
        if (locationClient != null) {
            if (locationReceiver != null) {
                locationClient.unRegisterLocationListener(locationReceiver);
            }
            // After destroy both fields are null, so a later stop or destroy does nothing.
            locationClient.stop();
        }
    }

    public void destroy() {
        stop();
        locationReceiver = null;
        locationClient = null;
    }


    /**
     * Turns each Baidu result into exactly one call, either onSuccess or onFail.
     */
    private static class LocationReceiver extends BDAbstractLocationListener {
        private LocationCallback callback;
        private boolean allowNullAddress;

        LocationReceiver(@NonNull LocationCallback callback, boolean allowNullAddress) {
            this.callback = callback;
            this.allowNullAddress = allowNullAddress;
        }

        @Override
        public void onReceiveLocation(@Nullable BDLocation bdLocation) {
            if (bdLocation == null) {
                // A null result is reported with code -1 and no description.
                callback.onFail(-1, null);
                return;
            }

            // The location type doubles as the error code. Any value other than the three success
            // types below is passed to onFail unchanged, so a type of 62 would give onFail(62, its
            // description).
            int error = bdLocation.getLocType();
            // 161: network location, 61: GPS location, 66: offline location
            if (error != 161
                    && error != 61
                    && error != 66) {
                //是否定位成功的判断
                callback.onFail(error, bdLocation.getLocTypeDescription());
                return;
            }

            //是否需要地址的判断
            if (bdLocation.getAddress() == null && !allowNullAddress) {
                // A successful fix with no address still fails unless allowNullAddress is set. The
                // code passed here is then a success type, so callers cannot tell this case apart
                // by code alone.
                callback.onFail(error, bdLocation.getLocTypeDescription());
                return;
            }

            callback.onSuccess(bdLocation);
        }
    }

    public interface LocationCallback {
        void onSuccess(@NonNull BDLocation bdLocation);

        void onFail(int errorCode, @Nullable String errorDescribe);
    }

    // Builder
    // ================================================================================
    public static class Builder {
        /**
         * Required; build throws if it is not set.
         */
        private LocationCallback callback;

        private Context context;
        private boolean allowNullAddress;

        private LocationClientOption.LocationMode locationMode;
        private String coorType;
        private int scanSpan;
        private boolean openGps;
        private boolean locationNotify;
        private boolean ignoreKillProcess;
        private boolean ignoreCacheException;
        private int wifiCacheTimeOut;
        private boolean enableSimulateGps;
        private boolean needAddress;
        private boolean needLocationDescribe;
        private boolean needLocationPoiList;

        public Builder(Context context) {
            // Keeps the application context, so the client does not hold on to the caller's
            // activity.
            this.context = context.getApplicationContext();
            this.allowNullAddress = false;

            this.locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
            this.coorType = "bd09ll";
            this.scanSpan = 0;
            this.openGps = true;
            this.locationNotify = false;
            this.ignoreKillProcess = true;
            this.ignoreCacheException = false;
            // 5 * 60 * 1000 = 300000 ms, which is five minutes.
            this.wifiCacheTimeOut = 5 * 60 * 1000;
            this.enableSimulateGps = false;
            this.needAddress = true;
            this.needLocationDescribe = false;
            this.needLocationPoiList = false;
        }

        public Builder setCallback(@NonNull LocationCallback callback) {
            this.callback = callback;
            return this;
        }

        public LocationManager build() {
            if (callback == null) {
                throw new IllegalStateException("LocationManager must set a callback.");
            }
            // When addresses are not requested a fix may arrive without one, and allowNullAddress
            // false would then report it as a failure, so build rejects that pair.
            if(!needAddress && !allowNullAddress){
                throw  new IllegalStateException("You don't need address, so you can not set allowNullAddress with false.");
            }

            // Each build makes a new client and receiver, so one Builder can produce several
            // independent managers.
            return new LocationManager(
                    new LocationClient(context, buildOption()),
                    new LocationReceiver(callback, allowNullAddress));
        }

        private LocationClientOption buildOption() {
            LocationClientOption option = new LocationClientOption();

            option.setLocationMode(locationMode);
            option.setCoorType(coorType);
            option.setScanSpan(scanSpan);
            option.setOpenGps(openGps);
            option.setLocationNotify(locationNotify);
            option.setIgnoreKillProcess(ignoreKillProcess);
            option.SetIgnoreCacheException(ignoreCacheException);
            option.setWifiCacheTimeOut(wifiCacheTimeOut);
            option.setEnableSimulateGps(enableSimulateGps);
            option.setIsNeedAddress(needAddress);
            option.setIsNeedLocationDescribe(needLocationDescribe);
            option.setIsNeedLocationPoiList(needLocationPoiList);

            return option;
        }
    }
}
