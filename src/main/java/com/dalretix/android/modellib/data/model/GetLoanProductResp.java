/*
 * Gson model for the loan-product lookup. Two wrapper objects each carry a list of the same
 * SimpleLoanProduct type, which reads both key sets through alternate names and can nest further
 * products in ptdkList. SimpleLoanProduct is also Parcelable, so products can travel in a Bundle
 * or Intent, as long as its write and read orders stay in step.
 */
package com.dalretix.android.modellib.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLoanProductResp {

    /**
     * ksrMap : {"ksrData":[{"pName":"自助贷","pCode":"DK00101010001","mark":"B","ptdkList":[]}]}
     * ptdkMap : {"ptdkData":[{"bpName":"线上放款","bpCode":"BP201910302","mark":"A1","ptdkList":[]}]}
     */

    @SerializedName("ksrMap")
    public KsrLoanProducts ksrMap;
    @SerializedName("ptdkMap")
    public PtdkLoanProducts ptdkMap;

    public static class PtdkLoanProducts {
        /**
         * 普通贷款
         * ptdkData
         */
        @SerializedName("ptdkData")
        public List<SimpleLoanProduct> ptdkData;
    }

    public static class KsrLoanProducts {
        /**
         * 快速融
         * ksrData
         */

        @SerializedName("ksrData")
        public List<SimpleLoanProduct> ksrData;
    }

    /**
     * 简要的贷款产品数据
     * 复用
     * pCode -> bpCode
     * pName -> bpName
     * ptdkList -> []
     */
    public static class SimpleLoanProduct implements Parcelable {
        /**
         * bpName : 线上放款
         * bpCode : BP201910302
         * mark : A1
         * ptdkList : []
         */

        @SerializedName(value = "pName", alternate = {"bpName"})
        public String pName;
        /**
         * As with pName, Gson fills this from either pCode or bpCode, so ksrData items and
         * ptdkData items land in the same fields; if one object carried both keys, the later one
         * in the JSON wins.
         */
        @SerializedName(value = "pCode", alternate = {"bpCode"})
        public String pCode;
        @SerializedName("mark")
        public String mark;
        @SerializedName("ptdkList")
        public List<SimpleLoanProduct> ptdkList;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here is mark, pName, pCode, then the list; the Parcel constructor must read
         * in exactly this order or values shift into the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mark);
            dest.writeString(this.pName);
            dest.writeString(this.pCode);
            // writeTypedList calls each child's writeToParcel, so nested product trees are copied
            // whole, and a null list is read back as null.
            dest.writeTypedList(this.ptdkList);
        }

        public SimpleLoanProduct() {
        }

        protected SimpleLoanProduct(Parcel in) {
            this.mark = in.readString();
            this.pName = in.readString();
            this.pCode = in.readString();
            this.ptdkList = in.createTypedArrayList(SimpleLoanProduct.CREATOR);
        }

        public static final Parcelable.Creator<SimpleLoanProduct> CREATOR = new Parcelable.Creator<SimpleLoanProduct>() {
            @Override
            public SimpleLoanProduct createFromParcel(Parcel source) {
                return new SimpleLoanProduct(source);
            }

            @Override
            public SimpleLoanProduct[] newArray(int size) {
                return new SimpleLoanProduct[size];
            }
        };
    }

}
