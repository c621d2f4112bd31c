/*
 * Hosts the loan area of the main page. For a logged-in user it fetches the loan list and the last
 * intended loan, then shows one of four child fragments in fl_container above a scrolling notice
 * bar. refreshLoanData runs on activity creation, on every resume and whenever the fragment is
 * shown again. It feeds showStateFragment, which replaces the child only when the state number
 * changes and otherwise pushes new data into the current child. noticeTexts and advanceClearLoans
 * are kept aligned by position so that a marquee tap can find its loan, and a "logout" event
 * clears both.
 */
package com.dalretix.android.module.mainpage;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvishew.xlog.XLog;
import com.dalretix.android.common.DensityUtils;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.data.model.LoanResponse;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.loan.LoanCallback;
import com.dalretix.android.module.loan.LoanListFragment;
import com.dalretix.android.module.loan.LoansCallback;
import com.dalretix.android.module.loan.apply.IdCardFillActivity;
import com.dalretix.android.module.loan.apply.LoanApplyFragment;
import com.dalretix.android.module.loan.apply.LoanApplyingFragment;
import com.dalretix.android.module.loan.clear.AdvanceClearActivity;
import com.dalretix.android.module.loan.repay.LoanPaybackDetailFragment;
import com.dalretix.android.widget.VerticalSwitchTextView;
import com.dalretix.baselibs.event.EventBus;
import com.dalretix.baselibs.event.EventListener;
import com.dalretix.baselibs.fragment.BaseLoadingFragment;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CarFinanceFragment extends BaseLoadingFragment implements MainActivity.LoginStateListener, EventListener {
    @BindView(R.id.layout_content_parent)
    View layoutContentParent;
    @BindView(R.id.layout_title)
    View layoutTitle;
    @BindView(R.id.marqueeView)
    VerticalSwitchTextView marqueeView;
    @BindView(R.id.rl_notice_layout)
    RelativeLayout noticeLayout;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.mock_titlebar)
    View mockTitleBar;

    @BindString(R.string.advance_clear_handle_tip)
    String advanceClearHandleTip;
    @BindString(R.string.fill_idNo_tip)
    String fillIdNoTip;

    /**
     * Marquee lines. Positions 0 to n-1 hold settlement tips that match the advanceClearLoans
     * keys, and the ID-fill tip, when present, comes after them.
     */
    private List<String> noticeTexts = new ArrayList<>();
    private LoanResponse.LoanApplication loanInfo;
    /**
     * Maps a marquee position to the loan whose settlement tip sits there; updateNoticeList
     * rebuilds it from scratch.
     */
    private SimpleArrayMap<Integer, Loan> advanceClearLoans = new ArrayMap<>();
    /**
     * The child fragment last put in fl_container; data is pushed into it while the state stays
     * the same.
     */
    private Fragment currentStateFragment;
    /**
     * True while the loan title is shown; updateTitleBarVisibility hides the mock title bar
     * whenever this is true.
     */
    boolean loanTitleVisible;
    /**
     * Set while queryLastIntentLoan is pending so overlapping refreshes do not start a second
     * request. Both response handlers and the logged-out branch reset it.
     */
    private boolean loanInfoLoading;

    /**
     * Current child state, 0 to 3. The value -1 means no child yet, so the first showStateFragment
     * call always replaces the child.
     */
    int mState = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_car_finance, container, false);
        ButterKnife.bind(this, rootView);
        // From Lollipop on, the content's top margin grows by the status bar height so the content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarH = DensityUtils.getStatusBarHeight(getActivity());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutContentParent.getLayoutParams();
            layoutParams.topMargin = layoutParams.topMargin + statusBarH;
        }
        // Registered here and removed in onDestroyView, so logout events reach the fragment only
        // while it has a view.
        EventBus.getInstance().addListener("logout", this);
        marqueeView.setCbInterface(new VerticalSwitchTextView.OnTextSwitchListener() {
            @Override
            public void showNext(int position) {

            }

            @Override
            public void onItemClick(int position) {
                // Taps are matched by text. The ID-fill line opens the ID form only while the last
                // intended loan still has no ID number.
                if (fillIdNoTip.equals(noticeTexts.get(position))) {
                    if (loanInfo != null && TextUtils.isEmpty(loanInfo.idNo)) {
                        openActivity(IdCardFillActivity.class);
                    }
                } else if (advanceClearHandleTip.equals(noticeTexts.get(position))) {
                    // Settlement tips fill positions from 0, so a position below the map's size is
                    // a settlement tip with a stored loan. Example: two settlement loans plus the
                    // fill tip give [tip, tip, fill], and taps at 0 and 1 open those two loans'
                    // settlement queries.
                    if (position < advanceClearLoans.size()) {
                        Loan loan = advanceClearLoans.get(position);
                        AdvanceClearActivity.startAdvanceQuery(mContext, loan.unPaySettleApplyNo);
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with a progress indicator each time the fragment resumes.
        refreshLoanData(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Also loads once when the host activity is created.
        refreshLoanData(true);
    }

    private void updateTitleBarVisibility() {
        // The mock title bar stands in only while the loan title is hidden.
        if (loanTitleVisible) mockTitleBar.setVisibility(View.GONE);
        else mockTitleBar.setVisibility(View.VISIBLE);
    }

    private void refreshLoanData(boolean showProgress) {
        SessionManager sessionManager = SessionManager.getInstance();
        // The loan list needs both a session and a non-empty buUserId; otherwise the apply page is
        // shown.
        if (sessionManager.isLoggedIn() && !TextUtils.isEmpty(sessionManager.getUserInfo().buUserId)) {
            layoutTitle.setVisibility(View.VISIBLE);
            loanTitleVisible = true;
            // The request is dropped when the view is destroyed and fails after 10 seconds.
            // Results are delivered on the main thread because they touch views.
            LoanService.fetchLoansFromNet()
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .timeout(10L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<List<Loan>>() {
                        @Override
                        public void onSuccess(List<Loan> o) {
                            onLoansReceived(o);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // Silent refreshes, made when the fragment is unhidden, pass false and
                            // show no spinner.
                            if (showProgress) {
                                showLoading();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            dismissLoading();
                            ToastUtils.showToast(msg);
                            // Any failure falls back to the apply page, state 0.
                            showStateFragment(0, null);
                        }

                        public void onLoansReceived(List<Loan> loans) {
                            dismissLoading();
                            List<Loan> result = new ArrayList<Loan>();
                            // A null list is treated as empty, which leads to state 0.
                            if (loans == null) loans = new ArrayList<>();
                            for (int i = 0; i < loans.size(); i++) {
                                // Only loans with a status below 4 count as active.
                                if (loans.get(i).loanStatus < 4)
                                    result.add(loans.get(i));
                            }
                            if (!CollectionUtils.isEmpty(result)) {
                                updateNoticeList(result);
                                // More than one active loan shows the list (3), a single loan with
                                // status 3 shows its repayment page (2), and any other single loan
                                // shows the application status page (1). Example: statuses [1, 5]
                                // keep only the 1, giving state 1.
                                if (result.size() > 1)
                                    showStateFragment(3, result);
                                else if (result.get(0).loanStatus == 3)
                                    showStateFragment(2, result);
                                else
                                    showStateFragment(1, result);
                            } else {
                                showStateFragment(0, null);
                            }
                        }
                    });
        } else {
            // When logged out or without a buUserId, this shows the apply page, hides the loan
            // title, resets both flags and then shows the mock title bar.
            showStateFragment(0, null);
            layoutTitle.setVisibility(View.GONE);
            loanInfoLoading = false;
            loanTitleVisible = false;
            updateTitleBarVisibility();
        }

        // Runs apart from the branch above, but only when logged in and no earlier query is still
        // pending.
        if (sessionManager.isLoggedIn() && !loanInfoLoading) {
            loanInfoLoading = true;
            LoanService.queryLastIntentLoan()
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new ResponseObserver<LoanResponse>() {
                        @Override
                        public void onSuccess(LoanResponse o) {
                            handleSummary(o);
                        }

                        public void handleSummary(LoanResponse resp) {
                            loanInfo = resp.loanInfo;
                            // A known last intended loan with an empty ID number adds the ID-fill
                            // tip once and makes the notice area and the loan title visible.
                            if (loanInfo != null && TextUtils.isEmpty(loanInfo.idNo)) {
                                layoutTitle.setVisibility(View.VISIBLE);
                                loanTitleVisible = true;
                                noticeLayout.setVisibility(View.VISIBLE);
                                if (!noticeTexts.contains(fillIdNoTip)) {
                                    noticeTexts.add(fillIdNoTip);
                                }
                                marqueeView.setTextContent(noticeTexts);
                                // Tells other screens that the ID card still has to be filled in.
                                EventBus.getInstance().sendEvent("idcardNeedFill", "idcardNeedFill");
                            } else {
                                // With an ID number present, the notice area is hidden unless
                                // settlement tips remain, and the fill-success event is broadcast.
                                if (advanceClearLoans.isEmpty()) {
                                    noticeLayout.setVisibility(View.INVISIBLE);
                                }
                                EventBus.getInstance().sendEvent("idcardFillSuccess", "idcardFillSuccess");
                            }
                            // Cleared before the bar is updated so that the next refresh may query
                            // again.
                            loanInfoLoading = false;
                            updateTitleBarVisibility();
                        }

                        @Override
                        public void onError(String msg) {
                            // On failure the notice area is hidden even if settlement tips are
                            // listed.
                            loanInfoLoading = false;
                            noticeLayout.setVisibility(View.INVISIBLE);
                            updateTitleBarVisibility();
                        }
                    });
        }

    }

    @OnClick({R.id.tv_more})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                // Only the repayment page can open more info; state 2 is also the only state that
                // shows tv_more.
                if (currentStateFragment instanceof LoanPaybackDetailFragment)
                    ((LoanPaybackDetailFragment) currentStateFragment).openMoreInfo();
                break;
        }
    }

    private void updateNoticeList(List<Loan> loans) {
        // The ID-fill tip survives a rebuild because it comes from the other request. All
        // settlement tips are dropped and rebuilt below.
        if (this.noticeTexts.contains(fillIdNoTip)) {
            marqueeView.cancel();
            this.noticeTexts.clear();
            this.noticeTexts.add(fillIdNoTip);
            marqueeView.setTextContent(this.noticeTexts);
        } else {
            marqueeView.cancel();
            this.noticeTexts.clear();
        }
        advanceClearLoans.clear();
        int i = 0;
        boolean have = false;
        for (Loan loan : loans) {
            // Each loan with a pending settlement number gets a tip inserted at index i, ahead of
            // the ID-fill tip, and the same key in advanceClearLoans. This keeps positions aligned
            // for onItemClick.
            if (!TextUtils.isEmpty(loan.unPaySettleApplyNo)) {
                have = true;
                if (!advanceClearLoans.containsValue(loan.loanNo)) {
                    this.noticeTexts.add(i, advanceClearHandleTip);
                    advanceClearLoans.put(i, loan);
                    i++;
                    noticeLayout.setVisibility(View.VISIBLE);
                    marqueeView.setTextContent(this.noticeTexts);
                }
            }
        }
        // When no loan has a pending settlement, this broadcasts clearAdvanceApply.
        if (!have) {
            EventBus.getInstance().sendEvent("clearAdvanceApply", "clearAdvanceApply");
        }

        // With nothing left to scroll, the notice area is hidden but keeps its space in the
        // layout.
        if (this.noticeTexts.isEmpty()) {
            noticeLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        XLog.d("hidden =======" + hidden);
        // Coming back into view refreshes without the progress overlay.
        if (!hidden) {
            refreshLoanData(false);
        }
    }

    private void showStateFragment(int state, List<Loan> loans) {
        updateTitleBarVisibility();
        Loan selectedLoan = null;
        // An empty or null list forces state 0 whatever was asked, so states 1 to 3 are shown only
        // with at least one loan.
        if (loans != null && loans.size() > 0) selectedLoan = loans.get(0);
        else state = 0;
        if (state == mState) {//state 没有改变,fragment 不重建,修改其状态
            if (currentStateFragment != null && currentStateFragment instanceof LoanCallback)
                ((LoanCallback) currentStateFragment).onLoanSelected(selectedLoan);
            if (currentStateFragment != null && currentStateFragment instanceof LoansCallback)
                ((LoansCallback) currentStateFragment).onLoansLoaded(loans);
        } else {
            // The more button appears only on the repayment page.
            if (state == 2) {
                tvMore.setVisibility(View.VISIBLE);
            } else {
                tvMore.setVisibility(View.GONE);
            }
            Fragment fragment;
            switch (state) {
                case 0://去申请页面
                    fragment = replaceFragment(LoanApplyFragment.newInstance(true, null), null);
                    break;
                case 1://申请状态页面
                    fragment = replaceFragment(LoanApplyingFragment.newInstance(true), selectedLoan);
                    break;
                case 2://进入还款管理页面
                    fragment = replaceFragment(LoanPaybackDetailFragment.newTabInstance(true), selectedLoan);
                    break;
                case 3://多条贷款,还款列表
                    fragment = replaceListFragment(LoanListFragment.newInstance(true), loans);
                    break;
                default:
                    // The callers here pass only 0 to 3.
                    throw new IllegalArgumentException("undefine state.");
            }
            // Recorded after the replace, so a repeat of this state takes the update path next
            // time.
            mState = state;
            currentStateFragment = fragment;
        }
    }

    private Fragment replaceFragment(Fragment fragment, Loan loan) {
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, as can happen when a network answer arrives late. That change is then not kept in
        // the saved state.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
        // The selected loan, null for the apply page, is passed through LoanCallback when the
        // child supports it.
        if (fragment instanceof LoanCallback) {
            ((LoanCallback) fragment).onLoanSelected(loan);
        }
        return fragment;
    }

    private Fragment replaceListFragment(Fragment fragment, List<Loan> loans) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
        // The whole active list goes through LoansCallback instead of a single loan.
        if (fragment instanceof LoansCallback) {
            ((LoansCallback) fragment).onLoansLoaded(loans);
        }
        return fragment;
    }

    @Override
    public void onEvent(String eventType, Object value) {
        if ("logout".equals(eventType)) {
            // Clears the marquee text and the loan map and hides the notice area, but only when
            // there is something to clear.
            if (!noticeTexts.isEmpty()) {
                if (marqueeView != null) marqueeView.cancel();
                noticeTexts.clear();
                advanceClearLoans.clear();
                marqueeView.setTextContent(noticeTexts);
                noticeLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, balancing the registration in onCreateView.
        EventBus.getInstance().removeListener("logout", this);
        super.onDestroyView();
    }
}
