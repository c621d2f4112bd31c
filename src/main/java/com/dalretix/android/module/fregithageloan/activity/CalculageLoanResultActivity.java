/*
 * Shows a repayment-plan list in a pull-to-refresh list, built from a loan-trial request with
 * fixed inputs. onCreate binds the views and calls init, which wires the refresh listener and the
 * adapter over the shared loanList and then starts the first fetch. Each fetch appends the
 * response items to loanList and notifies the adapter. A pull-to-refresh clears the list first, so
 * a reload does not add the same rows twice.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.module.fregithageloan.adapter.CalculateLoanAdapter;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.entity.LoanTermInfo;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.RepayPlanResp;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.List;

public class CalculageLoanResultActivity extends BaseLoadingActivity {
    @BindView(R.id.loan_recycler)
    RecyclerView loanRecycler;
    @BindView(R.id.loan_refresh)
    SwipeRefreshLayout loanRefresh;
    private CalculateLoanAdapter loanAdapter = null;
    /**
     * Owned by this activity and handed to the adapter by reference, so changes made here appear
     * once notifyDataSetChanged is called.
     */
    private List<RepayPlanResp.RepayPlanItem> loanList = new ArrayList<>();

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // onResult only appends, so clearing before the reload is what keeps a refresh from
            // doubling the rows.
            loanList.clear();
            loanAdapter.notifyDataSetChanged();
            loadLoanList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculage_loan_result);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        loanRefresh.setOnRefreshListener(refreshListener);
        loanRecycler.setLayoutManager(new LinearLayoutManager(this));
        loanAdapter = new CalculateLoanAdapter(loanList);
        loanRecycler.setAdapter(loanAdapter);
        // The adapter must exist before loading starts, because onResult calls
        // notifyDataSetChanged on it.
        loadLoanList();
    }

    private void loadLoanList() {
        // The trial inputs are constants (return day 15, amount 151, term 12), so every load and
        // every refresh requests the same plan.
        LoanTermInfo loanTermInfo = new LoanTermInfo();
        loanTermInfo.returnDay = 15;
        loanTermInfo.totalAmount = 151;
        loanTermInfo.loanTerm = 12;
        showLoading();
        LoanService.calculateLoanTrial(loanTermInfo).subscribe(new BaseObserver<RepayPlanResp>(this) {
            @Override
            public void onResult(RepayPlanResp resp) {
                // A null response, a null item list or an empty item list leaves the list
                // unchanged, but the spinner and the refresh indicator are still stopped below.
                if (resp != null && resp.repayPlanItems != null && resp.repayPlanItems.size() > 0) {
                    loanList.addAll(resp.repayPlanItems);
                    loanAdapter.notifyDataSetChanged();
                }
                dismissLoading();
                loanRefresh.setRefreshing(false);
            }
        });
    }
}
