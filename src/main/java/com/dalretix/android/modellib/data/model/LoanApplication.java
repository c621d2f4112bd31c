/*
 * Holds one loan application: the chosen product and vehicle, the loan amount and price figures,
 * the card holder's identity details and a bank card number. It extends the DBFlow RX base model.
 * carPrice and paymentMoney are doubles while the other amounts are strings.
 */
package com.dalretix.android.modellib.data.model;

public class LoanApplication extends com.raizlabs.android.dbflow.rx2.structure.BaseRXModel {
    public int _id;
    
    //贷款产品id信息
    public String loanProductId;
    public String vehicleId;

    //贷款金额
    public String loanType;
    public String loanMoney;
    public String loanPercentage;
    public double carPrice;
    public double paymentMoney;

    //持卡人信息
    public String userRealName;
    public String gender;
    public String nation;     // 国籍
    public String idCardNumber;
    public String idCardAddress;
    public String signOrganization; // 签发机关
    public String expiryDate;
    public String headImg;
    public String emblemImg;

    //银行卡信息
    public String bankCardNo;

}
