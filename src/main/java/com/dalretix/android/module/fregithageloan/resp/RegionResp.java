/*
 * Region tree read by Gson in alternating wrapper objects and lists: provinces holds province,
 * each with cities holding city, each with areas holding area districts, and every level names
 * itself through ssqname. Reaching a district means
 * provinces.province.get(i).cities.city.get(j).areas.area.get(k).ssqName, and any absent key along
 * that path leaves a null to check.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class RegionResp {
    @SerializedName("provinces")
    public ProvinceWrapper provinces;

    public static class ProvinceWrapper {
        @SerializedName("province")
        public List<Province> province;

        public static class Province {
            @SerializedName("cities")
            public CityWrapper cities;
            @SerializedName("ssqname")
            public String ssqName;

            public static class CityWrapper {
                @SerializedName("city")
                public List<City> city;

                public static class City {
                    @SerializedName("areas")
                    public AreaWrapper areas;
                    @SerializedName("ssqname")
                    public String ssqName;

                    public static class AreaWrapper {
                        @SerializedName("area")
                        public List<District> area;

                        public static class District {
                            @SerializedName("ssqname")
                            public String ssqName;
                        }
                    }
                }
            }
        }
    }
}
