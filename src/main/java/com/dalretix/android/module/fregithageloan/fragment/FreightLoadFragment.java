/*
 * Drives a freight-loan home screen that shows exactly one of four cards (credit-limit start,
 * audit progress, loan start, still-draw list) based on the status returned by
 * LoanService.getUserStatus. Each resume or pull-to-refresh runs loadCreditStatus, which branches
 * on the response's list sizes and speed codes into loadRealLimit, loadCreditLimit, or
 * setupStillDrawList followed by loadStillDrawOrders, and bindStillDrawOrders then ends with
 * checkAuthStatus. The network callbacks set the shared flags hasLimit, hasOverdue, hasLoanOrders
 * and authExpired. The click handler reads those flags to decide between a toast and a further
 * status request. Most buttons query the status again and route on the fresh codes rather than
 * trusting what is on screen.
 */
package com.dalretix.android.module.fregithageloan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.bindingorder.GoBindOrderActivity;
import com.dalretix.android.module.fregithageloan.adapter.FreightOrderStatusAdapter;
import com.dalretix.android.module.fregithageloan.activity.DrawingMoneyActivity;
import com.dalretix.android.module.fregithageloan.activity.FregitageProtocolActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightMineActivity;
import com.dalretix.android.module.fregithageloan.activity.UploadStepOneActivity;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.entity.CashRequest;
import com.dalretix.android.module.fregithageloan.entity.MobileInfo;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.CreditLimitResp;
import com.dalretix.android.module.fregithageloan.resp.LoanListResp;
import com.dalretix.android.module.fregithageloan.resp.LoanSpeedResp;
import com.dalretix.android.module.fregithageloan.resp.OrderIdResp;
import com.dalretix.android.module.fregithageloan.resp.OrderStatusDataResp;
import com.dalretix.android.module.fregithageloan.resp.PreCreditInfoResp;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.android.module.fregithageloan.view.FreightDialog;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.fragment.BaseLoadingFragment;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class FreightLoadFragment extends BaseLoadingFragment {

    @BindView(R.id.iv_freight_mine)
    ImageView ivFreightMine;
    @BindView(R.id.rl_freight_fragment_layout_top)
    LinearLayout rlFreightFragmentLayoutTop;
    @BindView(R.id.tv_freight_credit_status)
    TextView tvFreightCreditStatus;
    @BindView(R.id.ll_credit_auditLayout)
    LinearLayout llCreditAuditLayout;
    @BindView(R.id.tv_freight_recredit)
    TextView tvFreightRecredit;
    @BindView(R.id.tv_second_notice)
    TextView tvSecondNotice;
    @BindView(R.id.tv_credit_freight_time)
    TextView tvCreditFreightTime;
    @BindView(R.id.tv_no_borrow)
    TextView tvNoBorrow;
    @BindView(R.id.ll_still_limit_view)
    LinearLayout llStillLimitView;
    @BindView(R.id.tv_freight_still_limit)
    TextView tvFreightStillLimit;
    @BindView(R.id.tv_freight_still_draw_btn)
    TextView tvFreightStillDrawBtn;
    @BindView(R.id.rl_still_draw_view)
    RelativeLayout rlStillDrawView;
    @BindView(R.id.ll_still_draw_money)
    LinearLayout llStillDrawMoney;
    @BindView(R.id.ll_loan_start_layout)
    RelativeLayout llLoanStartLayout;
    @BindView(R.id.rl_overdue_view)
    RelativeLayout rlOverdueView;
    @BindView(R.id.fre_fragment_refresh)
    SwipeRefreshLayout freFragmentRefresh;
    @BindView(R.id.tv_freight_protocol)
    TextView tvFreightProtocol;
    @BindView(R.id.cb_freight_agree_protocol)
    CheckBox cbFreightAgreeProtocol;
    @BindView(R.id.tv_freight_audit_one)
    TextView tvFreightAuditOne;
    @BindView(R.id.tv_freight_audit_second)
    TextView tvFreightAuditSecond;
    @BindView(R.id.tv_freight_audit_third)
    TextView tvFreightAuditThird;
    @BindView(R.id.tv_freight_real_limit)
    TextView tvFreightRealLimit;
    @BindView(R.id.tv_freight_real_go_borrow)
    TextView tvFreightRealGoBorrow;
    @BindView(R.id.tv_freight_success_refresh)
    TextView tvFreightSuccessRefresh;
    @BindView(R.id.tv_freight_limit)
    TextView tvFreightLimit;
    @BindView(R.id.tv_freight_go_borrow)
    TextView tvFreightGoBorrow;
    @BindView(R.id.ll_credit_limit_start)
    LinearLayout llCreditLimitStart;
    @BindView(R.id.freight_still_draw_recycler)
    RecyclerView freightStillDrawRecycler;
    @BindView(R.id.tb_still_draw_money)
    TitleBar tbStillDrawMoney;
    @BindView(R.id.srl_still_refresh)
    SwipeRefreshLayout srlStillRefresh;

    /**
     * Created in setupStillDrawList and null until then; bindStillDrawOrders calls
     * setNodeBDisabled on it, so setupStillDrawList has to run before the orders are bound, as
     * both call sites in loadCreditStatus do.
     */
    private FreightOrderStatusAdapter stillDrawAdapter = null;
    /**
     * Passed to the adapter's constructor; loadStillDrawOrders clears it and bindStillDrawOrders
     * refills it, and the rows are then refreshed with notifyDataSetChanged.
     */
    private List<OrderStatusDataResp> orderStatusList = new ArrayList<>();

    /**
     * True when the last bound response had any loaning item; the still-draw button then shows a
     * toast instead of the dialog.
     */
    private boolean hasLoanOrders = false;
    private String lastRespCode = "";
    /**
     * Replaced from the session on each loadCreditStatus; the request builders below read
     * idCardNumber from it, so they rely on loadCreditStatus having run first.
     */
    private UserInfo userInfo = null;
    Unbinder unbinder;

    /**
     * Set only by showCreditLimit from a bit of packageProductId; while false the go-borrow button
     * shows a toast and starts no request.
     */
    private boolean hasLimit = false;//授信通过
    /**
     * Cleared before each reload and set again by bindStillDrawOrders for a positive overdue
     * amount or any buyback item; onStillDrawConfirmed refuses to draw while it is true.
     */
    private boolean hasOverdue = false;
    /**
     * Set by checkAuthStatus; while true the still-draw button runs reauthorize instead of the
     * draw checks.
     */
    private boolean authExpired = false;
    /**
     * These defaults are read from the inflated layout in init, so checkAuthStatus can undo its
     * expired-state changes; the two sizes come from getTextSize and are therefore in pixels.
     */
    private CharSequence defaultDrawBtnText;
    private CharSequence defaultNoBorrowText;
    private float defaultNoBorrowSize;
    private float defaultLimitSize;
    private int defaultLimitVisibility;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.freight_loan_fragment_layout, container, false);
        // Binding must come before init, since init reads text, sizes and visibility from the
        // bound views.
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Runs once per view creation, before any status response can change the views, so the
     * captured defaults are the layout's own values.
     */
    private void init() {
        defaultDrawBtnText = tvFreightStillDrawBtn.getText();
        defaultNoBorrowText = tvNoBorrow.getText();
        defaultNoBorrowSize = tvNoBorrow.getTextSize();
        defaultLimitSize = tvFreightStillLimit.getTextSize();
        defaultLimitVisibility = llStillLimitView.getVisibility();
        freFragmentRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared so an overdue state from an earlier load does not block drawing;
                // bindStillDrawOrders sets it again only if the new data is still overdue.
                hasOverdue = false;
                loadCreditStatus();
            }
        });
    }


    @Override
    public void onResume() {
        // Status is reloaded every time the fragment resumes, so returning from a loan step shows
        // the card for the new state.
        super.onResume();
        hasOverdue = false;
        if (!SessionManager.getInstance().isLoggedIn()) {
            // Logged-out users get only the credit-limit-start card and no request is sent.
            setCardVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        } else {
            loadCreditStatus();
        }
    }

    /**
     * Chooses the card from the response's list sizes first and its speed codes second: with both
     * sizes zero the codes pick the loan-start, audit or start card; with only loanSuccessSize
     * nonzero, nextSpeedId 30020005 shows the audit card relabelled for drawing; every other case
     * shows the still-draw list.
     */
    private void loadCreditStatus() {
        userInfo = SessionManager.getInstance().getUserInfo();

        // Without an ID number no status request can be built, so only the start card is shown.
        if (TextUtils.isEmpty(userInfo.idCardNumber)) {
            setCardVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        } else {
            CashRequest cashRequest = new CashRequest();
            cashRequest.idNumber = userInfo.idCardNumber;
            cashRequest.cashId = LoanHelper.getCashId(getActivity());
            // The loading view is dismissed in handleLoanSpeed; onError below only stops the
            // refresh spinner after the base handling.
            showLoading();
            LoanService.getUserStatus(cashRequest).subscribe(new BaseObserver(getActivity()) {
                @Override
                public void onResult(Object object) {
                    handleLoanSpeed((LoanSpeedResp) object);
                }

                public void handleLoanSpeed(LoanSpeedResp resp) {
                    dismissLoading();
                    freFragmentRefresh.setRefreshing(false);/***还未请求到授信余额的时候把这个刷新圈圈去掉**/
                    if (resp != null) {
                        // The response is stored through LoanHelper before any branch runs, so it
                        // is kept even when no card below changes.
                        LoanHelper.saveApplyResponse(resp, getActivity());

                        // Example: loanSuccessSize 0, loaningListSize 0, nextSpeedId "30020001"
                        // and speedId "30019006" take the first branch, show the loan-start card
                        // and load the real limit.
                        if (resp.loanSuccessSize == 0 && resp.loaningListSize == 0) {//LOAN_ING放款状态 LOAN_SUCCESS提款成功状态
                            if ("30020001".equals(resp.nextSpeedId) && "30019006".equals(resp.speedId)) {/***进入系统代表已经走完所有流程**/
                                setCardVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
                                loadRealLimit();
                            } else if ("30019009".equals(resp.nextSpeedId)) {/**代表已经同意合同开始申请贷款返回30019009错误code说明已经申请过贷款**/
                                tvCreditFreightTime.setText(LoanHelper.getApplyTime(getActivity()) + "\n\n" + "申请贷款");
                                setCardVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
                            } else {
                                // With isOverBook true, only nextSpeedId 30019007 falls back to
                                // the start card with a limit load; any other code shows the audit
                                // card with the stored apply time. With isOverBook false the start
                                // card is always shown.
                                if (LoanHelper.isOverBook(getActivity())) {
                                    if ("30019007".equals(resp.nextSpeedId)) {
                                        setCardVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                                        loadCreditLimit();
                                    } else {
                                        tvCreditFreightTime.setText(LoanHelper.getApplyTime(getActivity()) + "\n\n" + "申请贷款");
                                        setCardVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
                                    }
                                } else {
                                    setCardVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
                                    loadCreditLimit();
                                }
                            }
                        } else if (resp.loanSuccessSize != 0 && resp.loaningListSize == 0) {
                            if ("30020005".equals(resp.nextSpeedId)) {
                                setCardVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
                                tvFreightAuditOne.setText("签署担保协议");
                                tvFreightAuditSecond.setText("放款审核中");
                                tvFreightAuditThird.setText("放款成功");
                                tvSecondNotice.setText("我们将在工作日的2个小时内完成放款");
                                tvFreightCreditStatus.setText("提款申请中");
                                tvCreditFreightTime.setText(LoanHelper.getLoanTime(getActivity()) + "\n\n" + "提款申请");
                            } else {
                                setupStillDrawList();
                                loadStillDrawOrders();
                            }
                        } else if ((resp.loanSuccessSize == 0 && resp.loaningListSize != 0) || (resp.loanSuccessSize != 0 || resp.loaningListSize != 0)) {
                            setupStillDrawList();
                            loadStillDrawOrders();
                        }
                        lastRespCode = resp.nextSpeedId;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    freFragmentRefresh.setRefreshing(false);
                }
            });
        }

    }

//     点击提款逻辑检查是否有未还清的订单
    private void checkDrawingStatus() {
        // Asks for the status again and lets LoanHelper.routeByErrorCode choose the next screen
        // from nextSpeedId; onStillDrawConfirmed uses it when hasLoanOrders is set.
        CashRequest cashRequest = new CashRequest();
        cashRequest.idNumber = userInfo.idCardNumber;
        cashRequest.cashId = LoanHelper.getCashId(getActivity());
        showLoading();
        LoanService.getUserStatus(cashRequest).subscribe(new BaseObserver(getActivity()) {
            @Override
            public void onResult(Object object) {
                handleCheckResult((LoanSpeedResp) object);
            }

            public void handleCheckResult(LoanSpeedResp resp) {
                if (resp != null) {
                    dismissLoading();
                    LoanHelper.routeByErrorCode(getActivity(), resp.nextSpeedId);
                }
                dismissLoading();
            }
        });
    }

    /**
     * A new adapter is built over the same orderStatusList on each call, and the still-draw title
     * bar is hidden.
     */
    private void setupStillDrawList() {
        freFragmentRefresh.setRefreshing(false);/***停止刷新这个**/
        tbStillDrawMoney.setVisibility(View.GONE);
        stillDrawAdapter = new FreightOrderStatusAdapter(getActivity(), orderStatusList);
        freightStillDrawRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        freightStillDrawRecycler.setAdapter(stillDrawAdapter);
        freightStillDrawRecycler.setNestedScrollingEnabled(false);
    }

    private void loadStillDrawOrders() {
        // Cleared before the request so rows from the previous load are not kept next to the new
        // ones.
        orderStatusList.clear();
        LoanService.getUnclearedList(userInfo.idCardNumber, 10, 1).subscribe(new BaseObserver(getActivity()) {
            @Override
            public void onResult(Object object) {
                handleLoanList((LoanListResp) object);
            }

            public void handleLoanList(LoanListResp list) {
                // A null response binds nothing, and the cards stay as loadCreditStatus left them.
                if (list != null) {
                    bindStillDrawOrders(list);
                }
            }
        });
    }

    /**
     * Merges up to three server lists into orderStatusList in a fixed order: loaning items, then
     * successful loans, then buybacks. Each row is tagged in isSuccess with the list it came from.
     * The overdue and still-draw views and the draw button are switched to match, and the method
     * ends with a separate auth check.
     */
    private void bindStillDrawOrders(final LoanListResp list) {
        srlStillRefresh.setRefreshing(false);
        // The formatted amount must contain the decimal point, because indexOf would return -1 and substring
        // would throw. Everything from the decimal point on is dropped, so "12,000.50" shows as
        // "12,000". Shown is the available limit, the whole limit less the used part.
        String limit = MoneyFormatter.format("" + LoanHelper.subtractDecimal(list.creditData.creditLimitAmt, list.creditData.useLimitAmt));
        tvFreightStillLimit.setText(limit.substring(0, limit.indexOf(DecimalFormatSymbols.getInstance().getDecimalSeparator())));
        // Reused for the successful and then the buyback items; it is cleared before the buyback
        // loop so the successful items are not added twice.
        List<OrderStatusDataResp> tempList = new ArrayList<>();

        // Any loaning item turns the draw button gray but leaves it clickable; the click handler
        // stops the draw through hasLoanOrders. With no loaning items, the else branch restores
        // the clickable blue style.
        if (list.loanIngList != null && list.loanIngList.size() > 0) {
            hasLoanOrders = true;
            for (LoanListResp.LoanIngItem loanIng : list.loanIngList) {
                OrderStatusDataResp dataResp = new OrderStatusDataResp();
                dataResp.isSuccess = "LOAN_ING";
                dataResp.id = loanIng.id;
                dataResp.idNumber = loanIng.idNumber;
                dataResp.creditId = loanIng.creditId;
                dataResp.productId = loanIng.prodId;
                dataResp.resourceId = loanIng.resId;
                dataResp.resName = loanIng.resName;
                dataResp.applyTerm = loanIng.applyTerm;
                dataResp.resLimitId = loanIng.resLimitId;
                dataResp.useAmt = "" + loanIng.useAmt;
                dataResp.productRatio = "" + loanIng.productRatio;
                dataResp.grantToAccount = loanIng.grantToAccount;
                dataResp.grantToName = loanIng.grantToName;
                dataResp.cashSpeedId = loanIng.cashSpeedId;
                dataResp.cashStatusId = loanIng.cashStatusId;
                dataResp.nextCashSpeedId = loanIng.nextCashSpeedId;
                dataResp.haierCreditId = loanIng.haierCreditId;
                dataResp.lastModifiedDate = loanIng.lastModifiedDate;
                // A missing applyAmt becomes an empty string, so the row never carries null for
                // it.
                if (loanIng.applyAmt != null) {
                    dataResp.applyAmt = loanIng.applyAmt;
                } else {
                    dataResp.applyAmt = "";
                }
                orderStatusList.add(dataResp);
                tvFreightStillDrawBtn.setBackgroundResource(R.drawable.fre_still_draw_btn_gray);
                tvFreightStillDrawBtn.setTextColor(Color.WHITE);
            }
        } else {
            hasLoanOrders = false;
            tvFreightStillDrawBtn.setClickable(true);
            tvFreightStillDrawBtn.setBackgroundResource(R.drawable.fre_still_draw_btn);
            tvFreightStillDrawBtn.setTextColor(getResources().getColor(R.color.blue_3daeff));
        }
        if (list.loanSuccessList != null && list.loanSuccessList.size() > 0) {
            for (LoanListResp.LoanSuccessItem loanSuccess : list.loanSuccessList) {
                OrderStatusDataResp dataResp = new OrderStatusDataResp();
                dataResp.isSuccess = "LOAN_SUCCESS";
                dataResp.id = loanSuccess.id;
                dataResp.creditId = loanSuccess.creditId;
                dataResp.idNumber = loanSuccess.idNumber;
                dataResp.productId = loanSuccess.productId;
                dataResp.resourceId = loanSuccess.resourceId;
                dataResp.resName = loanSuccess.resName;
                dataResp.loanDate = loanSuccess.loanDate;
                dataResp.repayKind = loanSuccess.repayKind;
                dataResp.loanPeriod = loanSuccess.loanPeriod;
                dataResp.currentTerm = loanSuccess.currentTerm;
                dataResp.loanEndDate = loanSuccess.loanEndDate;
                dataResp.productNameBy3rd = loanSuccess.productNameBy3rd;
                dataResp.loanPrincipalAmt = loanSuccess.loanPrincipalAmt;
                dataResp.loanInterestAmt = loanSuccess.loanInterestAmt;

                dataResp.thisMonthShouldRepayAmt = loanSuccess.thisMonthShouldRepayAmt;
                dataResp.thisMonthShouldPrincipalAmt = loanSuccess.thisMonthShouldPrincipalAmt;
                dataResp.thisMonthShouldInterestAmt = loanSuccess.thisMonthShouldInterestAmt;
                dataResp.realRepayAmt = loanSuccess.realRepayAmt;

                dataResp.principalBalanceAmt = loanSuccess.principalBalanceAmt;
                dataResp.overdueAmt = loanSuccess.overdueAmt;
                dataResp.overdueTerm = loanSuccess.overdueTerm;
                dataResp.talOverdueTerm = loanSuccess.talOverdueTerm;

                dataResp.undueTerm = loanSuccess.undueTerm;
                dataResp.prePaidFeeBalance = loanSuccess.prePaidFeeBalance;
                dataResp.payOffFlag = loanSuccess.payOffFlag;
                dataResp.stateId = loanSuccess.stateId;
                dataResp.loanNo = loanSuccess.loanNo;

                // The two totals are copied only when present; otherwise the field keeps whatever
                // default OrderStatusDataResp gives it.
                if (loanSuccess.talPrincipalAmt != null) {
                    dataResp.talPrincipalAmt = loanSuccess.talPrincipalAmt;
                }
                if (loanSuccess.talInterestAmt != null) {
                    dataResp.talInterestAmt = loanSuccess.talInterestAmt;
                }

                dataResp.currentRepayDays = loanSuccess.currentRepayDays;
                dataResp.lastModifiedDate = loanSuccess.lastModifiedDate;

                tempList.add(dataResp);
                // overdueAmt is parsed with Double.valueOf, so it must be empty or numeric; "0.00"
                // leaves the state unchanged, while "15.30" marks the data overdue and disables
                // the adapter's node B.
                if (!TextUtils.isEmpty(loanSuccess.overdueAmt)) {
                    if (Double.valueOf(loanSuccess.overdueAmt) > 0) {//如果逾期金额有就显示逾期
                        hasOverdue = true;
                        stillDrawAdapter.setNodeBDisabled(true);
                    }
                }
            }
            orderStatusList.addAll(tempList);
            // This second pass only switches the views: the first item with a positive overdue
            // amount shows the overdue view and the mine icon, and the loop stops. If no item is
            // overdue, these three views keep the visibility they already had.
            for (int i = 0; i < list.loanSuccessList.size(); i++) {
                String overdueAmt = list.loanSuccessList.get(i).overdueAmt;
                if (!TextUtils.isEmpty(overdueAmt)) {
                    if (Double.valueOf(overdueAmt) > 0) {
                        rlOverdueView.setVisibility(View.VISIBLE);
                        rlStillDrawView.setVisibility(View.GONE);
                        ivFreightMine.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        } else {
            // With no successful loans, the still-draw view is shown and the overdue view and mine
            // icon are hidden.
            rlOverdueView.setVisibility(View.GONE);
            rlStillDrawView.setVisibility(View.VISIBLE);
            ivFreightMine.setVisibility(View.GONE);
        }
        // Any buyback item counts as overdue whatever its amounts are, so it hides the still-draw
        // view even if the success branch had shown it.
        if (list.buybackList != null && list.buybackList.size() > 0) {
            tempList.clear();
            for (LoanListResp.BuybackItem buyback : list.buybackList) {
                OrderStatusDataResp dataResp = new OrderStatusDataResp();
                dataResp.isSuccess = "LOAN_BUY_BACK";
                dataResp.id = buyback.id;
                dataResp.idNumber = buyback.idNumber;
                dataResp.resName = buyback.custName;
                dataResp.loanDate = buyback.loanDate;
                dataResp.loanPeriod = buyback.loanPeriod;
                dataResp.loanEndDate = buyback.loanEndDate;

                dataResp.repoPenaltyAmt = buyback.repoPenaltyAmt;
                dataResp.repoDefaultAmt = buyback.repoDefaultAmt;
                dataResp.repayPenaltyAmt = buyback.repayPenaltyAmt;
                dataResp.repayInterestAmt = buyback.repayInterestAmt;
                dataResp.repayPrincipalAmt = buyback.repayPrincipalAmt;

                dataResp.loanPrincipalAmt = buyback.loanPrincipalAmt;
                dataResp.loanInterestAmt = buyback.loanInterestAmt;
                dataResp.repolAmt = buyback.repolAmt;
                dataResp.repoPrincipalAmt = buyback.repoPrincipalAmt;
                dataResp.repoInterestlAmt = buyback.repoInterestlAmt;

                dataResp.repoTerm = buyback.repoTerm;
                dataResp.stateId = buyback.stateId;
                dataResp.lastModifiedDate = buyback.lastModifiedDate;
                tempList.add(dataResp);
                hasOverdue = true;
                stillDrawAdapter.setNodeBDisabled(true);
            }
            orderStatusList.addAll(tempList);
            rlOverdueView.setVisibility(View.VISIBLE);
            rlStillDrawView.setVisibility(View.GONE);
        }

        // The adapter is notified once, after all three lists are merged. The still-draw card then
        // becomes the only visible card.
        stillDrawAdapter.notifyDataSetChanged();
        setCardVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        checkAuthStatus();
    }

    /**
     * Sends one more status request without the loading view. If LoanHelper.isKnownErrorCode
     * accepts nextSpeedId, the still-draw card switches to the expired state: re-credit button
     * text, hidden limit row and larger texts. Otherwise the layout defaults saved in init are
     * restored.
     */
    private void checkAuthStatus() {
        CashRequest cashRequest = new CashRequest();
        cashRequest.idNumber = userInfo.idCardNumber;
        cashRequest.cashId = LoanHelper.getCashId(getActivity());
        LoanService.getUserStatus(cashRequest).subscribe(new BaseObserver(getActivity()) {
            @Override
            public void onResult(Object object) {
                handleAuthStatus((LoanSpeedResp) object);
            }

            public void handleAuthStatus(LoanSpeedResp resp) {
                if (resp != null) {
                    if (LoanHelper.isKnownErrorCode(resp.nextSpeedId)) {
                        authExpired = true;
                        tvFreightStillDrawBtn.setText("重新授信");
                        tvFreightStillDrawBtn.setClickable(true);
                        tvFreightStillDrawBtn.setBackgroundResource(R.drawable.fre_still_draw_btn);
                        tvFreightStillDrawBtn.setTextColor(getResources().getColor(R.color.blue_3daeff));

                        llStillLimitView.setVisibility(View.INVISIBLE);
                        tvNoBorrow.setText("您的授信已过期");
                        // setTextSize(float) uses scaled-pixel units, while the restore branch
                        // passes COMPLEX_UNIT_PX because the saved sizes came from getTextSize in
                        // pixels.
                        tvNoBorrow.setTextSize(25);

                        tvFreightStillLimit.setTextSize(30);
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


    /**
     * Fetches the approved limit for the loan-start card; the amount is shown without its decimal
     * part.
     */
    private void loadRealLimit() {
        MobileInfo mobileInfo = new MobileInfo();
        mobileInfo.idNumber = userInfo.idCardNumber;

        showLoading();
        LoanService.getCreditLimitAmt(mobileInfo).subscribe(new BaseObserver(getActivity()) {
            @Override
            public void onResult(Object object) {
                handleCreditLimit((CreditLimitResp) object);
            }

            public void handleCreditLimit(CreditLimitResp creditLimitResp) {
                if (creditLimitResp != null) {
                    String realLimit = MoneyFormatter.format("" + creditLimitResp.creditLimitAmt);
                    // This trims the same way as the still-draw limit: the text is cut at the
                    // decimal point, so the formatted amount must contain one.
                    tvFreightRealLimit.setText(realLimit.substring(0, realLimit.indexOf(DecimalFormatSymbols.getInstance().getDecimalSeparator())));
                }
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Checks the status again before drawing: nextSpeedId 30020001 opens the draw flow and any
     * other code is routed by LoanHelper. The loading view is dismissed as soon as this response
     * is handled, while openDrawingMoney's request is still pending.
     */
    private void startRealBorrow() {
        CashRequest cashRequest = new CashRequest();
        cashRequest.idNumber = userInfo.idCardNumber;
        cashRequest.cashId = LoanHelper.getCashId(getActivity());
        showLoading();
        LoanService.getUserStatus(cashRequest).subscribe(new BaseObserver(getActivity()) {
            @Override
            public void onResult(Object object) {
                handleRealBorrow((LoanSpeedResp) object);
            }

            public void handleRealBorrow(LoanSpeedResp resp) {
                if (resp != null) {
                    if ("30020001".equals(resp.nextSpeedId)) {
                        openDrawingMoney();
                    } else {
                        LoanHelper.routeByErrorCode(getActivity(), resp.nextSpeedId);
                    }
                }
                dismissLoading();
            }
        });
    }

    /**
     * Starts a draw on the server and stores the returned id under "cash_id" before opening
     * DrawingMoneyActivity; a null response opens nothing.
     */
    private void openDrawingMoney() {
        MobileInfo mobileInfo = new MobileInfo();
        mobileInfo.idNumber = userInfo.idCardNumber;
        LoanService.initDrawMoney(mobileInfo).subscribe(new BaseObserver(getActivity()) {
            @Override
            public void onResult(Object object) {
                handleCashResult((CreditLimitResp) object);
            }

            public void handleCashResult(CreditLimitResp resp) {
                if (resp != null) {
                    SharedPrefsHelper.getInstance().putDefault(getActivity(), "cash_id", resp.id);
                    ActivityNavigator.startActivityClass(getActivity(), DrawingMoneyActivity.class);
                }
                dismissLoading();
            }
        });
    }

    /**
     * Loads the pre-credit offer for the start card. On failure it shows the fixed fallback amount
     * and the gray button, and hasLimit keeps its previous value.
     */
    private void loadCreditLimit() {
        LoanService.fetchCreditLimitById(userInfo.idCardNumber).subscribe(new BaseObserver(getActivity()) {
            @Override
            public void onResult(Object data) {
                handlePreCreditInfo((PreCreditInfoResp) data);
            }

            public void handlePreCreditInfo(PreCreditInfoResp resp) {
                dismissLoading();
                if (resp != null) {
                    showCreditLimit(resp);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoanHelper.handleHttpError(e);
                tvFreightLimit.setText("300,000.00");
                tvFreightGoBorrow.setBackgroundResource(R.drawable.fre_freight_loan_gray);
            }
        });
    }

    /**
     * Applies for credit with the ID number and phone, and stores the returned id under
     * "tranformValue" before opening the first upload step. The loading view is closed on both
     * success and error.
     */
    private void openUploadStepOne() {
        showLoading();
        MobileInfo mobileInfo = new MobileInfo();
        mobileInfo.idNumber = userInfo.idCardNumber;
        mobileInfo.mobileNo = userInfo.telphone;
        LoanService.applyCredit(mobileInfo).subscribe(new BaseObserver(getActivity()) {
            @Override
            public void onResult(Object object) {
                handleOrderId((OrderIdResp) object);
            }

            public void handleOrderId(OrderIdResp orderIdResp) {
                if (orderIdResp != null) {
                    SharedPrefsHelper.getInstance().putDefault(getActivity(), "tranformValue", orderIdResp.id);
                    ActivityNavigator.startActivityClass(getActivity(), UploadStepOneActivity.class);
                }
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissLoading();
            }
        });
    }

    /**
     * The protocol checkbox is locked as checked unless the stored current speed id is 30019010;
     * only then must the user tick it, which the go-borrow click checks.
     */
    private void showCreditLimit(PreCreditInfoResp resp) {
        if (!"30019010".equals(LoanHelper.getCurrentSpeedId(getActivity()))) {
            cbFreightAgreeProtocol.setChecked(true);
            cbFreightAgreeProtocol.setClickable(false);
        } else {
            cbFreightAgreeProtocol.setChecked(false);
            cbFreightAgreeProtocol.setClickable(true);
        }

        // The active background is set first so a gray state from an earlier load is undone; the
        // else branch below grays it again.
        tvFreightGoBorrow.setBackgroundResource(R.mipmap.fre_credit_btn);
        // Tests the bit with value 2: packageProductId 6 gives 6 & 2 = 2, so hasLimit is true,
        // while 5 gives 0 and false.
        hasLimit = (resp.packageProductId & 0b00000010) == 0b00000010;//为了判断授信额度为0的时候处理授信按钮置灰
        if (hasLimit) {
            String money = "" + resp.preCreditLimitAmt;
            money = MoneyFormatter.format(money);
            tvFreightLimit.setText(money);
            // A missing marital status is stored as a fixed default code, so "marry_state" is
            // always written when a limit exists.
            if (resp.marryStatId != null) {
                SharedPrefsHelper.getInstance().putDefault(getActivity(), "marry_state", resp.marryStatId);
            } else {
                SharedPrefsHelper.getInstance().putDefault(getActivity(), "marry_state", "11029001");
            }
        } else {
            // Without the bit, the same fixed amount as the error path is shown and the button is
            // grayed.
            tvFreightLimit.setText("300,000.00");
            tvFreightGoBorrow.setBackgroundResource(R.drawable.fre_freight_loan_gray);
        }
    }

    /**
     * Re-checks the status when borrowing starts. speedId (not nextSpeedId) 30019010 goes to the
     * credit application; any other value is routed by nextSpeedId.
     */
    private void startBorrowFlow() {
        CashRequest cashRequest = new CashRequest();
        cashRequest.idNumber = userInfo.idCardNumber;
        cashRequest.cashId = LoanHelper.getCashId(getActivity());
        showLoading();
        LoanService.getUserStatus(cashRequest).subscribe(new BaseObserver(getActivity()) {
            @Override
            public void onResult(Object object) {
                handleBorrowStatus((LoanSpeedResp) object);
            }

            public void handleBorrowStatus(LoanSpeedResp resp) {
                if (resp != null) {
                    if ("30019010".equals(resp.speedId)) {
                        openUploadStepOne();
                        // The return skips the dismiss below so the loading view stays up through
                        // openUploadStepOne's request, which dismisses it itself.
                        return;
                    } else {
                        dismissLoading();
                        LoanHelper.routeByErrorCode(getActivity(), resp.nextSpeedId);
                    }
                }
                dismissLoading();
            }
        });
    }

    /**
     * Arguments are visibilities for the start, audit, loan-start and still-draw cards, in that
     * order; callers pass VISIBLE for one and GONE for the rest.
     */
    private void setCardVisibility(int creditLimitView, int auditView, int loanStartLayout, int stillDrawMoney) {
        llCreditLimitStart.setVisibility(creditLimitView);
        llCreditAuditLayout.setVisibility(auditView);
        llLoanStartLayout.setVisibility(loanStartLayout);
        llStillDrawMoney.setVisibility(stillDrawMoney);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * One handler covers all six clickable views. The borrow buttons and the still-draw button
     * check the shared flags or query the status before navigating.
     */
    @OnClick({R.id.iv_freight_mine, R.id.tv_freight_protocol, R.id.tv_freight_real_go_borrow,
            R.id.tv_freight_go_borrow, R.id.tv_freight_still_draw_btn, R.id.tv_freight_recredit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_freight_recredit:
                reauthorize();
                break;
            case R.id.iv_freight_mine:
                ActivityNavigator.startActivityAnimated(getActivity(), new Intent(getActivity(), FreightMineActivity.class));
                break;
            case R.id.tv_freight_protocol:
                ActivityNavigator.startActivityAnimatedClass(getActivity(), FregitageProtocolActivity.class);
                break;
            case R.id.tv_freight_real_go_borrow:
                startRealBorrow();
                break;
            case R.id.tv_freight_go_borrow:
                // The login check comes first because userInfo is only loaded once a logged-in
                // status load has run.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    openActivity(LoginActivity.class);
                } else {
                    if (TextUtils.isEmpty(userInfo.idCardNumber)) {
                        ToastUtils.showToast("请绑定订单");
                        ActivityNavigator.startActivityClass(getActivity(), GoBindOrderActivity.class);
                        return;
                    }
                    // Checks run in a fixed order: ID number, then the limit flag, then the
                    // protocol checkbox; the first that fails shows its toast and stops.
                    if (hasLimit == false) {
                        ToastUtils.showToast("您没有贷款的资格");
                    } else {
                        if (!cbFreightAgreeProtocol.isChecked()) {
                            ToastUtils.showToast("请阅读并同意运费贷相关协议!");
                        } else {
                            startBorrowFlow();
                        }
                    }
                }
                break;
            case R.id.tv_freight_still_draw_btn:
                // An expired authorization takes precedence, so the loaning and overdue checks are
                // skipped and the re-credit flow runs.
                if (authExpired) {
                    reauthorize();
                } else {
                    if (hasLoanOrders) {//进入这个规则则代表有放款中的贷款还没有放完
                        ToastUtils.showToast("您有未完成的订单，无法继续提款");
                    } else {
                        FreightDialog
                                .create(getActivity())
                                .setContent("申请运费贷通过后给您的可借额度不需要一次性全部提出，可以随借随提，用多少提多少。这样可以减少不必要的利息花费，并且累积良好的信用记录！")
                                .setConfirmListener(new FreightDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirmClick(FreightDialog dialog) {
                                        // The draw checks run on confirm, and the dialog is
                                        // dismissed after them.
                                        onStillDrawConfirmed();
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
                break;
        }
    }

    /**
     * Used by the re-credit text and by the still-draw button when authorization has expired. Like
     * startBorrowFlow, it opens the credit application for speedId 30019010 and otherwise routes
     * by nextSpeedId.
     */
    private void reauthorize() {
        CashRequest cashRequest = new CashRequest();
        cashRequest.idNumber = userInfo.idCardNumber;
        cashRequest.cashId = LoanHelper.getCashId(getActivity());
        showLoading();
        LoanService.getUserStatus(cashRequest).subscribe(new BaseObserver(getActivity()) {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onResult(Object object) {
                handleReauthorize((LoanSpeedResp) object);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void handleReauthorize(LoanSpeedResp resp) {
                if (resp != null) {
                    if ("30019010".equals(resp.speedId)) {
                        openUploadStepOne();
                        return;
                    } else {
                        LoanHelper.routeByErrorCode(getActivity(), resp.nextSpeedId);
                        dismissLoading();
                    }
                }
                dismissLoading();
            }
        });
    }

    /**
     * Runs after the info dialog is confirmed. Overdue data stops the draw with a toast. Loaning
     * orders send it through checkDrawingStatus; otherwise a new draw starts directly.
     */
    public void onStillDrawConfirmed() {
        if (hasOverdue) {
            ToastUtils.showToast("您当前存在逾期无法继续提款");
            return;
        }
        //点击提款后进入判断是否有未还清的订单
        if (hasLoanOrders) {
            checkDrawingStatus();
        } else {
            openDrawingMoney();
        }
    }

}
