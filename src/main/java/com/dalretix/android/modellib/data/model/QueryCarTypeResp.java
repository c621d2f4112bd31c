/*
 * Gson model for the car type list, where each entry offers its name as picker text and keeps its
 * code alongside.
 */
package com.dalretix.android.modellib.data.model;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryCarTypeResp {

    /**
     * carTypeList : [{"carTypeCode":"G0109070081","carTypeName":"BJ5089JSQFFNABJ5089JSQFFNA"},{"carTypeCode":"G0109070080","carTypeName":"BJ5089JSQFFQ5BJ5089JSQFFQ5"}]
     */

    @SerializedName("carTypeList")
    public List<CarTypeListBean> carTypes;

    public static class CarTypeListBean implements IPickerViewData, Serializable {
        /**
         * carTypeCode : G0109070081
         * carTypeName : BJ5089JSQFFNABJ5089JSQFFNA
         */

        @SerializedName("carTypeName")
        public String name;
        /**
         * code holds carTypeCode, such as G0109070081 in the sample, and name holds carTypeName.
         */
        @SerializedName("carTypeCode")
        public String code;

        @Override
        public String getPickerViewText() {
            // Returns name unchanged, so a null name gives the picker null text.
            return this.name;
        }
    }
}
