/*
 * Credit-limit screen: it loads the user's pre-credit limit by id card number, shows it and gates
 * the borrow button. init reads the current progress id and the session user, then loads the
 * limit; pull-to-refresh repeats the load. A borrow click runs local checks first (qualification
 * from the loaded limit, then the agreement checkbox) and then asks the server for the user's
 * status. One status value leads to a credit application and the upload flow; any other status is
 * saved and routed through LoanHelper. hasLoanQualification and userInfo are shared state: the
 * load sets them and the click path reads them.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.entity.CashRequest;
import com.dalretix.android.module.fregithageloan.entity.MobileInfo;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.LoanSpeedResp;
import com.dalretix.android.module.fregithageloan.resp.OrderIdResp;
import com.dalretix.android.module.fregithageloan.resp.PreCreditInfoResp;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

/**
 * 额度延伸和借款页
 */
public class CreditExtengsionLimitActivity extends FreightBaseAcitivity {
    @BindView(R.id.tv_freight_limit)
    TextView tvFreightLimit;
    @BindView(R.id.cb_freight_agree_protocol)
    CheckBox cbFreightAgreeProtocol;
    @BindView(R.id.freight_limit_refresh)
    SwipeRefreshLayout freightLimitRefresh;
    @BindView(R.id.tv_freight_go_borrow)
    TextView tvFreightGoBorrow;
    /**
     * Points at the most recently created instance; cleared when that instance is destroyed.
     */
    public static Activity mActivity;
    /**
     * Holds the order id from the last successful application; it is also saved to preferences
     * under the key tranformValue.
     */
    private String applyId = "";
    public UserInfo userInfo = null;
    /**
     * Stays false until a limit response sets it, so tapping borrow before a load finishes, or
     * after a failed load, shows the no-qualification toast.
     */
    private boolean hasLoanQualification = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_extengsion_limit);
        ButterKnife.bind(this);
        mActivity = this;
        init();
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only when it still points at this instance, so a newer instance
        // created before this one is destroyed keeps its reference.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    private void init() {
        String currentSpeedId = LoanHelper.getCurrentSpeedId(this);
        // For any progress id other than this one, the agreement box is pre-checked and locked, so
        // the checkbox test on borrow always passes; only for this id must the user tick it.
        if (!"30019010".equals(currentSpeedId)) {
            cbFreightAgreeProtocol.setChecked(true);
            cbFreightAgreeProtocol.setClickable(false);
        }
        // Must be set before loadCreditLimit, which reads userInfo.idCardNumber.
        userInfo = SessionManager.getInstance().getUserInfo();
        loadCreditLimit();
        // The listener is attached after the first load has started, so a pull during that load
        // starts a second request.
        freightLimitRefresh.setOnRefreshListener(refreshListener);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadCreditLimit();
        }
    };

    private void loadCreditLimit() {
        showLoading();
        LoanService.fetchCreditLimitById(userInfo.idCardNumber)
                .subscribe(new BaseObserver<PreCreditInfoResp>(this) {
                    @Override
                    public void onResult(PreCreditInfoResp resp) {
                        dismissLoading();
                        applyCreditLimit(resp);
                        freightLimitRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the screen shows the same state as an unqualified user (a
                        // fixed limit text and the gray borrow button), and hasLoanQualification
                        // keeps its previous value.
                        LoanHelper.handleHttpError(e);
                        tvFreightLimit.setText("300,000");
                        tvFreightGoBorrow.setBackgroundResource(R.drawable.fre_freight_loan_gray);
                        freightLimitRefresh.setRefreshing(false);
                    }
                });
    }

    private void submitLoanApplication() {
        showLoading();
        // The application payload carries the session user's id number and phone number.
        MobileInfo mobileInfo = new MobileInfo();
        mobileInfo.idNumber = userInfo.idCardNumber;
        mobileInfo.mobileNo = userInfo.telphone;
        LoanService.applyCredit(mobileInfo).subscribe(new BaseObserver<OrderIdResp>(this) {
            @Override
            public void onResult(OrderIdResp orderIdResp) {
                // A null response leaves applyId unchanged and keeps the user on this screen; only
                // the spinner is hidden.
                if (orderIdResp != null) {
                    applyId = orderIdResp.id;
                    // Today's date and the new order id are saved to default preferences before
                    // moving on to the first upload step.
                    SharedPrefsHelper.getInstance().putDefault(CreditExtengsionLimitActivity.this, "APPLY_TIME", LoanHelper.getTodayDate());
                    SharedPrefsHelper.getInstance().putDefault(CreditExtengsionLimitActivity.this,"tranformValue", applyId);
                    ActivityNavigator.startActivityAnimatedClass(CreditExtengsionLimitActivity.this, UploadStepOneActivity.class);
                }
                dismissLoading();
            }
        });
    }

    private void applyCreditLimit(PreCreditInfoResp resp) {
        // A missing marital status is stored as a fixed default code, so the key always holds a
        // value after a successful load.
        if (resp.marryStatId != null) {
            SharedPrefsHelper.getInstance().putDefault(this, "marry_state", resp.marryStatId);
        } else {
            SharedPrefsHelper.getInstance().putDefault(this, "marry_state", "11029001");
        }
        // Qualification is bit 1 of packageProductId. For example, 6 (0b110) & 0b10 = 2, so the
        // user qualifies; 5 (0b101) & 0b10 = 0, so the user does not.
        hasLoanQualification = (resp.packageProductId & 0b10) == 0b10;
        if (hasLoanQualification) {
            // The amount is turned into a string, run through MoneyFormatter and then passed
            // through LoanHelper.trimDecimals before display.
            String limitAmt = MoneyFormatter.format("" + resp.preCreditLimitAmt);
            tvFreightLimit.setText(LoanHelper.trimDecimals(limitAmt));
        } else {
            tvFreightLimit.setText("300,000");
            tvFreightGoBorrow.setBackgroundResource(R.drawable.fre_freight_loan_gray);
        }
    }

    @OnClick({R.id.tv_freight_go_borrow, R.id.iv_freight_customer_service, R.id.iv_freight_back, R.id.tv_freight_protocol, R.id.tv_freight_calculate_loan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_freight_back:
                finish();
                break;
            case R.id.iv_freight_customer_service:
                ActivityNavigator.startActivityAnimatedClass(CreditExtengsionLimitActivity.this, FreightCustSerActivity.class);
                break;
            case R.id.tv_freight_calculate_loan:
                ActivityNavigator.startActivityAnimatedClass(CreditExtengsionLimitActivity.this, CalculateLoanActivity.class);
                break;
            case R.id.tv_freight_go_borrow:
                // The checks run in this order, qualification first and then the agreement box;
                // only when both pass is the server queried.
                if (!hasLoanQualification) {
                    ToastUtils.showToast("您没有贷款的资格");
                    return;
                }
                if (!cbFreightAgreeProtocol.isChecked()) {
                    ToastUtils.showToast("请阅读并同意运费贷相关协议!");
                    return;
                }
                checkLoanEligibility();
                break;
            case R.id.tv_freight_protocol:
                ActivityNavigator.startActivityAnimatedClass(CreditExtengsionLimitActivity.this, FregitageProtocolActivity.class);
                break;
        }
    }

    private void checkLoanEligibility() {
        CashRequest cashRequest = new CashRequest();
        cashRequest.idNumber = userInfo.idCardNumber;
        // The cashId from LoanHelper is sent together with the id number to fetch the user's
        // current status.
        cashRequest.cashId = LoanHelper.getCashId(this);
        showLoading();
        LoanService.getUserStatus(cashRequest).subscribe(new BaseObserver<LoanSpeedResp>(this) {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onResult(LoanSpeedResp resp) {
                if (resp != null) {
                    // For this status the spinner is left showing and submitLoanApplication, which
                    // shows its own spinner, takes over; the return skips the dismiss below.
                    if ("30019010".equals(resp.speedId)) {
                        submitLoanApplication();
                        return;
                    } else {
                        // Any other status is saved, and the next screen is chosen inside
                        // LoanHelper from nextSpeedId.
                        LoanHelper.saveApplyResponse(resp, CreditExtengsionLimitActivity.this);
                        LoanHelper.routeByErrorCode(CreditExtengsionLimitActivity.this, resp.nextSpeedId);
                        dismissLoading();
                    }
                }
                dismissLoading();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Any key-down while the spinner is showing, including back, only dismisses the spinner
        // and is consumed; the activity stays open and the key has no other effect.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isShowLoading()) {
                dismissLoading();
                handled = true;
            }
        }
        // With no spinner showing, default handling applies, so back closes the screen.
        if (!handled) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }
}
