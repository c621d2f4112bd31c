// Stands in for Baidu location's fix (com.baidu.location.BDLocation), filled by LocationClient from the
// device's own location and geocoder.
package com.baidu.location;

import android.location.Address;

public class BDLocation
{
    /** Loc types the app tells apart: 61 GPS fix, 161 network fix, 62 no basis for a fix. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeCriteriaException = 62;

    int locType;
    String locTypeDescription;
    Address address;
    String addrStr;
    String adCode;
    String province;
    String city;

    public int getLocType()
    {
        return locType;
    }

    public String getLocTypeDescription()
    {
        return locTypeDescription;
    }

    /** The geocoded address, or null when none was found. */
    public Address getAddress()
    {
        return address;
    }

    public String getAddrStr()
    {
        return addrStr;
    }

    /** The city's administrative division code, from the app's region table; null when not found there. */
    public String getAdCode()
    {
        return adCode;
    }

    public String getProvince()
    {
        return province;
    }

    public String getCity()
    {
        return city;
    }
}
