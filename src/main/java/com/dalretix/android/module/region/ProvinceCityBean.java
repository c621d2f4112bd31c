/*
 * Plain holder for one chosen province and city, each with its name and code; toString is used for
 * logging.
 */
package com.dalretix.android.module.region;

public class ProvinceCityBean {
    public String province;
    public String provinceCode;
    public String city;
    public String cityCode;

    @Override
    public String toString() {
        return "PCBean{" +
                "province='" + province + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", city='" + city + '\'' +
                ", cityCode='" + cityCode + '\'' +
                '}';
    }
}
