/*
 * Two-level province and city picker that also tries to preselect the user's city from a location
 * fix. The constructor loads regions, builds the picker, and then starts the locator. A manual
 * choice is always reported to the AreaSelectedCallback. A location fix is applied only if nothing
 * has been chosen yet. Either kind of choice stops the locator. The locator is destroyed when the
 * creating activity is destroyed, through a lifecycle callback that unregisters itself. provinces
 * and cities are parallel: cities.get(i) holds the children of provinces.get(i), which matches the
 * picker's two wheel indexes.
 */
package com.dalretix.android.module.insurance.picker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.baidu.location.BDLocation;
import com.dalretix.android.common.PickerStyler;
import com.dalretix.android.module.location.LocationManager;
import com.dalretix.android.module.region.Province;
import com.dalretix.android.module.region.ProvinceCityBean;
import com.dalretix.android.module.region.RegionLoader;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    private com.bigkoo.pickerview.view.OptionsPickerView pickerView;

    private List<Province> provinces;
    private List<List<Province.City>> cities;

    /**
     * Becomes non-null after the first choice, manual or located. From then on a location fix no
     * longer changes the area.
     */
    private ProvinceCityBean selectedArea;
    private LocationManager locator;

    private AreaSelectedCallback listener;

    private LocationCallback locationCallback;

    public CityPicker(Activity activity, String title) {
        // The picker is built first because the location callback reads provinces and cities and
        // moves pickerView.
        initPicker(activity, title);
        startLocating(activity);
    }

    public void show() {
        pickerView.show();
    }

    public void setListener(AreaSelectedCallback listener) {
        this.listener = listener;
    }

    /**
     * Shared by manual and located choices. It stops the locator, then records the area and
     * reports it.
     */
    private void notifySelected(ProvinceCityBean bean) { // 城市已被选择，停止定位
        locator.stop();
        this.selectedArea = bean;
        if (this.listener != null) {
            this.listener.onSelected(bean);
        }
    }

    private void startLocating(Activity activity) { //开始定位
        locator = new LocationManager.Builder(activity).setCallback(new LocationManager.LocationCallback() {
            @Override
            public void onSuccess(@NonNull BDLocation location) {
                locator.stop();
                if (locationCallback != null) {
                    locationCallback.onLocated(location);
                }
                // The optional location callback hears about every fix. The area itself is set
                // only if nothing was chosen before.
                if (CityPicker.this.selectedArea != null) return; // 城市已被选择，停止定位

                String adCode = location.getAdCode();
                // Both codes come from the leading digits of the ad code. For example, "440305"
                // gives province "440000" and city "440300". A null code, or one shorter than four
                // characters, leads to no automatic choice.
                if (adCode != null && adCode.length() >= 4) {
                    final ProvinceCityBean bean = new ProvinceCityBean();
                    bean.province = location.getProvince();
                    bean.provinceCode = adCode.substring(0, 2).concat("0000");

                    bean.city = location.getCity();
                    bean.cityCode = adCode.substring(0, 4).concat("00");
                    // The area is reported before the wheels move, so it is reported even when the
                    // codes are absent from the loaded regions. In that case the wheels stay where
                    // they are.
                    notifySelected(bean);

                    // Finds the province index i and then the city index j. Once a province
                    // matches, the search ends whether or not a city matched.
                    for (int i = 0; i < provinces.size(); i++) {
                        if (provinces.get(i).code.equals(bean.provinceCode)) {
                            for (int j = 0; j < cities.get(i).size(); j++) {
                                if (cities.get(i).get(j).code.equals(bean.cityCode)) {
                                    pickerView.setSelectOptions(i, j);
                                    return;
                                }
                            }
                            return;
                        }
                    }
                } // 否则定位失败，不自动选择城市
            }

            @Override
            public void onFail(int errcode, @Nullable String message) {
                if (locationCallback != null) {
                    locationCallback.onLocateFailed();
                }
            }
        }).build();

        // Registered on the Application so the locator is destroyed together with this specific
        // activity, without the activity calling the picker.
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityDestroyCallback(activity) {
            @Override
            protected void onDestroyed() {
                locator.destroy();
            }
        });
        locator.start();

    }

    private void initPicker(Activity activity, String title) {
        provinces = RegionLoader.loadProvinces(activity);
        cities = new ArrayList<>();
        for (Province province : provinces) {
            cities.add(province.children);
        }

        com.bigkoo.pickerview.builder.OptionsPickerBuilder builder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(activity,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        ProvinceCityBean bean = new ProvinceCityBean();
                        bean.provinceCode = provinces.get(options1).code;
                        bean.province = provinces.get(options1).name;
                        bean.cityCode = cities.get(options1).get(options2).code;
                        bean.city = cities.get(options1).get(options2).name;

                        notifySelected(bean);
                    }
                }).setTitleText(title);
        PickerStyler.applyPickerStyle(activity, builder);

        builder.setBgColor(ContextCompat.getColor(activity, R.color.white));
        builder.setCancelColor(ContextCompat.getColor(activity, R.color.gray_666666));
        builder.setDividerColor(ContextCompat.getColor(activity, R.color.black_10p));


        pickerView = builder.build();
        pickerView.setPicker(provinces, cities);
    }

    public interface AreaSelectedCallback {
        void onSelected(ProvinceCityBean area);
    }

    public interface LocationCallback {

        void onLocated(BDLocation location);

        void onLocateFailed();


    }


    /**
     * Lifecycle callback that ignores every event except the destruction of the one activity it
     * was made for. It unregisters itself before running onDestroyed, so onDestroyed runs once.
     */
    abstract static class ActivityDestroyCallback implements Application.ActivityLifecycleCallbacks {

        Activity activity;

        public ActivityDestroyCallback(Activity activity) {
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
            // Compared by identity, because an Application-level callback receives the events of
            // every activity.
            if (activity == this.activity) {
                this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                onDestroyed();
            }
        }

        protected abstract void onDestroyed();
    }
}
