/*
 * Gson model for the business-type list, whose entries feed a picker view by returning their name
 * as the shown text.
 */
package com.dalretix.android.modellib.data.model;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryBusTypeListResp {

    /**
     * typeList : [{"typeName":"城际物流运输","typeCode":"ecsnet"},{"typeName":"干线运输","typeCode":"backbones"}]
     */

    @SerializedName("typeList")
    public List<TypeListBean> types;

    public static class TypeListBean implements IPickerViewData, Serializable {
        /**
         * typeName : 城际物流运输
         * typeCode : ecsnet
         */

        @SerializedName("typeName")
        public String name;
        /**
         * The Java names differ from the JSON keys: types holds typeList, name holds typeName and
         * code holds typeCode.
         */
        @SerializedName("typeCode")
        public String code;

        @Override
        public String getPickerViewText() {
            return this.name;
        }
    }
}
