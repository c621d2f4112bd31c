// Stands in for Baidu location (com.baidu.location.LocationClient), a device: it reports the newest last
// known location that Android's own LocationManager holds (any provider), with the address Android's
// Geocoder gives for it when one is asked for (its city's code looked up by name in the app's region
// table), or loc type 62 when there is no location. Fixes are delivered on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class LocationClient
{
    private final Context context;
    private final LocationClientOption option;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private final Runnable locate = new Runnable()
    {
        @Override
        public void run()
        {
            // Each run only re-reads Android's cached last known location, so every scanSpan tick
            // repeats the same fix until something else on the device refreshes that cache,
            // whereas Baidu's client takes a new fix each interval.
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners))
            {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000)
            {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context, LocationClientOption option)
    {
        this.context = context.getApplicationContext();
        this.option = option;
    }

    public boolean isStarted()
    {
        return started;
    }

    public void registerLocationListener(BDAbstractLocationListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener)
    {
        listeners.remove(listener);
    }

    public void start()
    {
        if (!started)
        {
            started = true;
            handler.post(locate);
        }
    }

    public void stop()
    {
        started = false;
        handler.removeCallbacks(locate);
    }

    private BDLocation locate()
    {
        BDLocation result = new BDLocation();
        Location last = lastKnownLocation();
        if (last == null)
        {
            result.locType = BDLocation.TypeCriteriaException;
            result.locTypeDescription = "无法获取有效定位依据，定位失败";
            return result;
        }
        boolean gps = LocationManager.GPS_PROVIDER.equals(last.getProvider());
        result.locType = gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        result.locTypeDescription = gps ? "GPS定位成功" : "网络定位成功";
        if (option.needAddress && Geocoder.isPresent())
        {
            try
            {
                List<Address> found = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (found != null && !found.isEmpty())
                {
                    Address address = found.get(0);
                    result.address = address;
                    result.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                    result.province = address.getAdminArea();
                    result.city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
                    // The code comes from matching the geocoder's province and city names exactly
                    // against the table's names, so a name spelled another way gives null, where
                    // Baidu's service returns the division code itself.
                    result.adCode = cityCode(result.province, result.city);
                }
            }
            catch (IOException | IllegalArgumentException e)
            {
                // no address: the fix is reported without one
            }
        }
        return result;
    }

    /** The city's administrative code in the app's region table (assets/location.json), or null. */
    private String cityCode(String province, String city)
    {
        try (InputStream in = context.getAssets().open("location.json"))
        {
            JSONArray provinces = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < provinces.length(); i++)
            {
                if (!provinces.getJSONObject(i).getString("name").equals(province))
                {
                    continue;
                }
                JSONArray cities = provinces.getJSONObject(i).getJSONArray("children");
                for (int j = 0; j < cities.length(); j++)
                {
                    if (cities.getJSONObject(j).getString("name").equals(city))
                    {
                        return cities.getJSONObject(j).getString("code");
                    }
                }
            }
        }
        catch (IOException | JSONException e)
        {
            // no region table: no code
        }
        return null;
    }

    /** The newest last known location of any provider, or null (also without location permission). */
    private Location lastKnownLocation()
    {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager == null)
        {
            return null;
        }
        for (String provider : manager.getAllProviders())
        {
            try
            {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                {
                    best = location;
                }
            }
            catch (SecurityException | IllegalArgumentException e)
            {
                // provider not allowed or gone
            }
        }
        return best;
    }
}
