/*
 * Holds one push message, filled by Gson from JSON and stored as a row of the Message table
 * through MessageAdapter, with BaseRXModel supplying reactive save, update and delete calls. The
 * string constants are fixed values for comparison.
 */
package com.dalretix.android.modellib.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Push message, stored in the `Message` table.
 */
public class Message2 extends com.raizlabs.android.dbflow.rx2.structure.BaseRXModel {

    public final static String HIDE_RED_POINT = "hideReadPoint";
    public final static String SHOW_RED_POINT = "showReadPoint";

    public final static String P_MESSAGE_BOX_WINDOW = "MessageBoxWindow";
    public final static String P_GUARANTEE_BEFORE = "GuaranteeBefore";
    public final static String P_GUARANTEE_AFTER = "GuaranteeAfter";
    public final static String P_LOAN_APPLY = "LoanApply";
    public final static String P_INSURANCE_PAY = "InsurancePay";
    public final static String P_LOAN_PAY = "LoanPay";
    public final static String P_LOAN_AHEAD_PAY = "LoanAheadPay";
    public final static String P_LOAN_JUMP_PAY = "LoanJumpPay";
    public final static String P_AWAITING_PAYMENT = "AwaitingPayment";
    public final static String P_DEALER_SHOP = "DealerShop";
    public final static String P_MESSAGE_BOX_RED_POINT = "MessageBoxRedPoint";
    public final static String P_ONLINE_RECONCILIATION = "OnlineReconciliation";


    public final static String B_REPAYMENT_PLAN_WIN = "RepaymentPlanWin";
    public final static String B_ONLINE_RECONCILIATION_WIN = "OnlineReconciliationWin";
    public final static String B_EARLY_CLEARANCE_WIN = "EarlyClearanceWin";
    public final static String B_MESSAGE_BOX = "MessageBox";
    public final static String B_REPAYMENT_PLAN = "RepaymentPlan";
    /**
     * Has the same value as P_ONLINE_RECONCILIATION, so a string comparison cannot tell the two
     * apart; the same holds for B_MESSAGE_BOX_WIN and P_MESSAGE_BOX_WINDOW.
     */
    public final static String B_ONLINE_RECONCILIATION = "OnlineReconciliation";
    public final static String B_REPAYMENT_PLAN_CONFIRM = "SubmitRepaymentPlan";
    public final static String B_MESSAGE_BOX_WIN = "MessageBoxWindow";


    @Expose
    public long _id;

    @SerializedName("date")
    public String date;

    @SerializedName("orderNo")
    public String orderNo;

    /**
     * Numbers absent from the JSON leave these ints at 0.
     */
    @SerializedName("messageType")
    public int messageType;

    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @SerializedName("message")
    public String message;

    @SerializedName("url")
    public String url;

    @SerializedName("param")
    public String param;


}
