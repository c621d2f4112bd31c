/*
 * Gson model for the car brand list, where each brand shows its name in a picker view.
 */
package com.dalretix.android.modellib.data.model;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryCarBrandResp {

    /**
     * Filled from the brandList key; name and code come from brandName and brandCode.
     */
    @SerializedName("brandList")
    public List<BrandListBean> brands;

    public static class BrandListBean implements IPickerViewData, Serializable {
        /**
         * brandCode : G01
         */

        @SerializedName("brandName")
        public String name;
        @SerializedName("brandCode")
        public String code;

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
