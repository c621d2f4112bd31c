/*
 * Gson model for a dealer list that carries only a name and a code per dealer, shown by name in a
 * picker view.
 */
package com.dalretix.android.modellib.data.model;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryDealerResp {

    @SerializedName("dealerList")
    public List<DealerListBean> dealers;

    public static class DealerListBean implements IPickerViewData, Serializable {

        /**
         * delearCode : testCode
         */

        @SerializedName("delearName")
        public String name;

        /**
         * The JSON keys are spelled delearName and delearCode and must stay that way to match the
         * payload.
         */
        @SerializedName("delearCode")
        public String code;


        @Override
        public String getPickerViewText() {
            return this.name;
        }
    }
}
