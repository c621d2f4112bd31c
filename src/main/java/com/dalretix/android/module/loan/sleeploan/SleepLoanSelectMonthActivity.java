/*
 * Lets the borrower choose terms from the plan's divideList, asks the server for a trial of those
 * terms, then applies and pays. State moves through a few fields: toggling a term hides the trial
 * and disables Apply, a successful trial stores testedPeriods and testedTotalPay and enables
 * Apply, and apply sends testedPeriods. On the returned application number, pay builds a PayInfo
 * from the trial and the plan and starts a PayHelper. That helper is kept in a field so a later
 * attempt or onDestroy can destroy it.
 */
package com.dalretix.android.module.loan.sleeploan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.model.GetSleepLoanTestResp;
import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.loan.repay.PaybackMoneyShowActivity;
import com.dalretix.android.module.loan.repay.RepaySuccessActivity;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.ixsanor.pay.PayHelper;
import com.ixsanor.pay.PayInfo;
import com.ixsanor.pay.PayRetryListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sleep loan (休眠还款): the borrower picks up to three terms whose capital is deferred, sees the
 * trial (what is paid now), applies, then pays the amount due now.
 */
public class SleepLoanSelectMonthActivity extends BaseLoadingActivity {

    /** PayInfo type of a sleep-loan payment. */
    private static final String PAY_TYPE_SLEEP = "3";

    private String loanNo;
    /**
     * Plan given to start; supplies the term list, and the contract number and term count sent
     * with the payment.
     */
    private RepayPlanInfoResp plan;
    private SleepLoanSelectMonthAdapter adapter;
    private SleepLoanTestSelectMonthAdapter testAdapter;
    private View testLayout;
    private TextView tvTestCapital;
    private TextView tvTestInterest;
    private TextView tvTestTotal;
    private View btnApply;
    /** Terms of the trial on screen, and what it says is due now. */
    private String testedPeriods;
    private String testedTotalPay;
    /**
     * At most one helper is held; pay destroys any earlier one before creating the next.
     */
    private PayHelper payHelper;

