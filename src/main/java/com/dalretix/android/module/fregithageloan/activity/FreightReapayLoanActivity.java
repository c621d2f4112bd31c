/*
 * Shows a freight loan's repayment summary and repayment plan, and leads to the repay screens. The
 * caller passes an OrderStatusDataResp, and init fills the summary labels from it once. It uses
 * either buy-back amounts or regular amounts, depending on the IS_BUY_BACK extra. On each
 * onResume, the plan is requested by order id through LoanService.getLoanDetail and refills the
 * shared repayItems list behind the RecyclerView adapter. The plan response also supplies
 * loanNumber, which both repay buttons pass on to FreightRepayBySlefActivity, so those buttons
 * carry a null amount until the first plan response arrives.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.adapter.RepayLoanAdapter;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.entity.IdOnlyRequest;
import com.dalretix.android.module.fregithageloan.resp.OrderStatusDataResp;
import com.dalretix.android.module.fregithageloan.resp.RmRepayPlanResp;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FreightReapayLoanActivity extends FreightBaseAcitivity {

    @BindView(R.id.rv_reapy_loan)
    RecyclerView rvReapyLoan;
    @BindView(R.id.tv_freight_repay_front_money)
    TextView tvFreightRepayFrontMoney;
    @BindView(R.id.tv_freight_repay_back_money)
    TextView tvFreightRepayBackMoney;
    @BindView(R.id.tv_freight_overdue_repay)
    TextView tvFreightOverdueRepay;
    @BindView(R.id.tv_freight_left_repay)
    TextView tvFreightLeftRepay;
    @BindView(R.id.tv_freight_total_repay)
    TextView tvFreightTotalRepay;
    @BindView(R.id.tv_freight_loan_left_days)
    TextView tvFreightLoanLeftDays;
    @BindView(R.id.tv_fre_repay_word)
    TextView tvFreRepayWord;
    @BindView(R.id.tv_freight_repay_advance)
    TextView tvFreightRepayAdvance;
    @BindView(R.id.tv_fre_nopay_word)
    TextView tvFreNopayWord;
    @BindView(R.id.tv_fre_intest_word)
    TextView tvFreIntestWord;
    @BindView(R.id.tv_fre_fx)
    TextView tvFreFx;
    @BindView(R.id.tv_fre_repoDefaultAmt)
    TextView tvFreRepoDefaultAmt;
    /**
     * Read from the DATA_RESP extra in init; when null, the summary keeps its layout text and
     * onResume never loads a plan.
     */
    private OrderStatusDataResp orderStatus;
    private RepayLoanAdapter adapter = null;
    /**
     * Handed to the adapter once in init; showRepayItems refills this same list in place and then
     * notifies the adapter, instead of creating a new list.
     */
    private List<RmRepayPlanResp.RmRepayPlanItem> repayItems = new ArrayList<>();
    /**
     * Static handle to the live instance, set in onCreate; onDestroy clears it only if it still
     * points to this instance, so a newer screen's reference survives an older one's destruction.
     */
    public static Activity mActivity;
    /**
     * Copied from shouldRepayTotalAmt in each plan response and passed to the repay screens; null
     * before the first response.
     */
    private String loanNumber;

    /**
     * Without IS_BUY_BACK, init reads the default false and shows the regular repayment view.
     */
    public static Intent createIntent(Activity activity, OrderStatusDataResp data) {
        return new Intent(activity, FreightReapayLoanActivity.class).putExtra("DATA_RESP", data);
    }

    public static Intent createIntent(Activity activity, OrderStatusDataResp dataResp, boolean isBuyBack) {
        return new Intent(activity, FreightReapayLoanActivity.class)
                .putExtra("DATA_RESP", dataResp)
                .putExtra("IS_BUY_BACK", isBuyBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_reapay_loan);
        ButterKnife.bind(this);
        mActivity = this;
        init();
    }

    private void init() {
        rvReapyLoan.setNestedScrollingEnabled(false);
        rvReapyLoan.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RepayLoanAdapter(repayItems);
        rvReapyLoan.setAdapter(adapter);
        orderStatus = (OrderStatusDataResp) getIntent().getSerializableExtra("DATA_RESP");
        if (orderStatus != null) {
            boolean isBuyBack = getIntent().getBooleanExtra("IS_BUY_BACK", false);
            // Buy-back mode reuses the four regular summary rows under new labels (buy-back
            // amount, principal, interest and penalty) and fills them from the repo fields.
            if (isBuyBack) {
                tvFreRepayWord.setText("回购金额");
                tvFreNopayWord.setText("回购本金");
                tvFreightLeftRepay.setText("¥" + MoneyFormatter.format(orderStatus.repoPrincipalAmt));
                tvFreIntestWord.setText("回购利息");
                tvFreightOverdueRepay.setText("¥" + MoneyFormatter.format(orderStatus.repoInterestlAmt));
                tvFreFx.setText("回购罚息");
                tvFreightTotalRepay.setText("¥" + MoneyFormatter.format(orderStatus.repoPenaltyAmt));
                // The headline total is split over two views: the front shows
                // LoanHelper.trimDecimals of the formatted amount, and the back shows
                // LoanHelper.decimalSuffix of the raw amount.
                tvFreightRepayFrontMoney.setText("¥" + LoanHelper.trimDecimals(MoneyFormatter.format(orderStatus.repolAmt + "")));
                tvFreightRepayBackMoney.setText(LoanHelper.decimalSuffix(orderStatus.repolAmt + ""));

                // Early repayment is not offered for a buy-back; the buy-back default-fee line is
                // shown in its place.
                tvFreightRepayAdvance.setVisibility(View.GONE);
                tvFreRepoDefaultAmt.setVisibility(View.VISIBLE);
                tvFreRepoDefaultAmt.setText("回购违约金：  ¥" + MoneyFormatter.format(orderStatus.repoDefaultAmt));
            } else {
                tvFreightRepayFrontMoney.setText("¥" + LoanHelper.trimDecimals(MoneyFormatter.format(orderStatus.thisMonthShouldRepayAmt + "")));
                tvFreightRepayBackMoney.setText(LoanHelper.decimalSuffix(orderStatus.thisMonthShouldRepayAmt + ""));
                // The overdue row shows loanInterestAmt minus talInterestAmt, computed with
                // BigDecimal: 1200 and 800 give 400.
                BigDecimal overdueRepayAmount = LoanHelper.subtractDecimal(orderStatus.loanInterestAmt + "", orderStatus.talInterestAmt + "");
                tvFreightOverdueRepay.setText("¥" + MoneyFormatter.format(overdueRepayAmount.doubleValue() + ""));
                tvFreightLeftRepay.setText("¥" + MoneyFormatter.format(orderStatus.principalBalanceAmt + ""));
                // The total row is (loanPrincipalAmt + loanInterestAmt) - (talInterestAmt +
                // talPrincipalAmt); with 10000, 1200, 800 and 4000 that is 11200 - 4800 = 6400.
                BigDecimal totalRepayAmount = LoanHelper.addDecimal(orderStatus.loanPrincipalAmt + "", orderStatus.loanInterestAmt + "");
                BigDecimal repaymentAmount = LoanHelper.addDecimal(orderStatus.talInterestAmt + "", orderStatus.talPrincipalAmt + "");
                tvFreightTotalRepay.setText("¥" + MoneyFormatter.format(totalRepayAmount.subtract(repaymentAmount) + ""));
            }
        }
    }

    /**
     * Loading here rather than once in onCreate refreshes the plan whenever the user returns, such
     * as after a repay screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (orderStatus != null) {
            loadRepayPlan();
        }
    }

    @Override
    protected void onDestroy() {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    private void loadRepayPlan() {
        IdOnlyRequest idOnlyRequest = new IdOnlyRequest();
        idOnlyRequest.id = orderStatus.id;
        LoanService.getLoanDetail(idOnlyRequest).subscribe(new BaseObserver(FreightReapayLoanActivity.this) {
            @Override
            public void onResult(Object t) {
                showRepayPlan((RmRepayPlanResp) t);
            }

            // A null response leaves the list's visibility as it was; otherwise the items are
            // refreshed before the list is made visible.
            private void showRepayPlan(RmRepayPlanResp repayPlanResp) {
                if (repayPlanResp != null) {
                    showRepayItems(repayPlanResp);
                    rvReapyLoan.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 更新还款计划列表
     */
    private void showRepayItems(RmRepayPlanResp repayPlanResp) {
        // loanNumber is updated even when the plan list is empty.
        loanNumber = repayPlanResp.shouldRepayTotalAmt;
        // A null or empty plan list keeps the previous items and the previous remaining-periods
        // text.
        if (repayPlanResp.rmPlanList != null && repayPlanResp.rmPlanList.size() > 0) {
            repayItems.clear();
            repayItems.addAll(repayPlanResp.rmPlanList);
            adapter.notifyDataSetChanged();
            // Shows one fewer than the number of plan rows: six rows read 剩余待还：5期.
            tvFreightLoanLeftDays.setText("剩余待还：" + (repayPlanResp.rmPlanList.size() - 1) + "期");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @OnClick({R.id.iv_repay_back, R.id.tv_freight_repay_advance, R.id.iv_freight_customer_service, R.id.tv_freight_rapay_bymyself})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_repay_back:
                finish();
                break;
            case R.id.tv_freight_repay_advance:
                // Both repay buttons open FreightRepayBySlefActivity with the same order and
                // loanNumber; only the mode string differs, "b" here and "a" for the
                // pay-it-yourself button.
                ActivityNavigator.startActivityAnimated(FreightReapayLoanActivity.this, FreightRepayBySlefActivity.newIntent(FreightReapayLoanActivity.this, orderStatus, "b",loanNumber));
                break;
            case R.id.iv_freight_customer_service:
                ActivityNavigator.startActivityAnimatedClass(FreightReapayLoanActivity.this, FreightCustSerActivity.class);
                break;
            case R.id.tv_freight_rapay_bymyself:
                ActivityNavigator.startActivityAnimated(FreightReapayLoanActivity.this, FreightRepayBySlefActivity.newIntent(FreightReapayLoanActivity.this, orderStatus, "a",loanNumber));
                break;
        }
    }

}
