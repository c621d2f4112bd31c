/*
 * Lets the borrower choose which unpaid terms to repay, then moves on to the amount screen.
 * fetchPlanAndStart loads the repayment plan and decides whether start may open this screen; when
 * a sleep application exists, it goes through checkSleepLoanAndStart first. onCreate filters and
 * sorts the plan's terms into the adapter, and every selection change recomputes the sum in
 * showTotal. queryPaybackMoney sends the chosen term numbers to the server and passes the answer
 * to PaybackMoneyShowActivity.
 */
package com.dalretix.android.module.loan.repay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.model.DividePayment;
import com.dalretix.android.modellib.data.model.GetSleepLoanResp;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.data.model.QueryPaybackMoneyResp;
import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picks the terms to repay among the unpaid ones (overdue terms are always included), shows their
 * total, then asks the server for the amount due and opens PaybackMoneyShowActivity.
 */
public class PaybackSelectMonthActivity extends BaseLoadingActivity {

    private Loan loan;
    /**
     * Received through the intent and never reloaded here; its divideList, currentTerm and
     * orderPerid drive the list and the last-term check.
     */
    private RepayPlanInfoResp plan;
    private PaybackSelectAdapter adapter;
    private TextView tvTotal;

    public static void start(Activity activity, Loan loan, RepayPlanInfoResp plan) {
        Intent intent = new Intent(activity, PaybackSelectMonthActivity.class);
        intent.putExtra("loan", loan);
        intent.putExtra("repayPlanInfo", plan);
        activity.startActivity(intent);
    }

    /**
     * Loads the plan first, then applies the same checks as the repayment page: a pending early
     * settlement blocks repayment, and a sleep application must not be waiting.
     */
    public static void fetchPlanAndStart(final BaseLoadingActivity activity, final Loan loan) {
        activity.showLoading();
        LoanService.queryRepayPlan(loan.loanNo)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<RepayPlanInfoResp>() {
                    @Override
                    public void onSuccess(RepayPlanInfoResp plan) {
                        super.onSuccess(plan);
                        activity.dismissLoading();
                        // An isAdvanceOrder of "N" stops here with a toast, and the sleep flags
                        // are not checked.
                        if ("N".equals(plan.isAdvanceOrder)) {
                            ToastUtils.showToast("请先处理提前结清");
                        } else if ("N".equals(plan.isSleepOrder) && !TextUtils.isEmpty(plan.unPaySleepApplyNo)) {
                            checkSleepLoanAndStart(activity, loan, plan);
                        } else {
                            start(activity, loan, plan);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        activity.dismissLoading();
                        ToastUtils.showToast(message);
                    }
                });
    }

    /** Status 1 (waiting) asks to finish the sleep application first; 4 (lapsed) goes on. */
    private static void checkSleepLoanAndStart(final BaseLoadingActivity activity, final Loan loan, final RepayPlanInfoResp plan) {
        activity.showLoading();
        LoanService.querySleepLoan(loan.loanNo, plan.unPaySleepApplyNo)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<GetSleepLoanResp>() {
                    @Override
                    public void onSuccess(GetSleepLoanResp result) {
                        super.onSuccess(result);
                        activity.dismissLoading();
                        // Only the first record is read. An empty or null list, or any status
                        // other than 1 and 4, ends quietly once the dialog closes.
                        if (result.dataList != null && !result.dataList.isEmpty()) {
                            int status = result.dataList.get(0).applyStatus;
                            if (status == 1) {
                                ToastUtils.showToastRes(R.string.handle_uncomplete_sleep_loan_please);
                            } else if (status == 4) {
                                start(activity, loan, plan);
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        activity.dismissLoading();
                        ToastUtils.showToast(message);
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payback_select_month);
        // Both extras are read without null checks, so this screen needs to be opened through
        // start.
        loan = (Loan) getIntent().getSerializableExtra("loan");
        plan = (RepayPlanInfoResp) getIntent().getSerializableExtra("repayPlanInfo");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PaybackSelectAdapter();
        recyclerView.setAdapter(adapter);
        tvTotal = (TextView) findViewById(R.id.tv_total);

        // Unpaid terms in term order, so the adapter's in-order selection runs from the oldest.
        List<DividePayment> unpaid = new ArrayList<>();
        if (plan.divideList != null) {
            for (DividePayment item : plan.divideList) {
                // Terms with status 2 are left out; every other status is offered.
                if (item.status != 2) {
                    unpaid.add(item);
                }
            }
        }
        Collections.sort(unpaid, new Comparator<DividePayment>() {
            @Override
            public int compare(DividePayment d1, DividePayment d2) {
                // Subtraction gives ascending divideNo order, so terms 3, 1, 2 become 1, 2, 3.
                return d1.divideNo - d2.divideNo;
            }
        });
        adapter.setDataWithSelection(unpaid, plan.currentTerm);
        // Each tap in the list recomputes the total, so the total follows the selection.
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTotal();
            }
        });
        // Shows the total for the initial selection before any tap.
        showTotal();

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryPaybackMoney();
            }
        });
    }

    /** Sum of the selected terms' instalments. */
    private void showTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (DividePayment item : adapter.getData()) {
            // A term with an empty amount adds nothing, rather than failing the BigDecimal parse.
            if (adapter.isSelected(item.divideNo) && !TextUtils.isEmpty(item.divideCash)) {
                // BigDecimal keeps exact cents: "1200.50" plus "800" gives 2000.50.
                total = total.add(new BigDecimal(item.divideCash));
            }
        }
        // toPlainString keeps scientific notation out of the string that gets formatted.
        tvTotal.setText(MoneyFormatter.formatYuan(total.toPlainString()));
    }

    private void queryPaybackMoney() {
        final List<Integer> selected = adapter.getSelectedDivideNos();
        // With nothing selected there is only a toast and no request.
        if (selected.isEmpty()) {
            ToastUtils.showToast("请选择还款期数");
            return;
        }
        // Sorting makes the period list ascending whatever the tap order, so picking 3 then 1
        // sends "1,3".
        Collections.sort(selected);
        String periods = TextUtils.join(",", selected);
        // True when the plan's last term, orderPerid, is among the picks; with 12 terms and picks
        // 11 and 12, it is true.
        final boolean hasLastTerm = selected.contains(Integer.valueOf(plan.orderPerid));
        showLoading();
        LoanService.queryPaybackMoney(loan.loanNo, periods)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<QueryPaybackMoneyResp>() {
                    @Override
                    public void onSuccess(QueryPaybackMoneyResp resp) {
                        super.onSuccess(resp);
                        dismissLoading();
                        PaybackMoneyShowActivity.launch(PaybackSelectMonthActivity.this, loan, plan, resp, hasLastTerm);
                        // Finishing here means Back from the amount screen skips this selection.
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoading();
                        ToastUtils.showToast(message);
                    }
                });
    }
}
