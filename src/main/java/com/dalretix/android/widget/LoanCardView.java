/*
 * Card area that shows either a single no-loan button or a pager of loan cards, chosen by
 * setState. setData hands a list of loans to the pager adapter, which builds one page per loan. A
 * loan with status up to 2 gets an application card with a progress node bar, one above 2 and
 * below 4 a repayment card, and any other a blank card. Repayment card actions require the context
 * to be a BaseLoadingActivity. Early settlement chains a repayment-plan query, and sometimes a
 * sleep-loan query, before it opens a settlement screen or shows a toast. A scale transformer
 * shrinks pages by their distance from a recorded base position, and its flags are reset on every
 * setData.
 */
package com.dalretix.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.model.DividePayment;
import com.dalretix.android.modellib.data.model.GetSleepLoanResp;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.loan.clear.AdvanceClearActivity;
import com.dalretix.android.module.loan.clear.SelectClearItemActivity;
import com.dalretix.android.module.loan.info.LoanInfoActivity;
import com.dalretix.android.module.loan.repay.LoanPaybackDetailActivity;
import com.dalretix.android.module.loan.repay.PaybackSelectMonthActivity;
import com.dalretix.android.nodeprogressview.NodeProgressView;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.loantoc.truck.R;
import com.ixsanor.pay.PayHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class LoanCardView extends FrameLayout {

    @BindView(R.id.card_no_loan) ImageButton cardNoLoan;
    @BindView(R.id.view_pager_ask_loan) ViewPager viewPagerAskLoan;

    private AskLoanVPAdater adapter;
    private ScalePageTransformer pageTransformer;
    /**
     * 0 shows the no-loan button and 1 shows the pager; the value only takes effect when setState
     * is called, since init does not apply it to the views.
     */
    private int state = 0;

    public LoanCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Chains through the two-argument constructor, so every constructor reaches init exactly once.
     */
    public LoanCardView(@NonNull Context context) {
        this(context, null);
    }

    public LoanCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.loan_card_view, this, true);
        ButterKnife.bind(this);

        // A negative margin makes neighbouring pages overlap by spacing_10 pixels instead of being
        // spaced apart.
        viewPagerAskLoan.setPageMargin(-getResources().getDimensionPixelSize(R.dimen.spacing_10));
        // With reverseDrawingOrder true the pager draws its pages from last to first, so earlier
        // pages sit on top of later ones.
        viewPagerAskLoan.setPageTransformer(true, pageTransformer = new ScalePageTransformer(viewPagerAskLoan));
        adapter = new AskLoanVPAdater(getContext());
        viewPagerAskLoan.setAdapter(adapter);
    }

    /**
     * Any value other than 0 or 1 is stored and returned by getState but leaves the current
     * visibility unchanged.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                showNoLoanCard();
                break;
            case 1:
                showLoanCards();
                break;
            default:
        }
    }

    public int getState() {
        return state;
    }

    private void showNoLoanCard() {
        cardNoLoan.setVisibility(VISIBLE);
        viewPagerAskLoan.setVisibility(GONE);
    }

    private void showLoanCards() {
        cardNoLoan.setVisibility(GONE);
        viewPagerAskLoan.setVisibility(VISIBLE);
    }

    /**
     * Returns this so the call can be chained.
     */
    public LoanCardView setNoLoanClickListener(OnClickListener listener) {
        cardNoLoan.setOnClickListener(listener);
        return this;
    }

    /**
     * Resetting the transformer flags first lets the zero-position substitution in transformPage
     * run again for the pages that notifyDataSetChanged rebuilds, which getItemPosition forces by
     * returning POSITION_NONE.
     */
    public void setData(List<Loan> loans) {
        pageTransformer.resetFlags();
        adapter.setData(loans);
        adapter.notifyDataSetChanged();
    }

    /**
     * Pager adapter that inflates one card per loan on demand; pages are not recycled, and all of
     * them are recreated on each data change.
     */
    static class AskLoanVPAdater extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<Loan> loans = new ArrayList<>();

        public AskLoanVPAdater(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list itself, so later changes to that list alter getCount; a null
         * list makes getCount throw.
         */
        public void setData(List<Loan> loans) {
            this.loans = loans;
        }

        @Override
        public int getCount() {
            return loans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View itemView;
            final Loan loan = loans.get(position);

            // A status up to 2 gets the application card, one above 2 and below 4 the repayment
            // card, and anything from 4 up the blank card with no listeners.
            if (loan.loanStatus <= 2) {
                itemView = inflater.inflate(R.layout.loan_card_item_ask, container, false);
                final AskViewHolder vh = new AskViewHolder(itemView);

                vh.tvDate.setText(loan.loanDate);
                // TextUtils.isEmpty covers both null and an empty string, so a missing amount is
                // shown as 0.00 and the money text is never blank.
                if (!TextUtils.isEmpty(loan.loanAmount))
                    vh.tvLoanMoney.setText(MoneyFormatter.formatWithColorSpan(loan.loanAmount, context.getResources().getDimensionPixelSize(R.dimen.font_20)));
                else
                    vh.tvLoanMoney.setText(MoneyFormatter.formatWithColorSpan("0.00",context.getResources().getDimensionPixelSize(R.dimen.font_20)));
                bindProgress(loan, vh);

                vh.btnLoanMoney.setTag(loan);

                int count = getCount();
                // The indicator reads position + 1 of count: for example, the second of three
                // loans gives 2 and 3. It is hidden when there is only one card.
                vh.tvPageIndicator.setText(context.getString(R.string.format_page_indicator, position + 1, count));
                vh.tvPageIndicator.setVisibility(count == 1 ? GONE : VISIBLE);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The third argument is true only for a status-0 loan whose ensureFlag is
                        // "1".
                        LoanInfoActivity.launch(context, loan.loanNo, loan.loanStatus == 0 && "1".equals(loan.ensureFlag));
                        AnalyticsManager.onEvent("0111");
                    }
                });
            } else if (loan.loanStatus < 4) {
                itemView = inflater.inflate(R.layout.loan_card_item_return, container, false);
                final ReturnViewHolder vh = new ReturnViewHolder(itemView);

                vh.tvReturnDays.setText(loan.intervalDays);
                // The day text turns red when rentStatus is "3" and uses the black_60p colour
                // otherwise.
                vh.tvReturnDays.setTextColor("3".equals(loan.rentStatus) ? Color.RED : ContextCompat.getColor(context, R.color.black_60p));
                if (!TextUtils.isEmpty(loan.currentPayMon))
                    vh.tvReturnMoney.setText(MoneyFormatter.formatWithColorSpan(loan.currentPayMon, context.getResources().getDimensionPixelSize(R.dimen.font_20)));
                else
                    vh.tvReturnMoney.setText(MoneyFormatter.formatWithColorSpan("0.00",context.getResources().getDimensionPixelSize(R.dimen.font_20)));

                int count = getCount();
                vh.tvPageIndicator.setText(context.getString(R.string.format_page_indicator, position + 1, count));
                vh.tvPageIndicator.setVisibility(count == 1 ? GONE : VISIBLE);

                // Only a status exactly 3 makes the whole card clickable. With several loans it
                // opens that loan's payback detail; with a single loan it switches the main screen
                // to tab 1.
                if (3 == loan.loanStatus) {
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (loans.size() > 1) {
                                LoanPaybackDetailActivity.start(context, loan);
                            } else {
                                ActivityNavigator.openMainTab(context, 1);
                            }
                        }
                    });
                }
                vh.btnReturnMoneyNow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires the adapter's context to be a BaseLoadingActivity;
                        // month selection opens only through the onNoPendingPay callback.
                        PayHelper.checkPendingRepay((BaseLoadingActivity) context, loan.loanNo, new PayHelper.RepayCallback() {
                            @Override
                            public void onNoPendingPay() {
                                PaybackSelectMonthActivity.fetchPlanAndStart((BaseLoadingActivity) context, loan);
                            }
                        });
                        AnalyticsManager.onEvent("0112");
                    }
                });
                vh.tvLoanInfo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loan != null) {
                            LoanInfoActivity.launch(context, loan.loanNo, false);
                        }
                        AnalyticsManager.onEvent("020802");
                    }
                });
                vh.tvReturnOverEarly.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Early settlement is requested only from the onNoPendingPay callback,
                        // with the same BaseLoadingActivity cast as the repay button.
                        PayHelper.checkPendingRepay((BaseLoadingActivity) context, loan.loanNo, new PayHelper.RepayCallback() {
                            @Override
                            public void onNoPendingPay() {
                                requestAdvanceClear((BaseLoadingActivity) context, loan.loanNo);
                            }
                        });
                        AnalyticsManager.onEvent("0113");
                    }
                });
            } else {
                // The blank card, for status 4 and above, gets no binding and no click handling.
                itemView = inflater.inflate(R.layout.loan_card_item_empty, container, false);
            }

            // Under the PagerAdapter contract this method must add the page to the container
            // itself; destroyItem removes it again.
            container.addView(itemView);
            return itemView;
        }

        /**
         * Shows the loading indicator, fetches the repayment plan, then routes the user to a
         * settlement screen or a toast; both the success and the error handler dismiss the
         * indicator.
         */
        private void requestAdvanceClear(final BaseLoadingActivity activity, final String loanNo) {
            activity.showLoading();
            LoanService.queryRepayPlan(loanNo)
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ResponseObserver() {
                        @Override
                        public void onSuccess(Object data) {
                            handleRepayPlan((RepayPlanInfoResp) data);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            activity.dismissLoading();
                            ToastUtils.showToast(errorMsg);
                        }

                        /**
                         * 处理还款计划申请数据
                         *
                         * @param resp 还款计划申请数据
                         */
                        public void handleRepayPlan(RepayPlanInfoResp resp) {
                            super.onSuccess(resp);

                            // Loading is dismissed before routing; the sleep-loan branch shows it
                            // again for its own request.
                            activity.dismissLoading();
                            // The routing order matters: an open settlement application wins over
                            // everything, then an open sleep-loan application on an order whose
                            // isSleepOrder is "N", and only then the unpaid-period check.
                            if (!TextUtils.isEmpty(resp.unPaySettleApplyNo)) { // 跳转结清流程页
                                AdvanceClearActivity.startAdvanceQuery(activity, resp.unPaySettleApplyNo);
                            } else if ("N".equals(resp.isSleepOrder) && !TextUtils.isEmpty(resp.unPaySleepApplyNo)) { // 处理挂靠申请
                                // 申请过挂靠
                                handleSleepLoan(activity, loanNo, resp);
                            } else { // 跳转结清类型选择页
                                // Counts divideList entries whose status is not 2. For example,
                                // five entries with three at status 2 give 2 and block settlement.
                                // Three or more open entries, or a null list, continue to the
                                // selection screen.
                                if (resp.divideList != null) {
                                    int undoCount = 0; // 未还期数
                                    for (DividePayment payment : resp.divideList) {
                                        if (payment.status != 2) {
                                            undoCount++;
                                        }
                                    }
                                    // Zero, one or two unpaid entries each stop here with a toast
                                    // and never open the selection screen.
                                    if (undoCount == 2) {
                                        ToastUtils.showToast("您目前剩余两期未还，无法申请提前结清");
                                        return;
                                    } else if (undoCount == 1) {
                                        ToastUtils.showToast("您目前剩余一期未还，无法申请提前结清");
                                        return;
                                    } else if (undoCount == 0) {
                                        ToastUtils.showToast("您的还款正在结清处理中");
                                        return;
                                    }
                                }
                                SelectClearItemActivity.start(context, loanNo);
                            }
                        }
                    });
        }

        /**
         * Queries the sleep-loan application for this loan and reads only the first entry's
         * applyStatus. Status 1 shows the handle_uncomplete_sleep_loan_please toast. Status 3 or 4
         * routes to the same settlement screens as requestAdvanceClear. Any other status, or an
         * empty list, only dismisses loading.
         */
        private void handleSleepLoan(final BaseLoadingActivity activity, final String loanNo, final RepayPlanInfoResp resp) {
            activity.showLoading();
            LoanService.querySleepLoan(loanNo, resp.unPaySleepApplyNo)
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ResponseObserver() {
                        @Override
                        public void onSuccess(Object data) {
                            handleSleepLoanResp((GetSleepLoanResp) data);
                        }

                        public void handleSleepLoanResp(GetSleepLoanResp sleepResp) {
                            if (sleepResp.dataList != null && !sleepResp.dataList.isEmpty()) {
                                // 取申请状态
                                switch (sleepResp.dataList.get(0).applyStatus) {
                                    case 1: {
                                        ToastUtils.showToastRes(R.string.handle_uncomplete_sleep_loan_please);
                                        break;
                                    }
                                    // Unlike requestAdvanceClear, this route skips the
                                    // unpaid-period check on divideList.
                                    case 3:
                                    case 4: {
                                        // 跳转相应结清页面
                                        if (!TextUtils.isEmpty(resp.unPaySettleApplyNo)) { // 跳转结清流程页
                                            AdvanceClearActivity.startAdvanceQuery(activity, resp.unPaySettleApplyNo);
                                        } else { // 跳转结清类型选择页
                                            SelectClearItemActivity.start(context, loanNo);
                                        }
                                        break;
                                    }
                                }
                            }
                            // Runs after the switch for every success result, including a null or
                            // empty list.
                            activity.dismissLoading();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            activity.dismissLoading();
                            ToastUtils.showToast(errorMsg);
                        }
                    });
        }

        /**
         * Builds the progress nodes from two parallel resource arrays, titles and status codes;
         * the codes array needs at least as many entries as the titles array, or the loop throws.
         */
        private void bindProgress(final Loan loan, AskViewHolder vh) {
            List<ProgressItem> items = new ArrayList<>();
            String[] titles = context.getResources().getStringArray(R.array.loan_ask_progress);
            int[] codes = context.getResources().getIntArray(R.array.loan_ask_progress_code);
            int currentPosition = 0;
            int signIndex = -1;
            for (int i = 0; i < titles.length; i++) {
                // currentPosition ends on the last index whose code equals the loan status, and
                // stays 0 when none matches.
                if (codes[i] == loan.loanStatus) {
                    currentPosition = i;
                }
                int nodeState = 0;
                // Only a node whose code is 0 gets a nonzero state: 1, with signIndex recorded,
                // when ensureFlag is "1", and 2 otherwise. For example, codes {0, 1, 2} with
                // ensureFlag "1" give states {1, 0, 0} and signIndex 0.
                if (codes[i] == 0) {
                    if ("1".equals(loan.ensureFlag)) {
                        nodeState = 1;
                        signIndex = i;
                    } else {
                        nodeState = 2;
                    }
                }
                items.add(new ProgressItem(titles[i], codes[i], i, nodeState));
            }
            ProgressNodeAdapter adapter = new ProgressNodeAdapter();
            adapter.setData(items);
            adapter.attachView(vh.npvAsk);
            vh.npvAsk.setProgressIndex(currentPosition);
            // Only the node recorded as signIndex gets a click handler, which opens loan info with
            // the flag set to true.
            if (signIndex != -1) {
                vh.npvAsk.setOnNodeClickListener(signIndex, new NodeProgressView.OnNodeClickListener() {
                    @Override
                    public void onNodeClick(int position, String title) {
                        LoanInfoActivity.launch(context, loan.loanNo, true);
                    }
                });
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as gone, so notifyDataSetChanged destroys
            // and re-instantiates all pages from the new list.
            return POSITION_NONE;
        }

        static class AskViewHolder {
            @BindView(R.id.tv_date) TextView tvDate;
            @BindView(R.id.tv_loan_money) TextView tvLoanMoney;
            @BindView(R.id.btn_loan_money) RelativeLayout btnLoanMoney;
            @BindView(R.id.npv_ask) NodeProgressView npvAsk;
            @BindView(R.id.tv_page_indicator) TextView tvPageIndicator;

            AskViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holder for the repayment card; it shares the tv_page_indicator id with AskViewHolder.
         */
        static class ReturnViewHolder {
            @BindView(R.id.tv_return_days) TextView tvReturnDays;
            @BindView(R.id.tv_return_money) TextView tvReturnMoney;
            @BindView(R.id.btn_return_money_now) Button btnReturnMoneyNow;
            @BindView(R.id.tv_return_over_early) TextView tvReturnOverEarly;
            @BindView(R.id.tv_loan_info) TextView tvLoanInfo;
            @BindView(R.id.tv_page_indicator) TextView tvPageIndicator;

            ReturnViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * One progress node: status holds the resource code, position the index, and nodeState the 0,
     * 1 or 2 state computed in bindProgress.
     */
    static class ProgressItem {
        public String text;
        public int status;
        public int position;
        public int nodeState;

        public ProgressItem(String text, int status, int position, int nodeState) {
            this.text = text;
            this.status = status;
            this.position = position;
            this.nodeState = nodeState;
        }
    }

    /**
     * Feeds node text and state to the progress view from the base adapter's data list; getStatus
     * returns nodeState, not the status code.
     */
    static class ProgressNodeAdapter extends NodeProgressView.BaseListAdapter<ProgressItem> {

        @Override
        public String getText(int i) {
            return data.get(i).text;
        }

        @Override
        protected int getStatus(int i) {
            return data.get(i).nodeState;
        }
    }

    /**
     * Scales page height by its distance from a base position recorded on the first transform,
     * with a floor of 0.9.
     */
    static class ScalePageTransformer implements ViewPager.PageTransformer {
        private ViewPager viewPager;
        private float pageMarginRatio;
        private float basePosition;
        private float firstPosition;
        private float secondPosition;
        private boolean firstConsumed;
        /**
         * firstPosition and secondPosition hold the first two values seen while each was still 0;
         * the consumed flags let each of them replace one zero position until resetFlags clears
         * the flags.
         */
        private boolean secondConsumed;

        public ScalePageTransformer(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public void resetFlags() {
            firstConsumed = false;
            secondConsumed = false;
        }

        @Override
        public void transformPage(View page, float position) {
            // Records the first position, then the second. A call with position 0 while a slot is
            // empty leaves that slot at 0, so the next call fills it.
            if (firstPosition == 0) {
                firstPosition = position;
            } else if (secondPosition == 0) {
                secondPosition = position;
            }

            // A zero position is replaced by the first recorded positions, once each
            if (position == 0) {
                if (!firstConsumed) {
                    position = firstPosition;
                    firstConsumed = true;
                } else if (!secondConsumed) {
                    position = secondPosition;
                    secondConsumed = true;
                }
            }

            // basePosition is fixed by the first nonzero position after substitution, and
            // resetFlags does not reset it.
            if (basePosition == 0) {
                basePosition = position;
                pageMarginRatio = position * viewPager.getPageMargin() / viewPager.getPaddingLeft();
            }
            applyScale(page, position);
        }

        private void applyScale(View page, float position) {
            // scaleY is 1 minus the distance from basePosition. For example, base 0.1 and position
            // 0.15 give 0.95, while position 0.3 gives 0.8, which is raised to 0.9. A page at the
            // base position keeps full height.
            float scaleY = position < basePosition ? 1 - basePosition + position : 1 - position + basePosition;
            page.setScaleY(scaleY <= 0.9f ? 0.9f : scaleY);
        }
    }
}
