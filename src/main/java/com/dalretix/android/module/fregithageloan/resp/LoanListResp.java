/*
 * A loan overview as Gson reads it: one credit summary plus three lists of in-progress loans,
 * completed loans and buybacks. The annotation strings, not the field names, must match the
 * server's keys, so fields can be renamed freely while the strings stay fixed. Amounts, dates,
 * terms and status ids are all strings, so arithmetic or comparison means parsing first. An absent
 * list key leaves that list null rather than empty, so callers check before iterating.
 */
package com.dalretix.android.module.fregithageloan.resp;

import com.dalretix.android.module.fregithageloan.network.AuditEntity;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LoanListResp {

    @SerializedName("creditData")
    public CreditDataResp creditData;
    /**
     * The key is spelled loanIngList, and this list holds LoanIngItem entries, not LoanSuccessItem
     * ones.
     */
    @SerializedName("loanIngList")
    public List<LoanIngItem> loanIngList;
    @SerializedName("loanSuccessList")
    public List<LoanSuccessItem> loanSuccessList;
    @SerializedName("buybackList")
    public List<BuybackItem> buybackList;

    /**
     * Both limits arrive as strings here, unlike the double creditLimitAmt in CreditLimitResp, so
     * the same key yields a different type depending on which class reads it.
     */
    public static class CreditDataResp extends AuditEntity {
        @SerializedName("creditLimitAmt")
        public String creditLimitAmt;
        @SerializedName("useLimitAmt")
        public String useLimitAmt;
    }

    /**
     * The nested classes are static, so Gson can build each item without an enclosing
     * LoanListResp. Many of these keys, such as loanNo and overdueAmt, also appear in
     * OrderStatusDataResp.
     */
    public static class LoanSuccessItem extends AuditEntity {

        @SerializedName("id")
        public String id;//借据ID*
        @SerializedName("creditId")
        public String creditId;//授信额度ID：
        @SerializedName("resName")
        public String resName;//合作资方：
        @SerializedName("idNumber")
        public String idNumber;
        @SerializedName("loanNo")
        public String loanNo;//借据编号*
        @SerializedName("loanDate")
        public String loanDate;//放款日期*
        @SerializedName("loanPrincipalAmt")
        public String loanPrincipalAmt;//贷款总本金*
        @SerializedName("loanInterestAmt")
        public String loanInterestAmt;//贷款总利息*
        @SerializedName("loanPeriod")
        public String loanPeriod;//贷款期数*
        @SerializedName("loanEndDate")
        public String loanEndDate;//预计结束日期*
        @SerializedName("resourceId")
        public String resourceId;//资方件ID：
        @SerializedName("productId")
        public String productId;//产品ID：
        @SerializedName("productNameBy3rd")
        public String productNameBy3rd;//产品名称：
        @SerializedName("stateId")
        public String stateId;//状态：
        @SerializedName("repayKind")
        public String repayKind;//还款方式：
        @SerializedName("payOffFlag")
        public String payOffFlag;//结清标志：
        @SerializedName("principalBalanceAmt")
        public String principalBalanceAmt;//本金总余额：
        @SerializedName("prePaidFeeBalance")
        public String prePaidFeeBalance;//提前结清费用余额：
        @SerializedName("realRepayAmt")
        public String realRepayAmt;
        @SerializedName("talPrincipalAmt")
        public String talPrincipalAmt;//累计还本金：
        @SerializedName("talInterestAmt")
        public String talInterestAmt;//累计还利息：
        /**
         * currentTerm and currentRepayDays are strings like every other count here, so numeric
         * checks need parsing first.
         */
        @SerializedName("currentTerm")
        public String currentTerm;
        @SerializedName("currentRepayDays")
        public String currentRepayDays;
        @SerializedName("talOverdueTerm")
        public String talOverdueTerm;//累计逾期次数：
        @SerializedName("thisMonthShouldRepayAmt")
        public String thisMonthShouldRepayAmt;//本期应还合计：
        @SerializedName("thisMonthShouldPrincipalAmt")
        public String thisMonthShouldPrincipalAmt;//本期应还本金：
        @SerializedName("thisMonthShouldInterestAmt")
        public String thisMonthShouldInterestAmt;//本期应还利息：
        @SerializedName("undueTerm")
        public String undueTerm;//未到期期数：
        @SerializedName("overdueTerm")
        public String overdueTerm;//逾期期数：
        @SerializedName("overdueAmt")
        public String overdueAmt;//逾期欠款总额：
    }

    /**
     * An item still in progress; its own id and the loan record id come from separate keys, id and
     * resId, and the product key is prodId, not the productId read by LoanSuccessItem and
     * OrderStatusDataResp.
     */
    public static class LoanIngItem extends AuditEntity {

        @SerializedName("resId")
        public String resId;//贷款记录 Id
        @SerializedName("creditId")
        public String creditId;// 授信额度 Id
        @SerializedName("useAmt")
        public String useAmt;//提款金额
        @SerializedName("productRatio")
        public String productRatio;//产品参考年利率
        @SerializedName("prodId")
        public String prodId;// 产品 Id
        @SerializedName("applyAmt")
        public String applyAmt;//申请贷款金额（元）
        @SerializedName("id")
        public String id;//记录 Id
        @SerializedName("applyTerm")
        public String applyTerm;// 申请贷款期数
        @SerializedName("grantToName")
        public String grantToName;//开户行名称
        /**
         * cashStatusId and cashSpeedId carry the same note but map to separate keys, and
         * nextCashSpeedId is read beside them, so progress state spans three strings.
         */
        @SerializedName("cashStatusId")
        public String cashStatusId;// 当前进度
        @SerializedName("cashSpeedId")
        public String cashSpeedId;// 当前进度
        @SerializedName("nextCashSpeedId")
        public String nextCashSpeedId;// 下一步进度
        @SerializedName("idNumber")
        public String idNumber;
        @SerializedName("custName")
        public String custName;

        @SerializedName("grantToAccount")
        public String grantToAccount;//开户行账号
        @SerializedName("resName")
        public String resName;
        @SerializedName("resLimitId")
        public String resLimitId;
        @SerializedName("haierCreditId")
        public String haierCreditId;
    }

    /**
     * Buyback record; its repo amounts and repay amounts sit side by side as separate strings, and
     * nothing here checks that the parts add up to repolAmt.
     */
    public static class BuybackItem extends AuditEntity {
        @SerializedName("custName")
        public String custName;
        @SerializedName("idNumber")
        public String idNumber;
        @SerializedName("id")
        public String id;//回购记录 Id
        @SerializedName("stateId")
        public String stateId;//回购状态
        /**
         * The key is repolAmt as written; OrderStatusDataResp reads the same key, plus repolDate,
         * which this item lacks.
         */
        @SerializedName("repolAmt")
        public String repolAmt;//回购总额
        @SerializedName("loanPrincipalAmt")
        public String loanPrincipalAmt;//合同金额
        @SerializedName("loanPeriod")
        public String loanPeriod;
        @SerializedName("loanDate")
        public String loanDate;
        @SerializedName("loanEndDate")
        public String loanEndDate;
        @SerializedName("loanInterestAmt")
        public String loanInterestAmt;
        @SerializedName("repoTerm")
        public String repoTerm;// 回购期数
        @SerializedName("repoDefaultAmt")
        public String repoDefaultAmt;// 违约金
        /**
         * The key is spelled repoInterestlAmt, matching OrderStatusDataResp; renaming the field is
         * harmless as long as this string stays.
         */
        @SerializedName("repoInterestlAmt")
        public String repoInterestlAmt;// 利息
        @SerializedName("repoPenaltyAmt")
        public String repoPenaltyAmt;// 罚息
        @SerializedName("repoPrincipalAmt")
        public String repoPrincipalAmt;// 回购本金
        @SerializedName("repayPrincipalAmt")
        public String repayPrincipalAmt;// 还款本金
        @SerializedName("repayInterestAmt")
        public String repayInterestAmt;// 还款利息
        @SerializedName("repayPenaltyAmt")
        public String repayPenaltyAmt;// 还款罚息
    }

}
