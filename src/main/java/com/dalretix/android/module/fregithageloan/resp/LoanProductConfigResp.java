/*
 * Loan product options as Gson reads them: a repay date, a rule string, a resource name and three
 * option lists of id and name pairs.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LoanProductConfigResp {

    /**
     * An int, so an absent key reads as 0 and a non-numeric value fails parsing.
     */
    @SerializedName("repayDate")
    public int repayDate;
    @SerializedName("rule")
    public String rule;
    @SerializedName("resName")
    public String resName;
    @SerializedName("leaseTermIdList")
    public List<LeaseTermItem> leaseTermIdList;
    @SerializedName("calTypeIdList")
    public List<CalTypeItem> calTypeIdList;
    @SerializedName("loadPurposeIdList")
    public List<LoadPurposeItem> loadPurposeIdList;


    /**
     * Unlike the other two item types, the id here is an int.
     */
    public static class LeaseTermItem {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
    }

    public static class CalTypeItem {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
    }

    public static class LoadPurposeItem {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
    }
}
