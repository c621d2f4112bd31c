/*
 * Loan detail response grouped into nested sections: base loan terms, borrower info, company
 * contacts, vehicles with their side items, bank cards, electronic contracts, security info and
 * attachments. Each section maps to one JSON key on the outer object, and a list section stays
 * null when its key is missing. Only Vehicle, Side, PayBankCard and ElectContract are
 * Serializable, so those can be passed on their own while the outer class and the other sections
 * cannot.
 */
package com.dalretix.android.modellib.net.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QueryLoanDetailResp {

    @SerializedName("baseInfo")
    public BaseInfo baseInfo;

    /**
     * Amounts mix types here. Fees and rates are doubles that read as 0.0 when missing, while
     * contractMoney, financeMoney and monthRepayAmt are strings that read as null.
     */
    public static class BaseInfo {
        @SerializedName("contractMoney")
        public String contractMoney;
        @SerializedName("contractNo")
        public String contractNo;
        @SerializedName("firstPayAmount")
        public String firstPayAmount;
        @SerializedName("retStartDate")
        public String retStartDate;
        @SerializedName("monthRefundDate")
        public String monthRefundDate;
        @SerializedName("adminFee")
        public double adminFee;
        @SerializedName("calType")
        public String calType;
        @SerializedName("controlFee")
        public double controlFee;
        @SerializedName("dealerName")
        public String dealerName;
        @SerializedName("financeMoney")
        public String financeMoney;
        @SerializedName("infoSerFee")
        public double infoSerFee;
        @SerializedName("loanTerms")
        public String loanTerms;
        @SerializedName("loanNo")
        public String loanNo;
        /**
         * payRate and signRate arrive as plain doubles, with no unit conversion here.
         */
        @SerializedName("payRate")
        public double payRate;
        @SerializedName("signRate")
        public double signRate;
        @SerializedName("otherFee")
        public double otherFee;
        @SerializedName("serviceEnsureFee")
        public double serviceEnsureFee;
        @SerializedName("signFee")
        public double signFee;
        @SerializedName("retEndDate")
        public String retEndDate;
        @SerializedName("monthRepayAmt")
        public String monthRepayAmt;
    }

    @SerializedName("userInfo")
    public UserInfo userInfo;

    /**
     * Borrower details, all strings. degreeStat and marriageStat keep the raw values the server
     * sends, with no mapping here.
     */
    public static class UserInfo {
        @SerializedName("telphone")
        public String telphone;
        @SerializedName("idNo")
        public String idNo;
        @SerializedName("address")
        public String address;
        @SerializedName("degreeStat")
        public String degreeStat;
        @SerializedName("marriageStat")
        public String marriageStat;
        @SerializedName("name")
        public String name;
        @SerializedName("workYear")
        public String workYear;
    }

    @SerializedName("vehicleSubordInfo")
    public List<CompanyContact> vehicleSubordInfo;

    /**
     * Entries of the list under vehicleSubordInfo; each holds a company name, address, phone
     * number and contact name.
     */
    public static class CompanyContact {
        @SerializedName("corporateTel")
        public String corporateTel;
        @SerializedName("companyAddre")
        public String companyAddre;
        @SerializedName("name")
        public String name;
        @SerializedName("companyName")
        public String companyName;
        @SerializedName("registerDate")
        public String registerDate; // 注册时间
    }

    @SerializedName("vehicleList")
    public List<Vehicle> vehicleList;

    /**
     * Vehicle is Serializable, and the elements of its sideList must be Serializable too, which
     * Side is. All fields, including price and count, are strings.
     */
    public static class Vehicle implements Serializable {
        @SerializedName("sideList")
        public List<Side> sideList;

        @SerializedName("carNo")
        public String carNo;
        @SerializedName("carPrice")
        public String carPrice;
        @SerializedName("carBrand")
        public String carBrand;
        @SerializedName("carType")
        public String carType; // 车辆类型
        @SerializedName("chassisCount")
        public String chassisCount;
        @SerializedName("chassisNo")
        public String chassisNo;
        @SerializedName("chassisNoPrice")
        public String chassisNoPrice;
        @SerializedName("manageName")
        public String manageName;
        @SerializedName("manageStatus")
        public String manageStatus;
        @SerializedName("mortgageAdd")
        public String mortgageAdd;
        @SerializedName("mortgager")
        public String mortgager;
        @SerializedName("oncardDate")
        public String oncardDate;
        @SerializedName("type")
        public String type;
        @SerializedName("vinCode")
        public String vinCode;
    }

    /**
     * There is no SerializedName here, so Gson matches the JSON keys sidePrice and sideNo to the
     * field names directly; renaming a field changes its key.
     */
    public static class Side implements Serializable {
        public String sidePrice;
        public String sideNo;
    }

    @SerializedName("payBankCardList")
    public List<PayBankCard> payBankCardList;

    /**
     * Bank card entry with a picture, a bank name and backNum, all strings.
     */
    public static class PayBankCard implements Serializable{
        @SerializedName("picture")
        public String picture;
        @SerializedName("bankName")
        public String bankName;
        @SerializedName("backNum")
        public String backNum;
    }

    @SerializedName("electContractList")
    public List<ElectContract> electContractList;

    /**
     * Like Side, this class relies on field names as JSON keys. sort is a string, so a text
     * comparison would put "10" before "2".
     */
    public static class ElectContract implements Serializable{
        public String name;
        public String url;
        public String sort;
        public String format;
    }


    @SerializedName("securityInfo")
    public List<SecurityInfo> securityInfo;

    /**
     * Security info entries with company and personal fields, all strings. Unlike the vehicle and
     * contract entries, this class is not Serializable.
     */
    public static class SecurityInfo {
        @SerializedName("businessLicen")
        public String businessLicen;
        @SerializedName("companyAddre")
        public String companyAddre;
        @SerializedName("companyName")
        public String companyName;
        @SerializedName("secAddress")
        public String secAddress;
        @SerializedName("secIdno")
        public String secIdno;
        @SerializedName("secTelphone")
        public String secTelphone;
        @SerializedName("secUnit")
        public String secUnit;
        @SerializedName("securityName")
        public String securityName;
        @SerializedName("securityType")
        public String securityType;
    }


    @SerializedName("attachmentInfo")
    public List<AttachmentInfo> attachmentInfo;

    /**
     * Attachment group: one name with a list of image strings.
     */
    public static class AttachmentInfo {
        @SerializedName("imgList")
        public List<String> imgList;
        @SerializedName("imgName")
        public String imgName;
    }
}
