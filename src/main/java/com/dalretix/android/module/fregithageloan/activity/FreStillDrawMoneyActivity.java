/*
 * Shows the borrower's available credit limit and their open loans, and decides whether a new
 * withdrawal may start. Each onResume and each pull-to-refresh calls refreshOrderList, whose
 * response goes to populateOrders. populateOrders rebuilds orderList for the adapter in three
 * groups (in progress, disbursed, buyback), sets hasUnfinishedOrder and hasOverdue, swaps the
 * overdue and draw panels, and then calls queryAuthStatus, which sets authExpired and restyles the
 * draw button. The draw button reads these flags in onViewClicked and, after a confirm dialog, in
 * onDrawMoneyClicked, which leads to openDrawingMoney. The static mActivity points at the live
 * instance until that instance is destroyed.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.adapter.FreightOrderStatusAdapter;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.entity.CashRequest;
import com.dalretix.android.module.fregithageloan.entity.MobileInfo;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.CreditLimitResp;
import com.dalretix.android.module.fregithageloan.resp.LoanListResp;
import com.dalretix.android.module.fregithageloan.resp.LoanSpeedResp;
import com.dalretix.android.module.fregithageloan.resp.OrderIdResp;
import com.dalretix.android.module.fregithageloan.resp.OrderStatusDataResp;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.android.module.fregithageloan.view.FreightDialog;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

// 查询信用额度页面
public class FreStillDrawMoneyActivity extends FreightBaseAcitivity {
    @BindView(R.id.tv_freight_still_limit)
    TextView tvFreightStillLimit;
    @BindView(R.id.freight_still_draw_recycler)
    RecyclerView freightStillDrawRecycler;
    @BindView(R.id.ll_still_draw_money)
    LinearLayout llStillDrawMoney;
    @BindView(R.id.srl_still_refresh)
    SwipeRefreshLayout srlStillRefresh;
    @BindView(R.id.tb_still_draw_money)
    TitleBar tbStillDrawMoney;
    @BindView(R.id.tv_freight_still_draw_btn)
    TextView tvFreightStillDrawBtn;
    @BindView(R.id.rl_overdue_view)
    RelativeLayout rlOverdueView;
    @BindView(R.id.rl_still_draw_view)
    RelativeLayout rlStillDrawView;
    @BindView(R.id.tv_no_borrow)
    TextView tvNoBorrow;
    @BindView(R.id.tv_freight_recredit)
    TextView tvFreightRecredit;

    /**
     * Read once in onCreate; every request below dereferences it to get idCardNumber, so it must
     * be non-null by the first onResume.
     */
    private UserInfo userInfo = null;
    /**
     * Built over orderList itself, so the list is changed in place and notifyDataSetChanged is
     * called after each change.
     */
    private FreightOrderStatusAdapter adapter = null;
    /**
     * Rebuilt on each load by clear-then-add, with in-progress items first, then disbursed, then
     * buyback.
     */
    private List<OrderStatusDataResp> orderList = new ArrayList<>();
    @BindView(R.id.ll_still_limit_view)
    LinearLayout llStillLimitView;
    /**
     * True when the latest list had in-progress items; set in both branches of populateOrders, so
     * it always follows the last successful load.
     */
    private boolean hasUnfinishedOrder = false;
    /**
     * Set in onCreate and cleared in onDestroy only when it still points at this instance, so an
     * older instance being destroyed does not wipe a newer one's reference.
     */
    public static Activity mActivity;
    /**
     * Written only by queryAuthStatus and checked first in onViewClicked, ahead of the other
     * flags.
     */
    private boolean authExpired;    // 授信是否过期
    /**
     * The defaults below are captured in init from the inflated layout, before any response
     * changes them, so the non-expired branch of queryAuthStatus can put them back.
     */
    private CharSequence defaultDrawBtnText;
    private CharSequence defaultNoBorrowText;
    /**
     * getTextSize returns pixels, which is why the restore passes COMPLEX_UNIT_PX rather than the
     * default sp unit.
     */
    private float defaultNoBorrowSize;
    private float defaultLimitSize;
    private int defaultLimitVisibility;
    /**
     * Reset on each loaded list. Set to true when an overdue or buyback item is seen in that
     * list.
     */
    private boolean hasOverdue = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fre_still_draw_money);
        // bind fills the @BindView fields, and init reads them at once, so bind must come first.
        ButterKnife.bind(this);
        mActivity = this;
        userInfo = SessionManager.getInstance().getUserInfo();
        init();
    }

    private void init() {
        // Captured before the adapter is set and before onResume can trigger any response that
        // restyles these views.
        defaultDrawBtnText = tvFreightStillDrawBtn.getText();
        defaultNoBorrowText = tvNoBorrow.getText();
        defaultNoBorrowSize = tvNoBorrow.getTextSize();
        defaultLimitSize = tvFreightStillLimit.getTextSize();
        defaultLimitVisibility = llStillLimitView.getVisibility();
        llStillDrawMoney.setVisibility(View.VISIBLE);
        // The adapter shares orderList rather than holding a copy of it.
        adapter = new FreightOrderStatusAdapter(this, orderList);
        freightStillDrawRecycler.setLayoutManager(new LinearLayoutManager(this));
        freightStillDrawRecycler.setAdapter(adapter);
        freightStillDrawRecycler.setNestedScrollingEnabled(false);

        // Pull-to-refresh takes the same path as onResume; the spinner is stopped in
        // handleOrderList or onError.
        srlStillRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOrderList();
            }
        });

        // The right-hand title bar icon opens FreightMineActivity.
        tbStillDrawMoney.addRightImageButton(R.mipmap.fre_mine_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivityAnimated(FreStillDrawMoneyActivity.this,
                        new Intent(FreStillDrawMoneyActivity.this, FreightMineActivity.class));
            }
        });

    }

    @Override
    protected void onResume() {
        // Refreshing on every resume means the flags and panels are recomputed whenever the user
        // returns from the draw or upload screens.
        super.onResume();
        refreshOrderList();
    }

    /**
     * Called only at the end of populateOrders, so any styling it applies to the draw button
     * overrides what populateOrders set. A null response leaves the previous flag and styling
     * unchanged.
     */
    private void queryAuthStatus() {
        CashRequest entity = new CashRequest();
        entity.idNumber = userInfo.idCardNumber;
        entity.cashId = LoanHelper.getCashId(FreStillDrawMoneyActivity.this);
        LoanService.getUserStatus(entity).subscribe(new BaseObserver(FreStillDrawMoneyActivity.this) {
            @Override
            public void onResult(Object o) {
                handleAuthStatus((LoanSpeedResp) o);
            }

            private void handleAuthStatus(LoanSpeedResp loanSpeedResp) {
                if (loanSpeedResp != null) {
                    if (LoanHelper.isKnownErrorCode(loanSpeedResp.nextSpeedId)) {    // 判断是否是已知错误码
                        // In the expired case the button is made clickable with the blue style
                        // even if an in-progress order had greyed it, and the limit row is hidden.
                        authExpired = true;
                        tvFreightStillDrawBtn.setText("重新授信");
                        tvFreightStillDrawBtn.setClickable(true);
                        tvFreightStillDrawBtn.setBackgroundResource(R.drawable.fre_still_draw_btn);
                        tvFreightStillDrawBtn.setTextColor(getResources().getColor(R.color.blue_3daeff));
                        // 更改整体布局样式
                        llStillLimitView.setVisibility(View.INVISIBLE);
                        tvNoBorrow.setText("您的授信已过期");
                        tvNoBorrow.setTextSize(25f);
                        tvFreightStillLimit.setTextSize(30f);

                        tvFreightStillDrawBtn.setText("重新授信");
                        tvNoBorrow.setText("您的授信已经过期");
                    } else {
                        // The flag is reset and the text, size and visibility changes made above
                        // are restored.
                        authExpired = false;
                        tvFreightStillDrawBtn.setText(defaultDrawBtnText);
                        llStillLimitView.setVisibility(defaultLimitVisibility);
                        tvNoBorrow.setText(defaultNoBorrowText);
                        tvNoBorrow.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultNoBorrowSize);
                        tvFreightStillLimit.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultLimitSize);
                    }
                }
            }
        });
    }

    /*查询待还款项列表*/
    private void refreshOrderList() {
        // Rows are cleared before the request so stale data is not shown while loading; if the
        // request fails, the list stays empty.
        orderList.clear();
        adapter.notifyDataSetChanged();
        LoanService.getUnclearedList(userInfo.idCardNumber, 10, 1).subscribe(new BaseObserver(FreStillDrawMoneyActivity.this) {
            @Override
            public void onResult(Object o) {
                handleOrderList((LoanListResp) o);
            }

            private void handleOrderList(LoanListResp loanListResp) {
                // The spinner is stopped on both the result path and the error path.
                srlStillRefresh.setRefreshing(false);
                // On a null body, orderList stays cleared.
                if (loanListResp != null) {
                    populateOrders(loanListResp);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // super keeps BaseObserver's own error handling before the spinner is stopped.
                super.onError(throwable);
                srlStillRefresh.setRefreshing(false);
            }
        });
    }

    private void populateOrders(LoanListResp loanListResp) {
        // Everything derived from a previous load is reset first (list, overdue flag, adapter
        // disable flag, panel swap), so each load recomputes it from scratch.
        orderList.clear();
        hasOverdue = false;
        adapter.setNodeBDisabled(false);
        rlOverdueView.setVisibility(View.GONE);
        rlStillDrawView.setVisibility(View.VISIBLE);
        // Requires creditData to be non-null. The formatted text must contain the decimal point, otherwise
        // substring(0, -1) throws. The fraction is cut without rounding, e.g. "5000.00" shows
        // "5000". Shown is the available limit, the whole limit less the used part.
        String money = MoneyFormatter.format(LoanHelper.subtractDecimal(loanListResp.creditData.creditLimitAmt, loanListResp.creditData.useLimitAmt) + "");
        tvFreightStillLimit.setText(money.substring(0, money.indexOf(DecimalFormatSymbols.getInstance().getDecimalSeparator())));

        // 存储已放款的数据
        List<OrderStatusDataResp> successList = new ArrayList<>();

        // 申请中
        if (loanListResp.loanIngList != null && loanListResp.loanIngList.size() > 0) {
            hasUnfinishedOrder = true;
            for (LoanListResp.LoanIngItem loanIngItem : loanListResp.loanIngList) {
                OrderStatusDataResp orderItem = new OrderStatusDataResp();
                // In-progress items are tagged "LOAN_ING" so the adapter can tell the three groups
                // apart.
                orderItem.isSuccess = "LOAN_ING";
                orderItem.id = loanIngItem.id;
                orderItem.custName = loanIngItem.custName;
                orderItem.applyTerm = loanIngItem.applyTerm;
                orderItem.idNumber = loanIngItem.idNumber;
                orderItem.creditId = loanIngItem.creditId;
                orderItem.productId = loanIngItem.prodId;
                orderItem.resourceId = loanIngItem.resId;
                orderItem.resName = loanIngItem.resName;
                orderItem.resLimitId = loanIngItem.resLimitId;
                orderItem.useAmt = loanIngItem.useAmt + "";
                orderItem.productRatio = loanIngItem.productRatio + "";
                orderItem.grantToAccount = loanIngItem.grantToAccount;
                orderItem.grantToName = loanIngItem.grantToName;

                orderItem.cashSpeedId = loanIngItem.cashSpeedId;
                orderItem.cashStatusId = loanIngItem.cashStatusId;
                orderItem.nextCashSpeedId = loanIngItem.nextCashSpeedId;
                orderItem.haierCreditId = loanIngItem.haierCreditId;
                orderItem.lastModifiedDate = loanIngItem.lastModifiedDate;
                // A null applyAmt becomes an empty string, so this field is never null in the
                // copied item.
                if (loanIngItem.applyAmt != null) {
                    orderItem.applyAmt = loanIngItem.applyAmt;
                } else {
                    orderItem.applyAmt = "";
                }
                orderList.add(orderItem);
            }
            // The button is only greyed here, not disabled; a click still reaches onViewClicked,
            // which shows the unfinished-order toast.
            tvFreightStillDrawBtn.setBackgroundResource(R.drawable.fre_still_draw_btn_gray);
            tvFreightStillDrawBtn.setTextColor(0xffffffff);

        } else {
            hasUnfinishedOrder = false;
            // The blue style is restored in case a previous load greyed the button.
            tvFreightStillDrawBtn.setClickable(true);
            tvFreightStillDrawBtn.setBackgroundResource(R.drawable.fre_still_draw_btn);
            tvFreightStillDrawBtn.setTextColor(getResources().getColor(R.color.blue_3daeff));


        }


        // 判断是否有逾期款
        if (loanListResp.loanSuccessList != null && loanListResp.loanSuccessList.size() > 0) {
            for (LoanListResp.LoanSuccessItem item : loanListResp.loanSuccessList) {
                OrderStatusDataResp orderItem = new OrderStatusDataResp();
                // Each disbursed item is copied as "LOAN_SUCCESS", and its overdueAmt is checked
                // while copying.
                orderItem.isSuccess = "LOAN_SUCCESS";
                orderItem.id = item.id;
                orderItem.creditId = item.creditId;
                orderItem.idNumber = item.idNumber;
                orderItem.productId = item.productId;
                orderItem.resourceId = item.resourceId;
                orderItem.resName = item.resName;
                orderItem.loanDate = item.loanDate;
                orderItem.repayKind = item.repayKind;
                orderItem.loanPeriod = item.loanPeriod;
                orderItem.currentTerm = item.currentTerm;
                orderItem.loanEndDate = item.loanEndDate;
                orderItem.productNameBy3rd = item.productNameBy3rd;
                orderItem.loanPrincipalAmt = item.loanPrincipalAmt;
                orderItem.loanInterestAmt = item.loanInterestAmt;
                orderItem.thisMonthShouldRepayAmt = item.thisMonthShouldRepayAmt;
                orderItem.thisMonthShouldPrincipalAmt = item.thisMonthShouldPrincipalAmt;
                orderItem.thisMonthShouldInterestAmt = item.thisMonthShouldInterestAmt;
                orderItem.realRepayAmt = item.realRepayAmt;
                orderItem.principalBalanceAmt = item.principalBalanceAmt;
                orderItem.overdueAmt = item.overdueAmt;
                orderItem.overdueTerm = item.overdueTerm;
                orderItem.talOverdueTerm = item.talOverdueTerm;
                orderItem.undueTerm = item.undueTerm;
                orderItem.prePaidFeeBalance = item.prePaidFeeBalance;
                orderItem.payOffFlag = item.payOffFlag;
                orderItem.stateId = item.stateId;
                orderItem.loanNo = item.loanNo;
                orderItem.talPrincipalAmt = item.talPrincipalAmt;
                orderItem.talInterestAmt = item.talInterestAmt;
                orderItem.currentRepayDays = item.currentRepayDays;
                orderItem.lastModifiedDate = item.lastModifiedDate;
                successList.add(orderItem);
                // overdueAmt must be numeric text when present; null or empty counts as not
                // overdue. For example "0.00" leaves hasOverdue false, while "12.5" sets it and
                // disables node B in the adapter.
                if (!TextUtils.isEmpty(item.overdueAmt) && Double.valueOf(item.overdueAmt) > 0) {   // 逾期款是否大于0
                    hasOverdue = true;
                    adapter.setNodeBDisabled(hasOverdue);

                }
            }
            orderList.addAll(successList);

            // 保存已放款的数据
            LoanHelper.saveLoanSuccessItem(this, loanListResp.loanSuccessList);
            // Switches to the overdue view at the first positive amount. Each load first
            // switches it back, so the swap follows the latest list.
            for (int i = 0; i < loanListResp.loanSuccessList.size(); i++) {
                String overdueAmt = loanListResp.loanSuccessList.get(i).overdueAmt;
                // Empty amounts are skipped, and zero amounts move on to the next item, so only a
                // positive amount swaps the panels.
                if (!TextUtils.isEmpty(overdueAmt)) {
                    if (Double.valueOf(overdueAmt) > 0) {
                        rlOverdueView.setVisibility(View.VISIBLE);
                        rlStillDrawView.setVisibility(View.GONE);
                        break;
                    } else {
                        continue;
                    }
                }
            }
        }
        // 买断待还款项列表
        if (loanListResp.buybackList != null && loanListResp.buybackList.size() > 0) {
            // Every buyback item counts as overdue regardless of its amounts, so any non-empty
            // buyback list sets hasOverdue and shows the overdue panel.
            List<OrderStatusDataResp> buybackOrders = new ArrayList<>();
            for (LoanListResp.BuybackItem item : loanListResp.buybackList) {
                OrderStatusDataResp orderItem = new OrderStatusDataResp();
                orderItem.isSuccess = "LOAN_BUY_BACK";
                orderItem.id = item.id;
                orderItem.idNumber = item.idNumber;
                // For buyback items resName is filled from custName, unlike the other two groups.
                orderItem.resName = item.custName;
                orderItem.loanDate = item.loanDate;
                orderItem.loanPeriod = item.loanPeriod;
                orderItem.loanEndDate = item.loanEndDate;
                orderItem.repoDefaultAmt = item.repoDefaultAmt;
                orderItem.repoPenaltyAmt = item.repoPenaltyAmt;
                orderItem.repayPenaltyAmt = item.repayPenaltyAmt;
                orderItem.repayInterestAmt = item.repayInterestAmt;
                orderItem.repayPrincipalAmt = item.repayPrincipalAmt;
                orderItem.loanPrincipalAmt = item.loanPrincipalAmt;
                orderItem.loanInterestAmt = item.loanInterestAmt;
                orderItem.repolAmt = item.repolAmt;
                orderItem.repoPrincipalAmt = item.repoPrincipalAmt;
                orderItem.repoInterestlAmt = item.repoInterestlAmt;
                orderItem.repoTerm = item.repoTerm;
                orderItem.stateId = item.stateId;
                orderItem.lastModifiedDate = item.lastModifiedDate;
                buybackOrders.add(orderItem);

                hasOverdue = true;
                adapter.setNodeBDisabled(hasOverdue);
            }
            orderList.addAll(buybackOrders);

            rlOverdueView.setVisibility(View.VISIBLE);
            rlStillDrawView.setVisibility(View.GONE);

        }
        // A single notify covers all three groups once the list is complete.
        adapter.notifyDataSetChanged();

        // Credit status is checked only after a successful list load; a failed or null list
        // response skips it.
        queryAuthStatus();
    }

    @OnClick({R.id.tv_freight_recredit, R.id.tv_freight_still_draw_btn})
    public void onViewClicked(View view) {
        // Both views are wired here by the binding class through a debounced listener.
        switch (view.getId()) {
            case R.id.tv_freight_recredit:    // 重新授信
                checkRecreditStatus();
                break;
            case R.id.tv_freight_still_draw_btn:     /*继续提款*/
                // The order of checks matters: expired credit wins over an unfinished order, and
                // overdue is not checked until onDrawMoneyClicked runs after the dialog is
                // confirmed.
                if (authExpired) {
                    checkRecreditStatus();
                } else if (hasUnfinishedOrder) {
                    ToastUtils.showToast("您有未完成的订单，无法继续提款");
                } else {
                    FreightDialog.create(FreStillDrawMoneyActivity.this).setContent("申请运费贷通过后给您的可借额度不需要一次性全部提出，可以随借随提，用多少提多少。这样可以减少不必要的利息花费，并且累积良好的信用记录！")
                            .setConfirmListener(new FreightDialog.ConfirmListener() {
                                @Override
                                public void onConfirmClick(FreightDialog dialog) {
                                    // The draw request is asynchronous, so the dialog is dismissed
                                    // right away without waiting for its result.
                                    onDrawMoneyClicked();
                                    dialog.dismiss();
                                }
                            }).show();

                }
                break;
        }
    }

    /**
     * Shows loading, then asks for the user's status. A speedId of "30019010" hands off to
     * goToUploadStep; any other response is saved and routed by nextSpeedId.
     */
    private void checkRecreditStatus() {
        CashRequest cashRequest = new CashRequest();
        cashRequest.idNumber = userInfo.idCardNumber;
        cashRequest.cashId = LoanHelper.getCashId(FreStillDrawMoneyActivity.this);
        showLoading();
        LoanService.getUserStatus(cashRequest).subscribe(new BaseObserver(this) {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onResult(Object o) {
                handleRecreditResult((LoanSpeedResp) o);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            private void handleRecreditResult(LoanSpeedResp loanSpeedResp) {
                if (loanSpeedResp != null) {
                    // Loading is not dismissed on this path; goToUploadStep shows its own loading
                    // and dismisses it once applyCredit answers.
                    if ("30019010".equals(loanSpeedResp.speedId)) {
                        goToUploadStep();
                        return;
                    } else {
                        LoanHelper.saveApplyResponse(loanSpeedResp, FreStillDrawMoneyActivity.this);
                        LoanHelper.routeByErrorCode(FreStillDrawMoneyActivity.this, loanSpeedResp.nextSpeedId);
                        FreStillDrawMoneyActivity.this.dismissLoading();
                    }
                }
                // This also dismisses loading when the response is null.
                FreStillDrawMoneyActivity.this.dismissLoading();
            }
        });
    }

    /**
     * Applies for credit with the ID number and phone. On a non-null result it stores today's date
     * under "APPLY_TIME" and the returned id under "tranformValue", then opens
     * UploadStepOneActivity. Those keys are shared state for whatever reads them later.
     */
    private void goToUploadStep() {
        showLoading();
        MobileInfo entity = new MobileInfo();
        entity.idNumber = userInfo.idCardNumber;
        entity.mobileNo = userInfo.telphone;
        LoanService.applyCredit(entity).subscribe(new BaseObserver(this) {
            @Override
            public void onResult(Object o) {
                handleOrderIdResult((OrderIdResp) o);
            }

            private void handleOrderIdResult(OrderIdResp orderIdResp) {
                if (orderIdResp != null) {
                    //将申请时间存起来
                    SharedPrefsHelper.getInstance().putDefault(FreStillDrawMoneyActivity.this, "APPLY_TIME", LoanHelper.getTodayDate());
                    SharedPrefsHelper.getInstance().putDefault(FreStillDrawMoneyActivity.this, "tranformValue", orderIdResp.id);
                    ActivityNavigator.startActivityAnimatedClass(FreStillDrawMoneyActivity.this, UploadStepOneActivity.class);
                }
                FreStillDrawMoneyActivity.this.dismissLoading();
            }
        });
    }

    /*点击提款*/
    public void onDrawMoneyClicked() {
        // Public because the confirm dialog's listener calls it. Overdue is checked before an
        // unfinished order, so overdue gets its own toast.
        if (hasOverdue) {
            ToastUtils.showToast("您当前存在逾期无法继续提款");
        } else if (hasUnfinishedOrder) {
            showPendingOrderMessage();
        } else {
            openDrawingMoney();
        }
    }

    /*显示指定的错误信息*/
    private void showPendingOrderMessage() {
        // Sends the same status request as checkRecreditStatus but shows no loading and has no
        // special speedId case; it saves the response and routes by nextSpeedId.
        CashRequest cashRequest = new CashRequest();
        cashRequest.idNumber = userInfo.idCardNumber;
        cashRequest.cashId = LoanHelper.getCashId(FreStillDrawMoneyActivity.this);
        LoanService.getUserStatus(cashRequest).subscribe(new BaseObserver(FreStillDrawMoneyActivity.this) {
            @Override
            public void onResult(Object o) {
                handleSpeedResult((LoanSpeedResp) o);
            }

            private void handleSpeedResult(LoanSpeedResp loanSpeedResp) {
                if (loanSpeedResp != null) {
                    LoanHelper.saveApplyResponse(loanSpeedResp, FreStillDrawMoneyActivity.this);
                    LoanHelper.routeByErrorCode(FreStillDrawMoneyActivity.this, loanSpeedResp.nextSpeedId);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's reference when an older one is destroyed
        // later.
        if (mActivity == this) {
            mActivity = null;
        }
    }

    /*打开提款页面*/
    private void openDrawingMoney() {
        // Starts the draw with the ID number only. The returned id is saved under "cash_id" before
        // DrawingMoneyActivity is opened without the animated transition the other screens use; a
        // null response does nothing.
        MobileInfo mobileInfo = new MobileInfo();
        mobileInfo.idNumber = userInfo.idCardNumber;

        LoanService.initDrawMoney(mobileInfo).
                subscribe(new BaseObserver(FreStillDrawMoneyActivity.this) {

                    @Override
                    public void onResult(Object o) {
                        CreditLimitResp creditLimitResp = (CreditLimitResp) o;
                        handleCreditLimit(creditLimitResp);
                    }

                    private void handleCreditLimit(CreditLimitResp creditLimitResp) {
                        if (creditLimitResp != null) {
                            SharedPrefsHelper.getInstance().putDefault(FreStillDrawMoneyActivity.this, "cash_id", creditLimitResp.id);
                            ActivityNavigator.startActivityClass(FreStillDrawMoneyActivity.this, DrawingMoneyActivity.class);

                        }
                    }
                });
    }
}
