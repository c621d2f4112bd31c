/*
 * List response read from the JSON key list into Serializable Vehicle entries.
 */
package com.dalretix.android.modellib.net.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

//可提前还款车辆列表
public class QueryPrepaymentListResp {

    @SerializedName("list")
    public List<Vehicle> vehicleList;

    public static class Vehicle implements Serializable{
        @SerializedName("loanNo")
        public String loanNo;
        /**
         * When reading, Gson fills carNo from either carNo or plateNo; if both appear, the one
         * processed last wins. Writing always uses carNo.
         */
        @SerializedName(value = "carNo", alternate = "plateNo")
        public String carNo;
        @SerializedName("vehicleType")
        public String vehicleType;
        @SerializedName("isPayStatus")
        public String isPayStatus;
    }
}
