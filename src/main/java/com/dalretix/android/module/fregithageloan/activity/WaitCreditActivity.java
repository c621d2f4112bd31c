/*
 * Shows the loan-progress screen, labelling three progress steps from the progress code stored by
 * LoanHelper and letting the user pull to refresh the real status. onCreate binds the views, reads
 * the session's user info, applies the stored code through setAuditStatus, and closes earlier
 * screens held in static mActivity fields. A refresh sends the user's ID card number and cash ID
 * to LoanService.getUserStatus, saves the response, and routes to another screen through
 * routeByCreditStatus. For one stored code the screen submits a draw-status update instead, then
 * reopens itself with a new stored code.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.entity.CashRequest;
import com.dalretix.android.module.fregithageloan.entity.IdRequest;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.BaseResp;
import com.dalretix.android.module.fregithageloan.resp.LoanSpeedResp;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

/**
 * 等待放款
 */

public class WaitCreditActivity extends FreightBaseAcitivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so none of these views may be touched before that
     * call.
     */
    @BindView(R.id.tv_freight_audit_one)
    TextView tvFreightAuditOne;
    @BindView(R.id.tv_freight_audit_second)
    TextView tvFreightAuditSecond;
    @BindView(R.id.tv_freight_audit_third)
    TextView tvFreightAuditThird;
    @BindView(R.id.tv_freight_success_refresh)
    TextView tvFreightSuccessRefresh;
    @BindView(R.id.freight_wait_refresh)
    SwipeRefreshLayout freightWaitRefresh;
    @BindView(R.id.tv_credit_freight_time)
    TextView tvCreditFreightTime;
    @BindView(R.id.tv_freight_audit_second_notice)
    TextView tvFreightAuditSecondNotice;
    @BindView(R.id.tv_fre_credit_status)
    TextView tvFreCreditStatus;

    /**
     * Read once in onCreate; refreshCreditStatus takes the ID card number from it for every
     * refresh.
     */
    private UserInfo userInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_credit);
        // Must run before setAuditStatus, which writes straight into the bound views.
        ButterKnife.bind(this);
        userInfo = SessionManager.getInstance().getUserInfo();
        setAuditStatus(LoanHelper.getSpeedId(this));

        // A swipe only sends the query; the spinner is cleared later in handleResponse or onError.
        freightWaitRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCreditStatus();
            }
        });

        finishPreviousPages();

    }

    /**
     * Finishes the static FreightBrowserActivity and CreditExtengsionLimitActivity instances, if
     * present, so the back button does not return to them; each check skips screens that are not
     * open.
     */
    private void finishPreviousPages() {
        if (FreightBrowserActivity.mActivity != null) {
            FreightBrowserActivity.mActivity.finish();
        }

        if (CreditExtengsionLimitActivity.mActivity != null) {
            CreditExtengsionLimitActivity.mActivity.finish();
        }
    }


    /**
     * Picks one branch by exact string match on the stored code; a code that matches none leaves
     * the layout's default texts. For "30020011" nothing is relabelled and a request is sent
     * instead. The last check stands apart from the chain, so for "30019009" or "30019005" only
     * the time line changes.
     */
    private void setAuditStatus(String speedId) {
        if ("30020004".equals(speedId)) {
            tvFreightAuditOne.setText("贷款申请");
            tvFreightAuditSecond.setText("放款审核中");
            tvFreightAuditThird.setText("放款成功");
            tvFreightAuditSecondNotice.setVisibility(View.GONE);
        } else if ("30020008".equals(speedId)) {//待提款申请
            tvFreightAuditOne.setText("提款申请");
            tvFreightAuditSecond.setText("提款申请审核");
            tvFreightAuditThird.setText("签署贷款协议");
            tvFreightAuditSecondNotice.setVisibility(View.GONE);
        } else if ("30019007".equals(speedId)) {//授信失败
            tvFreCreditStatus.setText("授信审核");
            tvFreightSuccessRefresh.setVisibility(View.GONE);
            tvFreightAuditSecond.setText("授信审核");
            tvFreightAuditSecond.setTextColor(getResources().getColor(R.color.gray_98adbb));
            tvFreightAuditThird.setText("授信不通过");
            tvFreightAuditSecondNotice.setVisibility(View.GONE);
            tvFreightAuditThird.setTextColor(Color.RED);
        } else if ("30020005".equals(speedId)) {
            // Time line is the stored loan time, a blank line, then the label.
            tvCreditFreightTime.setText(LoanHelper.getLoanTime(this) + "\n\n" + "申请贷款");
            tvFreightAuditOne.setText("签署担保协议");
            tvFreightAuditSecond.setText("放款审核中");
            tvFreightAuditThird.setText("放款成功");
            tvFreCreditStatus.setText("提款审核中");
            // Only branch that keeps the second-step notice visible, with new text, rather than
            // hiding it.
            tvFreightAuditSecondNotice.setText("我们将在工作日的2个小时内完成放款");
        } else if ("30020003".equals(speedId)) {//去签约
            tvFreightAuditOne.setText("提款申请");
            tvFreightAuditSecond.setText("签署贷款协议中");
            tvFreightAuditThird.setText("签署担保协议");
            tvFreightAuditSecondNotice.setVisibility(View.GONE);
        } else if ("30020011".equals(speedId)) {
            submitCreditApply();
        }

        if ("30019009".equals(speedId) || "30019005".equals(speedId)) {
            tvCreditFreightTime.setText(LoanHelper.getApplyTime(this) + "\n\n" + "申请贷款");
        }
    }

    /**
     * Sends the stored cash ID. On a non-null response it stores "30020005" as speed_id, starts a
     * fresh WaitCreditActivity and finishes this one. The new instance's onCreate then reads
     * "30020005" and takes that labelling branch.
     */
    private void submitCreditApply() {
        IdRequest idRequest = new IdRequest();
        idRequest.id = LoanHelper.getCashId(this);
        showLoading();
        LoanService.updateDrawStatus(idRequest)
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onResult(Object resp) {
                        handleResponse((BaseResp) resp);
                    }

                    public void handleResponse(BaseResp resp) {
                        if (resp != null) {
                            SharedPrefsHelper.getInstance().putDefault(WaitCreditActivity.this, "speed_id", "30020005");
                            ActivityNavigator.startActivityClass(WaitCreditActivity.this, WaitCreditActivity.class);
                            WaitCreditActivity.this.finish();
                        }
                        // Runs whether or not the response was null, so the loading view is
                        // cleared in both cases.
                        WaitCreditActivity.this.dismissLoading();
                    }
                });
    }


    /**
     * Receives clicks wired by the generated binding. Customer service opens
     * FreightCustSerActivity with an animation, and back simply finishes this screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @OnClick({R.id.tv_freight_customer_service, R.id.iv_freight_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_freight_customer_service:
                ActivityNavigator.startActivityAnimated(this, new Intent(this, FreightCustSerActivity.class));
                break;
            case R.id.iv_freight_back:
                finish();
                break;
            case R.id.tv_freight_success_refresh:
                refreshCreditStatus();
                break;
        }
    }

    /**
     * Builds the status query from the session's ID card number and the stored cash ID, then shows
     * loading until the response returns.
     */
    private void refreshCreditStatus() {
        CashRequest request = new CashRequest();
        request.idNumber = userInfo.idCardNumber;
        request.cashId = LoanHelper.getCashId(this);

        showLoading();

        LoanService.getUserStatus(request)
                .subscribe(new BaseObserver(this) {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onResult(Object resp) {
                        handleResponse((LoanSpeedResp) resp);
                    }

                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public void handleResponse(LoanSpeedResp resp) {
                        if (resp != null) {
                            // Stores "30020005" before routing whatever code came back.
                            // saveApplyResponse then writes the response itself through
                            // LoanHelper.
                            SharedPrefsHelper.getInstance().putDefault(WaitCreditActivity.this, "speed_id", "30020005");
                            routeByCreditStatus(resp.nextSpeedId, resp.speedId);
                            LoanHelper.saveApplyResponse(resp, WaitCreditActivity.this);
                        }
                        WaitCreditActivity.this.dismissLoading();
                        // Stops the swipe spinner after every handled result, including a null
                        // one.
                        freightWaitRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The spinner is also stopped on failure, so the layout never stays stuck
                        // refreshing.
                        freightWaitRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Routing is chosen mainly by nextStatusCode; only the "30020001" branch also needs statusCode
     * to be "30019006". For example, nextStatusCode "30020001" with statusCode "30019005" matches
     * no branch, so the screen stays as it is. The first branch opens CreditFailAcitivity without
     * finishing this screen.
     */
    private void routeByCreditStatus(String nextStatusCode, String statusCode) {
        if ("30019007".equals(nextStatusCode)) {//授信失败
            startActivity(new Intent(this, CreditFailAcitivity.class));
        } else if ("30020003".equals(nextStatusCode)) {//未签署协议
            ActivityNavigator.startActivityAnimatedClass(this, FreightBrowserActivity.class);
            finish();
        } else if ("30020001".equals(nextStatusCode) && "30019006".equals(statusCode)) {//授信成功
            startActivity(new Intent(this, CreditRealLimitActivity.class));
            ToastUtils.showToast("恭喜您授信审核通过!");
            // Closes the earlier limit screen so the stack goes straight from this screen to
            // CreditRealLimitActivity.
            if (CreditExtengsionLimitActivity.mActivity != null) {
                CreditExtengsionLimitActivity.mActivity.finish();
            }
            finish();
        } else if ("30020006".equals(nextStatusCode)) {//提款成功
            ToastUtils.showToast("恭喜您放款成功!");
            startActivity(new Intent(this, CreditResultActivity.class));
            if (CreditRealLimitActivity.mActivity != null) {
                CreditRealLimitActivity.mActivity.finish();
            }
            finish();
        } else if ("30020005".equals(nextStatusCode)) {//提款中
            // Any open FreStillDrawMoneyActivity is finished before a new one starts, so only one
            // copy stays on the stack; this screen itself stays open.
            if (CreditRealLimitActivity.mActivity != null) {
                CreditRealLimitActivity.mActivity.finish();
            }
            if (FreStillDrawMoneyActivity.mActivity != null) {
                FreStillDrawMoneyActivity.mActivity.finish();
            }
            ActivityNavigator.startActivityAnimatedClass(this, FreStillDrawMoneyActivity.class);
        }
    }

}
