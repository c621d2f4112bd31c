/*
 * One flat view of a loan order that gathers the keys of the in-progress, completed and buyback
 * items in LoanListResp, so a single instance can be filled from any of those record shapes, with
 * keys a body lacks left null. Implementing Serializable lets instances go through Java
 * serialization; with no serialVersionUID declared, the computed one changes whenever the fields
 * change. The value = form of the annotation maps keys exactly as the plain form does.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.dalretix.android.module.fregithageloan.network.AuditEntity;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class OrderStatusDataResp extends AuditEntity implements Serializable{
    @SerializedName(value = "id")
    public String id;
    /**
     * Progress ids use the same keys as LoanListResp.LoanIngItem.
     */
    @SerializedName(value = "cashStatusId")
    public String cashStatusId;
    @SerializedName(value = "cashSpeedId")
    public String cashSpeedId;
    @SerializedName(value = "nextCashSpeedId")
    public String nextCashSpeedId;
    @SerializedName(value = "creditId")
    public String creditId;
    @SerializedName(value = "resourceId")
    public String resourceId;
    @SerializedName(value = "resName")
    public String resName;
    @SerializedName(value = "resLimitId")
    public String resLimitId;
    /**
     * Applicant name and id number repeat keys read by LoanIngItem and BuybackItem.
     */
    @SerializedName(value = "custName")
    public String custName;
    @SerializedName(value = "idNumber")
    public String idNumber;
    @SerializedName(value = "applyAmt")
    public String applyAmt;
    @SerializedName(value = "applyTerm")
    public String applyTerm;
    @SerializedName(value = "productRatio")
    public String productRatio;
    /**
     * The key here is productId, while LoanIngItem reads prodId, so a body carrying only prodId
     * leaves this field null.
     */
    @SerializedName(value = "productId")
    public String productId;
    @SerializedName(value = "productNameBy3rd")
    public String productNameBy3rd;
    @SerializedName(value = "grantToName")
    public String grantToName;
    /**
     * stateId, repayKind and payOffFlag are status strings; this class holds no mapping from them
     * to meanings.
     */
    @SerializedName(value = "stateId")
    public String stateId;
    @SerializedName(value = "repayKind")
    public String repayKind;
    @SerializedName(value = "payOffFlag")
    public String payOffFlag;
    @SerializedName(value = "talPrincipalAmt")
    public String talPrincipalAmt;
    @SerializedName(value = "talInterestAmt")
    public String talInterestAmt;
    @SerializedName(value = "talOverdueTerm")
    public String talOverdueTerm;
    @SerializedName(value = "loanPeriod")
    public String loanPeriod;

    /**
     * Loan record block; most keys match LoanSuccessItem, while useAmt and grantToAccount come
     * from LoanIngItem's keys.
     */
    @SerializedName(value = "loanNo")
    public String loanNo;
    @SerializedName(value = "loanPrincipalAmt")
    public String loanPrincipalAmt;
    @SerializedName(value = "loanInterestAmt")
    public String loanInterestAmt;
    @SerializedName(value = "loanDate")
    public String loanDate;
    @SerializedName(value = "loanEndDate")
    public String loanEndDate;
    @SerializedName(value = "principalBalanceAmt")
    public String principalBalanceAmt;
    @SerializedName(value = "prePaidFeeBalance")
    public String prePaidFeeBalance;
    @SerializedName(value = "currentTerm")
    public String currentTerm;
    @SerializedName(value = "currentRepayDays")
    public String currentRepayDays;
    @SerializedName(value = "useAmt")
    public String useAmt;
    @SerializedName(value = "grantToAccount")
    public String grantToAccount;
    @SerializedName(value = "thisMonthShouldRepayAmt")
    public String thisMonthShouldRepayAmt;
    @SerializedName(value = "thisMonthShouldPrincipalAmt")
    public String thisMonthShouldPrincipalAmt;
    @SerializedName(value = "thisMonthShouldInterestAmt")
    public String thisMonthShouldInterestAmt;
    @SerializedName(value = "undueTerm")
    public String undueTerm;
    @SerializedName(value = "overdueTerm")
    public String overdueTerm;
    @SerializedName(value = "overdueAmt")
    public String overdueAmt;

    /**
     * Buyback block with BuybackItem's keys, plus repolDate, which BuybackItem does not read.
     */
    @SerializedName(value = "repoTerm")
    public String repoTerm;
    @SerializedName(value = "repolAmt")
    public String repolAmt;
    @SerializedName(value = "repoPrincipalAmt")
    public String repoPrincipalAmt;
    @SerializedName(value = "repoInterestlAmt")
    public String repoInterestlAmt;
    @SerializedName(value = "repoPenaltyAmt")
    public String repoPenaltyAmt;
    @SerializedName(value = "repoDefaultAmt")
    public String repoDefaultAmt;
    @SerializedName(value = "repolDate")
    public String repolDate;
    /**
     * realRepayAmt shares its key with LoanSuccessItem and RealRepayResp; the repay amounts below
     * match BuybackItem.
     */
    @SerializedName(value = "realRepayAmt")
    public String realRepayAmt;
    @SerializedName(value = "repayPrincipalAmt")
    public String repayPrincipalAmt;
    @SerializedName(value = "repayInterestAmt")
    public String repayInterestAmt;
    @SerializedName(value = "repayPenaltyAmt")
    public String repayPenaltyAmt;
    /**
     * A string, so even a JSON boolean arrives as the text true or false, and checks compare
     * strings.
     */
    @SerializedName(value = "isSuccess")
    public String isSuccess;
    @SerializedName(value = "haierCreditId")
    public String haierCreditId;
}
