/*
 * Shows extra actions for one loan: a repayment card summary, a sleep-loan entry, an invoice list
 * and a card details screen. The loan and repayment plan arrive as serializable intent extras put
 * in by start and are read once in onCreate, and the click handlers check them for null before
 * navigating. The sleep-loan path is a chain of steps: a pending-repayment check, then a
 * repayment-plan query, then, for some plans, a sleep-loan status query. The loading indicator is
 * shown and dismissed around each request.
 */
package com.dalretix.android.module.loan.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.common.RepayPlanChecker;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.util.FormValidator;
import com.dalretix.android.modellib.data.model.GetSleepLoanResp;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.loan.sleeploan.SleepLoanSelectMonthActivity;
import com.dalretix.android.module.loan.sleeploan.SleepLoanStatusActivity;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.loantoc.truck.R;
import com.ixsanor.pay.PayHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class LoanMoreActivity extends BaseLoadingActivity {
    @BindView(R.id.tv_bank_card_num)
    TextView tvBankCardNum;
    /**
     * Both fields stay null if the caller left out the extra; the handlers then skip navigation,
     * though the sleep entry still logs its analytics event.
     */
    private Loan loan;
    private RepayPlanInfoResp repayPlanInfo;

    /**
     * The extra keys here must match the ones onCreate reads, and both objects must be
     * Serializable because onCreate reads them back with getSerializableExtra.
     */
    public static void start(Context src, Loan loan, RepayPlanInfoResp repayPlanInfo) {
        Intent intent = new Intent(src, LoanMoreActivity.class);
        intent.putExtra("loan", loan);
        intent.putExtra("repayPlanInfo", repayPlanInfo);
        src.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colors the root content frame before the layout is inflated into it, so any area the
        // layout does not paint shows this gray.
        findViewById(android.R.id.content).setBackgroundColor(ContextCompat.getColor(this, R.color.gray_f5f5f5));
        setContentView(R.layout.activity_loan_more);
        ButterKnife.bind(this);
        loan = (Loan) getIntent().getSerializableExtra("loan");
        repayPlanInfo = (RepayPlanInfoResp) getIntent().getSerializableExtra("repayPlanInfo");
        if (repayPlanInfo != null) {
            // The label is the bank name followed by the last four characters of the card number
            // in parentheses, e.g. bank name X and a number ending 4321 give X(4321). Without a
            // plan the view keeps its layout text.
            tvBankCardNum.setText(String.format("%s(%s)", repayPlanInfo.bankName,
                    FormValidator.lastFourChars(repayPlanInfo.bankNo)));
        }
        AnalyticsManager.onEvent("020801");
    }

    @OnClick(R.id.layout_return_money_sleepy)
    void onReturnMoneySleepyClick() {
        if (loan != null) {
            // The callback overrides only onNoPendingPay, so the sleep-order check runs only when
            // the helper reports no pending repayment for this loan.
            PayHelper.checkPendingRepay(this, loan.loanNo, new PayHelper.RepayCallback() {
                @Override
                public void onNoPendingPay() {
                    checkSleepOrder(LoanMoreActivity.this, loan.loanNo);
                }
            });
        }
        // Logged on every tap, even when loan is null and nothing else happens.
        AnalyticsManager.onEvent("0114");
    }

    /**
     * The activity is passed in so the loading indicator and lifecycle binding belong to it;
     * bindUntilEvent(DESTROY) disposes the request when the activity is destroyed, so no callback
     * runs against a destroyed screen.
     */
    private void checkSleepOrder(final BaseLoadingActivity activity, final String loanNo) {
        activity.showLoading();
        LoanService.queryRepayPlan(loanNo)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver() {

                    @Override
                    public void onSuccess(Object o) {
                        handleRepayPlan((RepayPlanInfoResp) o);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showToast(msg);
                        activity.dismissLoading();
                    }

                    // Branches on the plan: isSleepOrder Y with isAdvanceOrder N shows a toast and
                    // stops; Y with any other isAdvanceOrder value opens month selection only when
                    // the plan has no overdue payment; any other isSleepOrder value queries an
                    // unpaid sleep application if one is named. Loading is dismissed first, so the
                    // overdue branch and the no-application branch end without a message.
                    public void handleRepayPlan(final RepayPlanInfoResp resp) {
                        super.onSuccess(resp);
                        activity.dismissLoading();
                        if ("Y".equals(resp.isSleepOrder)) {
                            if ("N".equals(resp.isAdvanceOrder)) {
                                ToastUtils.showToast("请先处理提前结清");
                            } else {
                                // 还款计划中没有逾期
                                boolean overdue = RepayPlanChecker.hasOverduePayment(resp);
                                if (!overdue) {
                                    SleepLoanSelectMonthActivity.start(activity, loanNo, resp);
                                }
                            }
                        } else {
                            // TextUtils.isEmpty covers both null and empty, and in either case the
                            // flow ends here.
                            if (!TextUtils.isEmpty(resp.unPaySleepApplyNo)) {
                                querySleepLoanStatus(activity, loanNo, resp.unPaySleepApplyNo);
                            }
                        }
                    }
                });
    }

    /**
     * Shows loading again because handleRepayPlan has already dismissed it before calling this
     * method.
     */
    private void querySleepLoanStatus(final BaseLoadingActivity activity, final String loanNo, String
            unPaySleepApplyNo) {
        activity.showLoading();
        // 请求休眠信息列表
        LoanService.querySleepLoan(loanNo, unPaySleepApplyNo)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver() {

                    @Override
                    public void onSuccess(Object o) {
                        handleSleepLoan((GetSleepLoanResp) o);
                    }

                    @Override
                    public void onError(String msg) {
                        activity.dismissLoading();
                        ToastUtils.showToast(msg);
                    }

                    // Only the first list entry is examined: status 1 opens the sleep status
                    // screen with that entry, and status 4 shows a cannot-apply toast. Other
                    // statuses, and a null or empty list, change nothing visible. Loading is
                    // dismissed on every path after the switch.
                    public void handleSleepLoan(GetSleepLoanResp resp) {
                        if (resp.dataList != null && !resp.dataList.isEmpty()) {
                            final GetSleepLoanResp.SleepLoanInfo loan = resp.dataList.get(0);
                            switch (loan.applyStatus) {
                                case 1:
                                    // 去休眠状态
                                    SleepLoanStatusActivity.start(activity, loan);
                                    break;
                                case 4:
                                    ToastUtils.showToastRes(R.string.can_not_apply_sleep_loan_now);
                                    break;
                            }
                        }
                        activity.dismissLoading();
                    }
                });
    }

    @OnClick(R.id.layout_invoice)
    void onInvoiceClick() {
        // This handler and the card handler each check the extra they need, and log analytics only
        // after they start the next screen.
        if (loan != null) {
            ElectronicInvoiceListActivity.start(this, loan.loanNo);
            AnalyticsManager.onEvent("020803");
        }
    }

    @OnClick(R.id.payback_bankcard_layout)
    void onBankLayoutClick() {
        // Only the plan is checked here; loan is passed as is, and RepaymentCardInfoActivity
        // finishes itself with an error toast if either one is missing.
        if (repayPlanInfo != null) {
            RepaymentCardInfoActivity.start(this, repayPlanInfo, loan);
            AnalyticsManager.onEvent("020805");
        }
    }
}
