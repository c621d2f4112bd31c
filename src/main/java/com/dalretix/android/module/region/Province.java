/*
 * Province and city model parsed from the region JSON and used as picker entries.
 * getPickerViewText returns the name shown in the picker, and children holds the province's
 * cities.
 */
package com.dalretix.android.module.region;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class Province implements IPickerViewData {
    public String code;
    public String name;
    /**
     * Null when the JSON has no children entry for the province, since Gson leaves absent fields
     * unset.
     */
    public List<City> children;

    @Override
    public String getPickerViewText() {
        return name;
    }

    @Override
    public String toString() {
        return "ProvinceData{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", childs=" + children +
                '}';
    }

    public static class City implements IPickerViewData {
        public String code;
        public String name;

        @Override
        public String toString() {
            return "CityData{" +
                    "code='" + code + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

        @Override
        public String getPickerViewText() {
            return name;
        }

    }


}
