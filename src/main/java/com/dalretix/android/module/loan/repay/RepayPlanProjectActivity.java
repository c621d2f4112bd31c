/*
 * Loads the repayment plan of one loan, lists its terms with a total, and lets the borrower
 * confirm the plan. onCreate wires the confirm button and starts loadPlan. The button is enabled
 * only when the plan has loaded, and confirmPlan sends ensureLoan with type 2, closing the screen
 * on success. Both requests are bound to the activity's destroy event, so answers that arrive
 * after it are dropped.
 */
package com.dalretix.android.module.loan.repay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.model.OrderNumberInfo;
import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * The repayment plan the borrower is asked to confirm (opened while isEnsurePlan is not "Y"):
 * every term of the plan, the totals, and a confirm button.
 */
public class RepayPlanProjectActivity extends BaseLoadingActivity {

    /** ensureLoan type for the plan; type 1 confirms the loan information (LoanInfoActivity). */
    private static final int ENSURE_TYPE_PLAN = 2;

    /**
     * Read once from the intent in onCreate; both requests use it.
     */
    private String loanNo;
    private RepayProjectAdapter adapter;
    private TextView tvTotal;
    private View btnConfirm;

    public static void start(Context context, String loanNo) {
        Intent intent = new Intent(context, RepayPlanProjectActivity.class);
        intent.putExtra("loanNo", loanNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_plan_project);
        loanNo = getIntent().getStringExtra("loanNo");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RepayProjectAdapter();
        recyclerView.setAdapter(adapter);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPlan();
            }
        });
        loadPlan();
    }

    private void loadPlan() {
        showLoading();
        LoanService.queryRepayPlan(loanNo)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<RepayPlanInfoResp>() {
                    @Override
                    public void onSuccess(RepayPlanInfoResp plan) {
                        super.onSuccess(plan);
                        dismissLoading();
                        // Every term of the plan is listed, whatever its status.
                        adapter.setNewData(plan.divideList);
                        // The string's two arguments are the term count, orderPerid, and the total
                        // repayment as formatted yuan.
                        tvTotal.setText(getString(R.string.repay_plan_total_format, plan.orderPerid,
                                MoneyFormatter.formatYuan(plan.totalPay)));
                        // Confirming becomes possible only after a plan has been shown; a failed
                        // load leaves the button as the layout set it.
                        btnConfirm.setEnabled(true);
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoading();
                        // A failed load only shows a toast; the screen does not retry.
                        ToastUtils.showToast(message);
                    }
                });
    }

    private void confirmPlan() {
        showLoading();
        LoanService.ensureLoan(loanNo, ENSURE_TYPE_PLAN)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<OrderNumberInfo>() {
                    @Override
                    public void onSuccess(OrderNumberInfo info) {
                        super.onSuccess(info);
                        dismissLoading();
                        ToastUtils.showToastRes(R.string.payback_plan_confirmed);
                        // The screen closes on success; on error it stays open, so the borrower
                        // can confirm again.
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
