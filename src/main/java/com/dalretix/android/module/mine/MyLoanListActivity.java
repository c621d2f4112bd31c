/*
 * Lists the signed-in user's loans, fetched from the server, with pull-to-refresh and an empty
 * state. onCreate sets up the list and adapter, then calls loadLoans. loadLoans shows the empty
 * view when no user id is stored; otherwise it calls fetchLoans, which starts the refresh spinner
 * and fills the adapter from LoanService. Swiping down repeats loadLoans. Tapping a row opens the
 * repayment detail for status 1 or the loan info page for status 0, and LoanAdapter styles each
 * row by the same status code.
 */
package com.dalretix.android.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.net.resp.ResponseSubscriber;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.loan.info.LoanInfoActivity;
import com.dalretix.android.module.loan.repay.LoanPaybackDetailActivity;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class MyLoanListActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.recycler_view) RecyclerView recyclerView;
  @BindView(R.id.empty_layout) LinearLayout emptyLayout;
  @BindView(R.id.refreshLayout) SwipeRefreshLayout swipeRefreshLayout;
  private LoanAdapter loanAdapter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_loan_list);
    // Binding must follow setContentView so the annotated fields find their views.
    ButterKnife.bind(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    // The adapter starts without data and is filled by setNewData once the request returns.
    loanAdapter = new LoanAdapter(null);
    recyclerView.setAdapter(loanAdapter);

    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row's Loan is taken from the adapter's current data at the clicked position.
        Loan loan = (Loan) adapter.getData().get(position);
        if (loan.orderStatus == 1) {
          LoanPaybackDetailActivity.start(MyLoanListActivity.this, loan);
        } else if (loan.orderStatus == 0) {
          LoanInfoActivity.launch(MyLoanListActivity.this, loan.loanNo, false);
        }
        // The click event is recorded for every row, including statuses that open no page.
        AnalyticsManager.onEvent("030502");
      }
    });

    swipeRefreshLayout.setOnRefreshListener(this);
    swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, com.baidu.ocr.ui.R.color.colorPrimary));
    loadLoans();
    AnalyticsManager.onEvent("030501");
  }

  private void loadLoans() {
    String buUserId = SessionManager.getInstance().getUserInfo().buUserId;
    // Without a stored user id nothing is requested. The spinner is stopped, in case a swipe
    // started it, and the empty view is shown.
    if (TextUtils.isEmpty(buUserId)) {
      swipeRefreshLayout.setRefreshing(false);
      showEmptyView();
    } else {
      fetchLoans();
    }
  }

  @OnClick(R.id.tv_loan_apply) void toLoanApplyView() {
    // Switches to the main screen's tab at index 1.
    ActivityNavigator.openMainTab(this, 1);
  }

  private void fetchLoans() {
    swipeRefreshLayout.setRefreshing(true);
    // bindUntilEvent(DESTROY) disposes the subscription when the activity is destroyed, so a late
    // response never touches released views.
    LoanService.loadAllLoans()
        .compose(bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new ResponseSubscriber<List<Loan>>() {
          @Override
          public void onError(String message) {
            ToastUtils.showToast(message);
            // The spinner is stopped on error as well, not only in onComplete.
            swipeRefreshLayout.setRefreshing(false);
          }

          @Override
          public void onNext(List<Loan> list) {
            // An empty result only switches to the empty view; the adapter keeps whatever it held
            // before, hidden behind it.
            if (CollectionUtils.isEmpty(list)) {
              showEmptyView();
            } else {
              loanAdapter.setNewData(list);
              recyclerView.setVisibility(View.VISIBLE);
              emptyLayout.setVisibility(View.GONE);
            }
          }

          @Override
          public void onComplete() {
            // Runs the base completion handling first, then ends the refresh animation.
            super.onComplete();
            swipeRefreshLayout.setRefreshing(false);
          }
        });
  }

  private void showEmptyView() {
    // The list and the empty layout are toggled together so only one of them is visible.
    recyclerView.setVisibility(View.GONE);
    emptyLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onRefresh() {
    loadLoans();
  }

  /**
   * Declared as an inner class rather than a static one, so bindLoan can call the activity's
   * getString.
   */
  class LoanAdapter extends BaseQuickAdapter<Loan, BaseViewHolder> {

    public LoanAdapter(@Nullable List<Loan> data) {
      super(R.layout.adapter_my_loan_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Loan item) {
      bindLoan(helper, item);
    }

    protected void bindLoan(BaseViewHolder holder, Loan loan) {
      // Status 0 and status 1 each get their own background and a colored status label. Statuses
      // 2, 4 and any other value share the normal background, with both texts in black_30p, and
      // differ only in the label string.
      if (loan.orderStatus == 0) {
        holder.setBackgroundRes(R.id.content_container, R.mipmap.bg_loan_applying);
        holder.setText(R.id.tv_apply_status, R.string.applying)
            .setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.black_90p))
            .setTextColor(R.id.tv_apply_status, ContextCompat.getColor(mContext, R.color.red_ff9595));

      } else if (loan.orderStatus == 1) {
        holder.setBackgroundRes(R.id.content_container, R.mipmap.bg_loan_payback);
        holder.setText(R.id.tv_apply_status, R.string.paybacking)
            .setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.black_90p))
            .setTextColor(R.id.tv_apply_status, ContextCompat.getColor(mContext, R.color.blue_89ceff));

      } else if (loan.orderStatus == 2) {
        holder.setBackgroundRes(R.id.content_container, R.mipmap.bg_loan_normal);
        holder.setText(R.id.tv_apply_status, R.string.payback_clean)
            .setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.black_30p))
            .setTextColor(R.id.tv_apply_status, ContextCompat.getColor(mContext, R.color.black_30p));

      } else if (loan.orderStatus == 4) {
        holder.setBackgroundRes(R.id.content_container, R.mipmap.bg_loan_normal);
        holder.setText(R.id.tv_apply_status, R.string.order_discard)
            .setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.black_30p))
            .setTextColor(R.id.tv_apply_status, ContextCompat.getColor(mContext, R.color.black_30p));

      } else {
        holder.setBackgroundRes(R.id.content_container, R.mipmap.bg_loan_normal);
        holder.setText(R.id.tv_apply_status, R.string.loan_other)
            .setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.black_30p))
            .setTextColor(R.id.tv_apply_status, ContextCompat.getColor(mContext, R.color.black_30p));
      }

      TextView moneyView = holder.getView(R.id.tv_money);
      // A missing or empty amount is shown as 0.00 rather than left blank.
      if (!TextUtils.isEmpty(loan.loanAmount)) {
        moneyView.setText(MoneyFormatter.formatYuanSpanSmall(loan.loanAmount));
      } else {
        moneyView.setText(MoneyFormatter.formatYuanSpanSmall("0.00"));
      }

      // loanDate is split on runs of whitespace and only the first piece is shown, so a value of
      // the form "day time" keeps just the day part.
      String[] split = loan.loanDate.split("\\s+");
      holder.setText(R.id.tv_apply_time, getString(R.string.apply_date_format, split[0]));
    }
  }
}
