/*
 * Gson model for a list of sleep-loan applications, each with an apply date, a period range and a
 * status.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetSleepLoanResp implements Serializable {


    /**
     * dataList : [{"applyDate":"2018-02-22","periods":"17-18","applyStatus":"1"},{"applyDate":"2018-02-02","periods":"9-10批","applyStatus":"2"},{"applyDate":"2018-02-02","periods":"11-12","applyStatus":"1"}]
     */

    @SerializedName("dataList")
    public List<SleepLoanInfo> dataList;

    public static class SleepLoanInfo implements Serializable {
        /**
         * applyDate : 2018-02-22
         * periods : 17-18
         * applyStatus : 1
         */

        @SerializedName("applyDate")
        public String applyDate;
        @SerializedName("periods")
        public String periods;
        /**
         * The sample sends applyStatus as a quoted "1"; Gson's int reader accepts numeric strings,
         * but non-numeric text makes parsing fail.
         */
        @SerializedName("applyStatus")
        public int applyStatus;
    }
}
