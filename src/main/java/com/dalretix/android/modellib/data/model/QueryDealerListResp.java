/*
 * Gson model for the dealer list. Each Dealer keeps a number, name, phone, address and main flag,
 * and shows dealerName in a picker view.
 */
package com.dalretix.android.modellib.data.model;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 查询经销商信息
 */
public class QueryDealerListResp {

    @SerializedName("dealerList")
    public List<Dealer> dealerList;


    public static class Dealer implements IPickerViewData, Serializable {
        /**
         * theMain : 0
         * dealerNo : wp1
         * address : 北京北京北京
         */

        @SerializedName("theMain")
        public String theMain;  //是否主要/默认 (是/否)
        @SerializedName("dealerNo")
        public String dealerNo; //经销商编号
        @SerializedName("dealerName")
        public String dealerName;   //所属经销商
        /**
         * The telphone key is kept as the server spells it.
         */
        @SerializedName("telphone")
        public String telphone;
        @SerializedName("address")
        public String address;

        @Override
        public String getPickerViewText() {
            // Only dealerName is shown, so two dealers with the same name look alike in the
            // picker.
            return this.dealerName;
        }
    }
}
