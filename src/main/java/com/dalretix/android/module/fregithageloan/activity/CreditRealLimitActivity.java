/*
 * Shows the user's credit limit and starts a draw from it. On create it reads the session user
 * and, if there is one, requests the limit for the user's ID number and writes the formatted limit
 * to the text; a swipe-to-refresh reruns that request. The borrow button opens a confirmation
 * dialog whose confirm step asks the server for the user's status. One fixed status value leads to
 * a draw-initialization request, which stores the returned cash id and today's date in shared
 * preferences and opens DrawingMoneyActivity; any other value is saved and routed through
 * LoanHelper. The live instance is exposed through a public static field.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.app.Activity;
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
import com.dalretix.android.module.fregithageloan.entity.MobileInfo;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.CreditLimitResp;
import com.dalretix.android.module.fregithageloan.resp.LoanSpeedResp;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.android.module.fregithageloan.view.FreightDialog;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.loantoc.truck.R;
import java.text.DecimalFormatSymbols;

/**
 * 额度展示
 */
public class CreditRealLimitActivity extends FreightBaseAcitivity {

    @BindView(R.id.tv_freight_real_limit)
    TextView tvFreightRealLimit;
    @BindView(R.id.freight_real_refresh)
    SwipeRefreshLayout freightRealRefresh;
    @BindView(R.id.tv_freight_real_go_borrow)
    TextView tvFreightRealGoBorrow;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so
     * destroying an older instance after a newer one was created leaves the newer reference in
     * place.
     */
    public static Activity mActivity;

    /**
     * Read once in init from the session and never refreshed; while it is null, both the limit
     * load and the status check return without sending a request.
     */
    private UserInfo userInfo = null;
    /**
     * A pull just reruns loadCreditLimit; the no-user return, the result handler and onError there
     * each turn the spinner off again.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadCreditLimit();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_real_limit);
        ButterKnife.bind(this);
        mActivity = this;
        init();
    }

    @Override
    protected void onDestroy() {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    private void init() {
        // The listener is attached even without a user, so a pull still reaches loadCreditLimit,
        // whose null check stops the spinner.
        freightRealRefresh.setOnRefreshListener(refreshListener);
        userInfo = SessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            loadCreditLimit();
        }
    }

    private void loadCreditLimit() {
        if (userInfo == null) {
            freightRealRefresh.setRefreshing(false);
            return;
        }
        MobileInfo info = new MobileInfo();
        info.idNumber = userInfo.idCardNumber;
        // onResult casts the payload to CreditLimitResp, so a payload of another type throws
        // ClassCastException in the callback.
        LoanService.getCreditLimitAmt(info).subscribe(new BaseObserver(this) {
            @Override
            public void onResult(Object o) {
                handleCreditLimit((CreditLimitResp) o);
            }

            public void handleCreditLimit(CreditLimitResp resp) {
                if (resp != null) {
                    //更新额度
                    String money = MoneyFormatter.format("" + resp.creditLimitAmt);
                    // Keeps only the text before the decimal point. For example, a formatted
                    // "50000.00" is shown as "50000".
                    tvFreightRealLimit.setText(money.substring(0, money.indexOf(DecimalFormatSymbols.getInstance().getDecimalSeparator())));
                }
                // Runs whether or not a response body arrived, so a null response still ends the
                // refresh; onError below covers failed requests.
                freightRealRefresh.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // Lets BaseObserver handle the error first, then stops the spinner so a failed
                // pull does not keep spinning.
                super.onError(e);
                freightRealRefresh.setRefreshing(false);
            }
        });
    }


    @OnClick(R.id.tv_freight_real_go_borrow)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_freight_real_go_borrow:
                FreightDialog.create(this)
                        .setContent("申请运费贷通过后给您的可借额度不需要一次性全部提出，可以随借随提，用多少提多少。这样可以减少不必要的利息花费，并且累积良好的信用记录！")
                        .setConfirmListener(new FreightDialog.ConfirmListener() {
                            @Override
                            public void onConfirmClick(FreightDialog dialog) {
                                // The status check starts only from the confirm listener, before
                                // the dialog is dismissed.
                                checkCreditStatus();
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * 检测当前状态
     */
    private void checkCreditStatus() {
        if (userInfo == null) {
            return;
        }
        CashRequest info = new CashRequest();
        info.idNumber = userInfo.idCardNumber;
        info.cashId = LoanHelper.getCashId(this);
        LoanService.getUserStatus(info).subscribe(new BaseObserver(this) {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onResult(Object o) {
                handleCreditStatus((LoanSpeedResp) o);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void handleCreditStatus(LoanSpeedResp resp) {
                if (resp != null) {
                    // A null response does nothing; a non-null one goes to the draw-initialization
                    // request only when nextSpeedId equals this one literal, and every other value
                    // is saved and then routed by that same value.
                    if ("30020001".equals(resp.nextSpeedId)) {
                        goToDrawingMoney();
                    } else {
                        LoanHelper.saveApplyResponse(resp, CreditRealLimitActivity.this);
                        LoanHelper.routeByErrorCode(CreditRealLimitActivity.this, resp.nextSpeedId);
                    }
                }
            }
        });
    }

    /**
     * 初始化提款
     */
    private void goToDrawingMoney() {
        // Only reached from handleCreditStatus, after checkCreditStatus has already returned for a
        // null userInfo, so userInfo is set here.
        MobileInfo info = new MobileInfo();
        info.idNumber = userInfo.idCardNumber;
        LoanService.initDrawMoney(info).subscribe(new BaseObserver(this) {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onResult(Object o) {
                handleCashResult((CreditLimitResp) o);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void handleCashResult(CreditLimitResp resp) {
                if (resp != null) {
                    //提款id
                    SharedPrefsHelper.getInstance().putDefault(CreditRealLimitActivity.this, "cash_id", resp.id);
                    SharedPrefsHelper.getInstance().putDefault(CreditRealLimitActivity.this, "LOAN_TIME", LoanHelper.getTodayDate());
                    ActivityNavigator.startActivityAnimatedClass(CreditRealLimitActivity.this, DrawingMoneyActivity.class);
                }
                CreditRealLimitActivity.this.dismissLoading();
            }
        });
    }
}
