/*
 * Robolectric tests of LocationManager that set up a granted fine-location permission and a
 * network-provider last known location, with Geocoder shadowed so any coordinates resolve to one
 * fixed province and city. Each callback outcome, the BDLocation on success or the error code on
 * failure, is appended to the shared results list, and each test idles the main looper before
 * asserting so posted callbacks have landed. The picker test builds two city pickers on a host
 * activity and checks that both receive the located city before any user action, then confirms the
 * picker's finish button reports that same city.
 */
package com.dalretix.android.module.location;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.dalretix.android.AppDriver;
import com.dalretix.android.module.region.ProvinceCityBean;
import com.dalretix.android.widget.CityPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * One location fix, as the city pickers ask for it, from the device's last known location; the
 * pickers pre-select the located city.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationManagerTest.CityGeocoder.class)
public class LocationManagerTest {
    /**
     * The application whose location service and permissions the helpers configure; the same
     * instance is passed to the Builder.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every outcome in arrival order: BDLocation from onSuccess, boxed Integer codes from onFail,
     * and ProvinceCityBean selections from the pickers; tests count entries and cast them by
     * position.
     */
    private final List<Object> results = new ArrayList<>();

    @After
    public void idle() {
        // Runs tasks queued on the main looper so asynchronous callbacks reach results; tests also
        // call it mid-test before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fixWithAddressIsReportedOnce() {
        // Must run before build and start so the permission and the last known location already
        // exist when the manager reads them.
        locatedInShenzhen();
        LocationManager manager = build();
        manager.start();
        // Without idling, the queued delivery would not have run yet and results would still be
        // empty.
        idle();
        // Exactly one entry shows the fix is reported once and not repeated.
        assertEquals(1, results.size());
        BDLocation location = (BDLocation) results.get(0);
        // Province and city come from CityGeocoder's fixed address, whatever the coordinates are.
        assertEquals("广东省", location.getProvince());
        assertEquals("深圳市", location.getCity());
        manager.destroy();
    }

    @Test
    public void noLocationIsAFailure() {
        // No permission grant and no last location here, so only the failure path can run.
        LocationManager manager = build();
        manager.start();
        idle();
        // singletonList(62) equals results only if a single entry arrived and it is the Integer 62
        // added by onFail.
        assertEquals(Collections.<Object>singletonList(62), results);
        manager.stop();
    }

    @Test
    public void cityPickersPreSelectTheLocatedCity() {
        locatedInShenzhen();
        Activity host = Robolectric.setupActivity(Activity.class);
        // Two different picker classes share the results listener, so each must add its own
        // pre-selection.
        new com.dalretix.android.module.insurance.picker.CityPicker(host, "事故发生地区").setListener(results::add);
        CityPicker picker = new CityPicker(host, "所在地区");
        picker.setSelectListener(results::add);
        // Both selections arrive during this idle, before any tap on either picker.
        idle();
        assertEquals(2, results.size());
        // Both pre-selections must carry the city code of the geocoded city.
        for (Object picked : results) assertEquals("440300", ((ProvinceCityBean) picked).cityCode);
        picker.show();
        // Finds the showing dialog's "完成" button by its text; clicking it adds a third entry.
        AppDriver.findText(AppDriver.showingDialog().getWindow().getDecorView(), "完成").performClick();
        // Index 2 is the selection from the finish tap, after the two pre-selections at 0 and 1.
        assertEquals("广东省深圳市", ((ProvinceCityBean) results.get(2)).province + ((ProvinceCityBean) results.get(2)).city);
    }

    private void locatedInShenzhen() {
        // Granted so that reading the device location is permitted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location last = new Location(android.location.LocationManager.NETWORK_PROVIDER);
        last.setLatitude(22.54);
        last.setLongitude(114.06);
        last.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, last);
    }

    /**
     * Success entries and failure entries differ by type, so tests can tell them apart in results.
     */
    private LocationManager build() {
        return new LocationManager.Builder(app).setCallback(new LocationManager.LocationCallback() {
            @Override
            public void onSuccess(BDLocation location) {
                results.add(location);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                results.add(errCode);
            }
        }).build();
    }

    /** The device geocoder, knowing one city. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Makes Geocoder.isPresent() return true, so code that checks it goes on to call
         * getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            address.setAddressLine(0, "广东省深圳市福田区");
            return Collections.singletonList(address);
        }
    }
}