    /**
     * Both extras are read back in onCreate under these keys; the plan travels as a Serializable
     * extra, and onCreate reads plan.divideList without a null check.
     */
    public static void start(BaseLoadingActivity activity, String loanNo, RepayPlanInfoResp plan) {
        Intent intent = new Intent(activity, SleepLoanSelectMonthActivity.class);
        intent.putExtra("loanNo", loanNo);
        intent.putExtra("repayPlanInfo", plan);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_loan_select_month);
        loanNo = getIntent().getStringExtra("loanNo");
        plan = (RepayPlanInfoResp) getIntent().getSerializableExtra("repayPlanInfo");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SleepLoanSelectMonthAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(plan.divideList);
        // The listener uses testLayout and btnApply, which are assigned further down in onCreate;
        // no click can arrive before onCreate returns, so they are set by then.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Toggling means a second tap on a selected term deselects it.
                adapter.toggleSelection(position);
                // A trial belongs to the terms it was made for.
                testLayout.setVisibility(View.GONE);
                btnApply.setEnabled(false);
            }
        });

        testLayout = findViewById(R.id.test_layout);
        tvTestCapital = (TextView) findViewById(R.id.tv_test_capital);
        tvTestInterest = (TextView) findViewById(R.id.tv_test_interest);
        tvTestTotal = (TextView) findViewById(R.id.tv_test_total);
        RecyclerView testRecyclerView = (RecyclerView) findViewById(R.id.test_recycler_view);
        testRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        testAdapter = new SleepLoanTestSelectMonthAdapter();
        testRecyclerView.setAdapter(testAdapter);

        findViewById(R.id.btn_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryTrial();
            }
        });
        btnApply = findViewById(R.id.btn_apply);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    /** The selected terms in term order, comma separated, or null with a toast if none. */
    private String selectedPeriods() {
        // Copied into a new list, so the sort below leaves the adapter's own collection untouched.
        List<Integer> selected = new ArrayList<>(adapter.getSelectedDivideNos());
        if (selected.isEmpty()) {
            ToastUtils.showToast("请选择休眠期数");
            return null;
        }
        // Sorted so the same choice always gives the same string, e.g. taps on 5, 2, 3 give
        // "2,3,5".
        Collections.sort(selected);
        return TextUtils.join(",", selected);
    }

    private void queryTrial() {
        // Final so the callback records exactly the string that was sent, not whatever is selected
        // when the answer arrives.
        final String periods = selectedPeriods();
        if (periods == null) return;
        showLoading();
        LoanService.querySleepLoanTest(loanNo, periods)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<GetSleepLoanTestResp>() {
                    @Override
                    public void onSuccess(GetSleepLoanTestResp resp) {
                        super.onSuccess(resp);
                        dismissLoading();
                        // Stored only on success; a failed trial leaves the previous trial values
                        // and the Apply state as they were.
                        testedPeriods = periods;
                        testedTotalPay = resp.totalPay;
                        tvTestCapital.setText(MoneyFormatter.formatYuan(resp.totalCapital));
                        tvTestInterest.setText(MoneyFormatter.formatYuan(resp.totalIntereset));
                        tvTestTotal.setText(MoneyFormatter.formatYuan(resp.totalPay));
                        testAdapter.setNewData(resp.divideList);
                        testLayout.setVisibility(View.VISIBLE);
                        // Apply is enabled only here, so when enabled it pairs with the
                        // testedPeriods just stored.
                        btnApply.setEnabled(true);
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoading();
                        ToastUtils.showToast(message);
                    }
                });
    }

    private void apply() {
        showLoading();
        // Sends the terms of the trial on screen, not a fresh read of the selection.
        LoanService.queryApplySleepNo(loanNo, testedPeriods)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String applySleepNo) {
                        super.onSuccess(applySleepNo);
                        dismissLoading();
                        // The refresh goes out as soon as the application exists, before payment
                        // starts, so repayment pages reload even if the payment is not completed.
                        LocalBroadcastManager.getInstance(SleepLoanSelectMonthActivity.this)
                                .sendBroadcast(new Intent(RepaySuccessActivity.ACTION_REFRESH));
                        pay(applySleepNo);
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoading();
                        ToastUtils.showToast(message);
                    }
                });
    }

    /** Pays what the trial says is due now for the application. */
    private void pay(String applySleepNo) {
        PayInfo info = new PayInfo();
        info.type = PAY_TYPE_SLEEP;
        info.orderNo = applySleepNo;
        info.periods = testedPeriods;
        // The amount is the trial's totalPay string as the server returned it.
        info.payMoney = testedTotalPay;
        info.contactNo = plan.contractNo;
        info.totalPeriods = plan.orderPerid;
        // A helper from an earlier attempt is destroyed before being replaced.
        if (payHelper != null) {
            payHelper.destroy();
        }
        payHelper = new PayHelper(this, info, "YOUR_WECHAT_APP_ID", true);
        payHelper.setPayListener(new PayRetryListener() {
            @Override
            public boolean shouldRetry() {
                return true;
            }

            @Override
            public void onSuccess() {
                // This screen finishes before the success screen opens, so going back from there
                // does not return to it.
                finish();
                openActivity(RepaySuccessActivity.class);
            }
        });
        // The server's final answer, as on the repayment screen.
        payHelper.setPayCallback(PaybackMoneyShowActivity.repaidCallback(this));
        payHelper.fetchPayToken();
        // Disabled once payment starts, so another tap cannot submit a second application; only a
        // new successful trial enables it again.
        btnApply.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // The helper is destroyed and dropped together with the screen.
        super.onDestroy();
        if (payHelper != null) {
            payHelper.destroy();
            payHelper = null;
        }
    }
}
