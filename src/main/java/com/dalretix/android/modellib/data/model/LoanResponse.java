/*
 * Gson target for a response holding one loan application record under the key loanInfo.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.SerializedName;

public class LoanResponse {

    @SerializedName("loanInfo")
    public LoanApplication loanInfo;

    /**
     * Each field maps to its annotated JSON key, and absent keys leave null, or 0 for the int
     * fields.
     */
    public static class LoanApplication {
        @SerializedName("userId")
        public int userId;
        @SerializedName("brandCode")
        public String brandCode;
        /**
         * The date and author fields are typed Object, so Gson keeps whatever JSON value arrives,
         * such as a string, number or nested map, and callers must check its type.
         */
        @SerializedName("createdDate")
        public Object createdDate;
        @SerializedName("userName")
        public String userName;
        @SerializedName("vehicleType")
        public String vehicleType;
        @SerializedName("dealerCode")
        public String dealerCode;
        @SerializedName("updatedDate")
        public Object updatedDate;
        @SerializedName("orderNo")
        public String orderNo;
        @SerializedName("proCode")
        public String proCode;
        @SerializedName("updatedBy")
        public Object updatedBy;
        @SerializedName("telphone")
        public String telphone;
        @SerializedName("idNo")
        public String idNo;
        @SerializedName("createdBy")
        public Object createdBy;
        @SerializedName("id")
        public int id;
        @SerializedName("cityCode")
        public String cityCode;
    }
}
