/*
 * Shows the repayment plan of one loan. loadRepayPlan fetches the plan from LoanService and stores
 * it in data. It then fills the header through HeaderViewHolder.bindData, orders the instalments
 * for the adapter, updates the notice marquee and starts polling the payment status. Header taps
 * reach the fragment through the HeaderActions created in bindHeaderActions. Those handlers check
 * the shared paymentInProgress flag and the plan's flags before opening the payback,
 * early-settlement, loan-info or reconciliation screens. The plan is reloaded when the activity is
 * created, when a local refresh broadcast arrives, and when onLoanSelected supplies a loan while
 * the fragment is attached.
 */
package com.dalretix.android.module.loan.repay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvishew.xlog.XLog;
import com.dalretix.android.common.DensityUtils;
import com.dalretix.android.modellib.data.model.DividePayment;
import com.dalretix.android.modellib.data.model.GetSleepLoanResp;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.data.model.PayStatusResult;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.util.FormValidator;
import com.dalretix.android.module.loan.CheckAccountOnlineActivity;
import com.dalretix.android.module.loan.LoanCallback;
import com.dalretix.android.module.loan.clear.AdvanceClearActivity;
import com.dalretix.android.module.loan.clear.SelectClearItemActivity;
import com.dalretix.android.module.loan.info.LoanInfoActivity;
import com.dalretix.android.module.loan.info.LoanMoreActivity;
import com.dalretix.android.widget.VerticalSwitchTextView;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.baselibs.event.EventBus;
import com.dalretix.baselibs.event.EventListener;
import com.dalretix.baselibs.fragment.BaseLoadingFragment;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.widget.DividerItemDecoration2;
import com.dalretix.baselibs.widget.HideOnScrollListener;
import com.dalretix.loantoc.truck.R;
import com.ixsanor.pay.PayHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 借款还款界面
 */
public class LoanPaybackDetailFragment extends BaseLoadingFragment implements LoanCallback, EventListener {
    /**
     * Hidden until a plan loads. After that it is shown or hidden together with ivShadow as the
     * list scrolls.
     */
    @BindView(R.id.bottomTopLayout)
    View bottomTopLayout;
    @BindView(R.id.iv_shadow)
    ImageView ivShadow;
    @BindView(R.id.rv_loan)
    RecyclerView loanRecyclerView;
    @BindView(R.id.tv_duty)
    TextView repaymentTip;

    @BindView(R.id.rl_notice_layout)
    RelativeLayout noticeContainerLayout;
    @BindView(R.id.rl_notice)
    RelativeLayout noticeLayout;
    @BindView(R.id.vstv_marquee)
    VerticalSwitchTextView marqueeView;

    @BindView(R.id.rl_top_title)
    RelativeLayout topTitleLayout;

    /**
     * Read from the arguments. When false, the screen shows its own title bar placed below the
     * status bar.
     */
    private boolean isTab;
    /**
     * Loan whose plan is shown. It stays null until set from the arguments or by onLoanSelected,
     * and loadRepayPlan does nothing while it is null.
     */
    private Loan loan;
    /**
     * Last plan received, null before the first success. Because of this, loadRepayPlan shows the
     * loading view only while no plan has been stored yet.
     */
    private RepayPlanInfoResp data;

    /**
     * Texts fed to the marquee. Item clicks are matched against the advance-clear tip string, and
     * showAdvanceClearTip adds that tip at most once.
     */
    private List<String> noticeList = new ArrayList<>();

    /**
     * Created in initView only when null and cleared in onDestroyView, so each new view gets a
     * fresh header.
     */
    private HeaderViewHolder headerHolder;
    private PaybackAdapter adapter;

