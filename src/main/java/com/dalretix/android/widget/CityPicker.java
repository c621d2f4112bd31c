/*
 * Wraps a two-column province/city options picker and a location request, so a caller gets one
 * ProvinceCityBean through AddressSelectListener. The constructor builds the picker from the
 * regions RegionLoader loads, then starts locating. A user pick and a location fix with a usable
 * area code both go through onAddressSelected, which stops locating and records the choice. A fix
 * fills in the address and scrolls the picker only while nothing has been selected yet, so it
 * cannot replace a pick the user already made. The location client is destroyed when the hosting
 * activity is destroyed.
 */
package com.dalretix.android.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.baidu.location.BDLocation;
import com.dalretix.android.common.PickerStyler;
import com.dalretix.android.module.location.LocationManager;
import com.dalretix.android.module.region.ProvinceCityBean;
import com.dalretix.android.module.region.Province;
import com.dalretix.android.module.region.RegionLoader;

import java.util.ArrayList;
import java.util.List;

/***
 * 简化工具类
 *
 */
public class CityPicker {

    /**
     * Receives each chosen address, whether the user picked it or it came from a location fix; it
     * may stay null.
     */
    private AddressSelectListener selectListener;

    public void setSelectListener(AddressSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface AddressSelectListener {
        void onSelected(ProvinceCityBean addressBean);
    }

    /**
     * Built in startLocation during construction, so onAddressSelected can call stop on it without
     * a null check.
     */
    private LocationManager locationClient;

    /**
     * Null until the first selection; once set, later location fixes neither replace it nor move
     * the picker.
     */
    private ProvinceCityBean selectedAddress;
    /**
     * Optional listener for the raw location outcome; it is told about a fix even when an address
     * is already selected.
     */
    private LocationCallback locationCallback;
    private com.bigkoo.pickerview.view.OptionsPickerView pickerView;

    public void setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }
    /**
     * Entry i of cities holds the children of entry i of provinces, so both lists share the
     * province index that the picker's first column reports.
     */
    private List<Province> provinces;
    private List<List<Province.City>> cities;

    /**
     * initPicker must run before startLocation because the location success handler reads
     * provinces, cities and pickerView; the address argument only becomes the picker title.
     */
    public CityPicker(final Activity activity, final String address) {
        initPicker(activity, address);
        startLocation(activity);
    }

    public void show() {
        pickerView.show();
    }

    private void onAddressSelected(ProvinceCityBean address) {
        // Stopping here means a manual pick also ends a location request that is still pending.
        locationClient.stop();
        selectedAddress = address;
        if (selectListener != null) {
            selectListener.onSelected(address);
        }
    }

    private void startLocation(final Activity activity) {
        locationClient = new LocationManager.Builder(activity)
                .setCallback(new LocationManager.LocationCallback() {
                    @Override
                    public void onSuccess(@NonNull BDLocation location) {
                        //stop
                        locationClient.stop();
                        if (locationCallback != null) {
                            locationCallback.onLocationSuccess(location);
                        }
                        //check selected address
                        if (selectedAddress != null) return;
                        //check address code
                        String code = location.getAdCode();
                        // The area code needs at least four characters, because the first two
                        // identify the province and the first four the city.
                        if (code == null || code.length() < 4) return;
                        //generated location address
                        ProvinceCityBean address = new ProvinceCityBean();
                        address.province = location.getProvince();
                        // Province and city codes are padded to six digits; for example, an area
                        // code 110105 gives province 110000 and city 110100.
                        address.provinceCode = code.substring(0, 2).concat("0000");
                        address.city = location.getCity();
                        address.cityCode = code.substring(0, 4).concat("00");
                        // Selection happens before the scroll search, so listeners get the address
                        // even when no picker row matches it.
                        onAddressSelected(address);
                        //scroll to location address
                        for (int i = 0; i < provinces.size(); i++) {
                            if (provinces.get(i).code.equals(address.provinceCode)) {
                                for (int j = 0; j < cities.get(i).size(); j++) {
                                    if (cities.get(i).get(j).code.equals(address.cityCode)) {
                                        pickerView.setSelectOptions(i, j);
                                        return;
                                    }
                                }
                                return;
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, @Nullable String error) {
                        if (locationCallback != null) {
                            locationCallback.onLocationFailed();
                        }
                    }
                })
                .build();
        // Ties destruction of the location client to this activity's onDestroy.
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityDestroyAdapter(activity) {
            @Override
            protected void onDestroyed() {
                locationClient.destroy();
            }
        });
        // Started only after the callback and the lifecycle hook are in place.
        locationClient.start();
    }


    public interface LocationCallback {
        void onLocationSuccess(BDLocation location);

        void onLocationFailed();
    }

    /**
     * Lifecycle adapter that ignores every callback except the destruction of the one activity
     * passed to its constructor.
     */
    abstract static class ActivityDestroyAdapter implements Application.ActivityLifecycleCallbacks {
        Activity activity;

        public ActivityDestroyAdapter(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Application callbacks fire for every activity, so the identity check limits the hook
            // to the tracked one; unregistering first means onDestroyed runs at most once.
            if (activity == ActivityDestroyAdapter.this.activity) {
                ActivityDestroyAdapter.this.activity.getApplication().unregisterActivityLifecycleCallbacks(ActivityDestroyAdapter.this);
                onDestroyed();
            }
        }

        protected abstract void onDestroyed();
    }

    private void initPicker(final Activity activity, String defaultValue) {
        provinces = RegionLoader.loadProvinces(activity);
        cities = new ArrayList<>();
        for (Province province : provinces) {
            cities.add(province.children);
        }
        // The picker's select callback turns column positions back into codes and names from the
        // same lists passed to setPicker.
        com.bigkoo.pickerview.builder.OptionsPickerBuilder atr = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                final ProvinceCityBean address = new ProvinceCityBean();
                // options1 indexes provinces and options2 indexes that province's city list;
                // options3 is unused because only two columns are set.
                address.provinceCode = provinces.get(options1).code;
                address.province = provinces.get(options1).name;
                address.cityCode = cities.get(options1).get(options2).code;
                address.city = cities.get(options1).get(options2).name;
                onAddressSelected(address);
            }
        }).setTitleText(defaultValue);
        // Styling must be applied to the builder before build, since it configures the builder and
        // not the built view.
        PickerStyler.applyPickerStyle(activity, atr);
        pickerView = atr.build();
        pickerView.setPicker(provinces, cities);
    }

}