    /**
     * Passes only the tab flag. The loan must then arrive through onLoanSelected before any plan
     * can load.
     */
    public static LoanPaybackDetailFragment newTabInstance(boolean isTab) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("is_tab", isTab);
        LoanPaybackDetailFragment fragment = new LoanPaybackDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The loan travels as a Serializable argument read in initView. pageIndicator is read only
     * when isTab is false.
     */
    public static LoanPaybackDetailFragment newInstance(boolean isTab, Loan loan, String pageIndicator) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("is_tab", isTab);
        arguments.putSerializable("arg_loan", loan);
        arguments.putString("arg_page_indicator", pageIndicator);
        LoanPaybackDetailFragment fragment = new LoanPaybackDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives for the fragment's
        // whole lifetime, not just its view's.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshReceiver,
                new IntentFilter("com.dalretix.android.loan.ACTION_REFRESH"));
    }

    @Override
    public void onDestroy() {
        // Pairs with the addListener call in onCreateView.
        EventBus.getInstance().removeListener("PAY_FINISH_EVENT", this);

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Nulling the holder makes initView build a new header for the next view. onLoanSelected
        // also relies on this null to skip onLoanChanged.
        headerHolder = null;
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_loan_payback_detail, container, false);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this, view);

        initView();

        // Pay-finish events are handled in onEvent.
        EventBus.getInstance().addListener("PAY_FINISH_EVENT", this);

        return view;
    }

    private void initView() {
        String pageIndicator = "";
        Bundle arguments = getArguments();
        // Without arguments neither branch runs. The title bar keeps the visibility set in the
        // layout, and pageIndicator stays empty.
        if (arguments != null) {
            Loan loanExtra = (Loan) arguments.getSerializable("arg_loan");
            // A null argument keeps any loan that onLoanSelected set before the view was created.
            if (loanExtra != null) {
                this.loan = loanExtra;
            }

            isTab = arguments.getBoolean("is_tab");
            if (!isTab) {
                topTitleLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) topTitleLayout.getLayoutParams();
                // The top margin equals the status bar height, so the title sits just below the
                // status bar.
                rl.topMargin = DensityUtils.getStatusBarHeight(getActivity());
                topTitleLayout.setLayoutParams(rl);

                pageIndicator = arguments.getString("arg_page_indicator");
            } else {
                topTitleLayout.setVisibility(View.GONE);
            }
        }

        // Stays hidden until loadRepayPlan succeeds.
        bottomTopLayout.setVisibility(View.GONE);

        loanRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration2 itemDecoration = new DividerItemDecoration2(mContext, LinearLayoutManager.VERTICAL, R.drawable.bg_item_decoration);
        itemDecoration.setDrawMode(0);
        loanRecyclerView.addItemDecoration(itemDecoration);
        adapter = new PaybackAdapter();
        adapter.setHeaderAndEmpty(false);
        loanRecyclerView.setAdapter(adapter);
        // onHide and onShow always toggle the bottom bar and its shadow together.
        loanRecyclerView.addOnScrollListener(new HideOnScrollListener() {
            @Override
            public void onHide() {
                bottomTopLayout.setVisibility(View.GONE);
                ivShadow.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                bottomTopLayout.setVisibility(View.VISIBLE);
                ivShadow.setVisibility(View.VISIBLE);
            }
        });


        //添加还款头部
        if (headerHolder == null) {
            // Inflated against the recycler view for its layout params but not attached, because
            // the adapter adds it as its header.
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.loan_payback_detail_header, loanRecyclerView, false);
            headerHolder = new HeaderViewHolder();
            adapter.setHeaderView(headerView);
            headerHolder.bindViews(headerView);
            headerHolder.mPageIndicatorView.setText(pageIndicator);
        }


        marqueeView.setCbInterface(new VerticalSwitchTextView.OnTextSwitchListener() {
            @Override
            public void showNext(int currentItem) {
            }

            @Override
            public void onItemClick(int position) {
                if (!noticeList.isEmpty()) {
                    if (noticeList.get(position).equals(getString(R.string.advance_clear_handle_tip))) {
                        handleAdvanceClear(data);
                    }
                }

            }
        });

    }

    /**
     * Sets the header texts and listener for a freshly loaded plan. It is called only from
     * loadRepayPlan's success path, after data has been set to the same plan.
     */
    private void bindHeaderActions(final RepayPlanInfoResp plan) {
        headerHolder.bindData(plan, new HeaderActions() {
            @Override
            public void onPaybackClick() {
                // A payment recorded by PayHelper for this loan and the polled paymentInProgress
                // flag each block a new payment.
                boolean isPayingLoan = PayHelper.isPaying(loan.loanNo, "1");
                //如果存在还款中的订单，给出提示，不能进行还款
                if (isPayingLoan || paymentInProgress) {
                    ToastUtils.showToast("您的还款正在处理中，稍候再试");
                    return;
                }

                // An isAdvanceOrder of "N" stops the payback and asks the user to handle early
                // settlement first.
                if ("N".equals(data.isAdvanceOrder)) {
                    ToastUtils.showToast("请先处理提前结清");
                } else {

                    // When isSleepOrder is "N" and an unpaid sleep application exists, the
                    // sleep-loan status is queried before the month picker can open.
                    if ("N".equals(data.isSleepOrder) && !TextUtils.isEmpty(data.unPaySleepApplyNo)) {
                        handleSleepLoanForPayback(data);
                    } else {
                        PaybackSelectMonthActivity.start(getActivity(), loan, data);
                        AnalyticsManager.onEvent("0205");
                    }
                }
            }

            @Override
            public void onAdvanceClearClick() {
                handleAdvanceClear(plan);
                AnalyticsManager.onEvent("0206");
            }

            @Override
            public void onLoanInfoClick() {
                if (loan != null) {
                    LoanInfoActivity.launch(getActivity(), loan.loanNo, false);
                    AnalyticsManager.onEvent("020802");
                }
            }

            @Override
            public void onCheckAccountOnlineClick() {
                if (loan != null) {
                    CheckAccountOnlineActivity.loadReconciliation((BaseLoadingActivity)getActivity(), loan.loanNo);
                    AnalyticsManager.onEvent("0209");
                }
            }
        });

        // onLoanChanged has an empty body in this class and serves as a hook.
        onLoanChanged(loan);
    }

    /**
     * The checks run in order and the first match wins. An unpaid settlement application reopens
     * its query. An isSleepOrder of "N" with an unpaid sleep application queries the sleep loan.
     * An isSleepOrder of "N" on the stored plan alone shows a pending-review prompt. Otherwise,
     * payment state and the count of unsettled instalments decide whether the settlement item
     * screen opens.
     */
    private void handleAdvanceClear(RepayPlanInfoResp data) {
        if (!TextUtils.isEmpty(data.unPaySettleApplyNo)) {
            AdvanceClearActivity.startAdvanceQuery(mContext, data.unPaySettleApplyNo);
        } else if ("N".equals(data.isSleepOrder) && !TextUtils.isEmpty(data.unPaySleepApplyNo)) {
            handleSleepLoanForClear(data);
        } else if ("N".equals(this.data.isSleepOrder)) {
            ToastUtils.showToast("您当前存在审核中的休眠还款，请处理完后再试");
        } else {
            boolean isPayingLoan = PayHelper.isPaying(loan.loanNo, "1");
            //如果存在还款中的订单，给出提示，不能进行提前结清
            if (isPayingLoan || paymentInProgress) {
                ToastUtils.showToast("您的还款正在处理中，稍候再试");
                return;
            }

            // Counts instalments whose status is not 2, which is the settled state. With 0, 1 or 2
            // left, a prompt is shown and nothing opens. For example, twelve instalments with nine
            // settled give a count of 3, and the flow continues.
            int count = 0;
            // With a null divideList the count check is skipped and the settlement screen opens
            // directly.
            if (data.divideList != null) {
                for (DividePayment dp : data.divideList) {
                    if (dp.status != 2) {
                        count++;
                    }
                }

                if (count == 2) {
                    ToastUtils.showToast("您目前剩余两期未还，无法申请提前结清");
                    return;
                } else if (count == 1) {
                    ToastUtils.showToast("您目前剩余一期未还，无法申请提前结清");
                    return;
                } else if (count == 0) {
                    ToastUtils.showToast("您的还款正在结清处理中");
                    return;
                }
            }

            if (loan != null) {
                SelectClearItemActivity.start(mContext, loan.loanNo);
            }
        }
    }

    /**
     * Only the first dataList entry's applyStatus is used. A status of 1 shows a prompt, 4
     * continues to the settlement query or to item selection, and any other value does nothing.
     * The loading view is dismissed on both success and error.
     */
    private void handleSleepLoanForClear(final RepayPlanInfoResp data) {
        showLoading();
        LoanService.querySleepLoan(loan.loanNo, data.unPaySleepApplyNo)
                .subscribe(new ResponseObserver<GetSleepLoanResp>() {
                    @Override
                    public void onSuccess(GetSleepLoanResp result) {
                        if (result.dataList != null && !result.dataList.isEmpty()) {
                            switch (result.dataList.get(0).applyStatus) {
                                case 1:
                                    ToastUtils.showToastRes(R.string.handle_uncomplete_sleep_loan_please);
                                    break;
                                case 4:
                                    if (!TextUtils.isEmpty(data.unPaySettleApplyNo)) {
                                        AdvanceClearActivity.startAdvanceQuery(mContext, data.unPaySettleApplyNo);
                                    } else {
                                        SelectClearItemActivity.start(mContext, loan.loanNo);
                                    }
                                    break;
                            }
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        ToastUtils.showToast(msg);
                    }
                });
    }

    /**
     * Runs the same sleep-loan query as handleSleepLoanForClear, but applyStatus 4 opens the month
     * picker instead.
     */
    private void handleSleepLoanForPayback(final RepayPlanInfoResp data) {
        showLoading();
        LoanService.querySleepLoan(loan.loanNo, data.unPaySleepApplyNo)
                .subscribe(new ResponseObserver<GetSleepLoanResp>() {
                    @Override
                    public void onSuccess(GetSleepLoanResp result) {
                        if (result.dataList != null && !result.dataList.isEmpty()) {
                            switch (result.dataList.get(0).applyStatus) {
                                case 1:
                                    ToastUtils.showToastRes(R.string.handle_uncomplete_sleep_loan_please);
                                    break;
                                case 4:
                                    PaybackSelectMonthActivity.start(getActivity(), loan, data);
                                    break;
                            }
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        ToastUtils.showToast(msg);
                    }
                });
    }

    /**
     * Holds the header views. bindViews must run before bindData. Clicks go to listener, which
     * stays null until bindData sets it, so taps made before the first plan loads are ignored.
     */
    static class HeaderViewHolder {
        @BindView(R.id.tv_payback_money)
        TextView mPaybackMoneyView;
        @BindView(R.id.tv_overdue_payback_value)
        TextView mOverduePaybackView;
        @BindView(R.id.tv_remain_payback_value)
        TextView mRemainPaybackView;
        @BindView(R.id.tv_total_payback_value)
        TextView mTotalPaybackView;
        @BindView(R.id.tv_remain_period)
        TextView mRemainPeriod;
        @BindView(R.id.tv_advance_clear)
        TextView mAdvanceClearBtn;
        @BindView(R.id.tv_loan_info)
        TextView mLoanInfoBtn;
        @BindView(R.id.btn_payback)
        Button paybackButton;

        @BindView(R.id.tv_page_indicator)
        TextView mPageIndicatorView;


        HeaderActions listener;

        @OnClick(R.id.btn_payback)
        void onPaybackClick() {
            if (listener != null) {
                listener.onPaybackClick();
            }
        }

        @OnClick(R.id.tv_advance_clear)
        void onAdvanceClearClick() {
            if (listener != null) {
                listener.onAdvanceClearClick();
            }
        }

        @OnClick(R.id.tv_loan_info)
        void onLoanInfoClick() {
            if (listener != null) {
                listener.onLoanInfoClick();
            }
        }

        @OnClick(R.id.tv_online_reconciliation)
        void onCheckAccountOnlineClick() {
            if (listener != null) {
                listener.onCheckAccountOnlineClick();
            }
        }

        public void bindViews(View rootView) {
            ButterKnife.bind(this, rootView);
        }

        void bindData(RepayPlanInfoResp data, HeaderActions listener) {
            this.listener = listener;
            // The per-period amount uses the small-span yuan format, and the other three amounts
            // use the large one.
            mPaybackMoneyView.setText(MoneyFormatter.formatYuanSpanSmall(data.peridPay));

            mOverduePaybackView.setText(MoneyFormatter.formatYuanSpanLarge(data.delayPay));
            mRemainPaybackView.setText(MoneyFormatter.formatYuanSpanLarge(data.surplusPay));
            mTotalPaybackView.setText(MoneyFormatter.formatYuanSpanLarge(data.totalPay));
            // remainPerid is shown as a count, for example 剩余待还：3期 for 3.
            mRemainPeriod.setText("剩余待还：" + data.remainPerid + "期");
        }
    }

    /**
     * Callbacks that the holder forwards its clicks to, one for each clickable header view.
     */
    private interface HeaderActions {
        void onPaybackClick();

        void onAdvanceClearClick();

        void onLoanInfoClick();

        void onCheckAccountOnlineClick();
    }

    /**
     * Empty here. It is called after a plan binds, on hidden changes, while a payment is in
     * progress, on pay-finish events and on loan selection.
     */
    public void onLoanChanged(Loan loan) {}

    /**
     * Queries the repayment status. While the status is "1" (in progress), it sets
     * paymentInProgress and runs again after 30 * 1000 ms, which is 30 seconds. Any other status
     * clears the flag and ends the cycle. The query is tied to DESTROY_VIEW, so a destroyed view
     * receives no result, and an error leaves the flag as it was.
     */
    private void pollPaymentStatus(final RepayPlanInfoResp plan) {
        // A plan without a divideList is never polled.
        if (plan == null || plan.divideList == null) {
            return;
        }
        PayHelper.queryRepayStatus(loan.loanNo, "1")
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ResponseObserver<PayStatusResult>() {
                    @Override
                    public void onSuccess(PayStatusResult result) {
                        super.onSuccess(result);
                        if ("1"/*处理中*/.equals(result.payStatus)) {
                            paymentInProgress = true;
                            onLoanChanged(loan);

                            // If the fragment is not visible at this moment, polling stops until
                            // onEvent or a new load starts it again.
                            if (isVisible()) {
                                loanRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pollPaymentStatus(plan);
                                    }
                                }, 30 * 1000);
                            }
                        } else {
                            paymentInProgress = false;
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    /**
     * Set by the polling loop and cleared by it or by onEvent. The payback and advance-clear
     * handlers refuse to proceed while it is true.
     */
    boolean paymentInProgress = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load happens here, after onCreateView has bound the views that loadRepayPlan
        // updates.
        loadRepayPlan();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only notifies the hook; showing the fragment again does not reload the plan.
        onLoanChanged(loan);
    }

    /**
     * Does nothing without a loan. After the first success, refreshes update the screen without a
     * loading view. The plan is stored before bindHeaderActions because the header handlers read
     * data.
     */
    private void loadRepayPlan() {
        if (loan != null) {
            LoanService.queryRepayPlan(loan.loanNo)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new ResponseObserver<RepayPlanInfoResp>() {
                        @Override
                        public void onError(String errorMsg) {
                            dismissLoading();
                            ToastUtils.showToast(errorMsg);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);

                            if (data == null) {
                                showLoading();
                            }
                        }

                        @Override
                        public void onSuccess(RepayPlanInfoResp resp) {
                            super.onSuccess(resp);
                            dismissLoading();
                            data = resp;
                            bottomTopLayout.setVisibility(View.VISIBLE);

                            // Only the last four characters of bankNo appear in the tip, and both
                            // the bank name and those digits are highlighted.
                            String bankNo = FormValidator.lastFourChars(resp.bankNo);
                            String msg = getString(R.string.loan_auto_repay_tips_format, resp.withholdDay, resp.bankName, bankNo);
                            // If highlighting throws, the tip keeps its previous text.
                            try {
                                repaymentTip.setText(FormValidator.highlightBetween(msg, resp.bankName, bankNo));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            bindHeaderActions(resp);

                            // A null or empty divideList leaves the adapter's previous rows in
                            // place.
                            if (!CollectionUtils.isEmpty(resp.divideList)) {
                                List<DividePayment> sortedList = sortDividePayments(resp.divideList, resp.currentTerm);
                                adapter.setDataWithSelection(sortedList, resp.currentTerm);
                            }

                            showAdvanceClearTip();

                            pollPaymentStatus(resp);
                        }
                    });
        }
    }

    /**
     * Splits instalments into three groups, each sorted by divideNo: status 3 first, then any
     * other status, then status 2 (settled) last. For example, divideNo 1 settled, 2 with status
     * 3, and 3 and 4 with status 1 come out as 2, 3, 4, 1. A null or empty input returns null.
     */
    private List<DividePayment> sortDividePayments(List<DividePayment> items, int selectedTerm) {
        List<DividePayment> list = null;
        if (!CollectionUtils.isEmpty(items)) {
            list = new ArrayList<>();
            List<DividePayment> overdueList = new ArrayList<>();
            List<DividePayment> settledList = new ArrayList<>();

            for (int i = 0; i < items.size(); i++) {
                DividePayment payment = items.get(i);
                if (payment.status == 2/*结清*/) {
                    settledList.add(payment);
                } else if (payment.status == 3) {
                    overdueList.add(payment);
                } else {
                    list.add(payment);
                }
            }

            Collections.sort(list, new DividePaymentComparator());

            if (!overdueList.isEmpty()) {
                Collections.sort(overdueList, new DividePaymentComparator());
                list.addAll(0, overdueList);
            }
            if (!settledList.isEmpty()) {
                Collections.sort(settledList, new DividePaymentComparator());
                list.addAll(list.size(), settledList);
            }
        }
        return list;
    }

    /**
     * When the plan has an unpaid settlement application, the tip is added once and the notice is
     * shown. The advanceClearNeedHandle event carrying the loan number is sent on every such call.
     * Otherwise the tip is removed, and the notice is hidden if nothing else remains.
     */
    private void showAdvanceClearTip() {
        if (data != null && !TextUtils.isEmpty(data.unPaySettleApplyNo)) {
            String tip = getString(R.string.advance_clear_handle_tip);

            if (!noticeList.contains(tip)) {
                noticeList.add(tip);

                marqueeView.setTextContent(noticeList);

                noticeLayout.setVisibility(View.VISIBLE);
            }


            EventBus.getInstance().sendEvent("advanceClearNeedHandle", loan.loanNo);
        } else if (noticeList.remove(getString(R.string.advance_clear_handle_tip))) {
            if (noticeList.isEmpty()) {
                noticeLayout.setVisibility(View.GONE);
            } else {
                marqueeView.setTextContent(noticeList);
            }
        }
    }

    /**
     * Orders by ascending divideNo using subtraction. For example, 3 against 5 gives -2, so 3
     * sorts first.
     */
    class DividePaymentComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            DividePayment d1 = (DividePayment) o1;
            DividePayment d2 = (DividePayment) o2;
            return compareByDivideNo(d1, d2);
        }

        public int compareByDivideNo(DividePayment d1, DividePayment d2) {
            return d1.divideNo - d2.divideNo;
        }

    }

    /**
     * Reacts only to a payload equal to the loan number followed by "1", and only while the
     * fragment is visible. It clears the flag and restarts polling from the stored plan, which
     * sets the flag again if the payment is still in progress.
     */
    @Override
    public void onEvent(String eventName, Object object) {
        if (loan != null && object != null && object.equals(loan.loanNo + "1") && isVisible()) {
            paymentInProgress = false;
            onLoanChanged(loan);
            if (data != null) {
                pollPaymentStatus(data);
            }
        }
    }

    @OnClick(R.id.more)
    void onMoreViewClick() {
        openMoreInfo();
        AnalyticsManager.onEvent("0208");
    }

    /**
     * Needs both a loan and a loaded plan; otherwise the tap does nothing.
     */
    public void openMoreInfo() {
        if (loan != null && data != null) {
            LoanMoreActivity.start(mContext, loan, data);
        }
    }


    /**
     * A local refresh broadcast reloads the plan, silently once a plan has been stored.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoanPaybackDetailFragment.this.loadRepayPlan();
        }
    };

    @OnClick(R.id.title_back)
    void onTitleBackClick() {
        getActivity().finish();
    }

    /**
     * May be called before the fragment is attached. In that case the loan is only kept and loaded
     * later in onActivityCreated, while an attached fragment reloads at once.
     */
    @Override
    public void onLoanSelected(Loan loan) {
        this.loan = loan;
        XLog.d("setLoan = " + loan + ", isAdd = " + isAdded());

        if (isAdded()) {
            loadRepayPlan();
        }

        if (headerHolder != null) {
            onLoanChanged(loan);
        }
    }
}
