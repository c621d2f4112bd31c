/*
 * Shows a pull-to-refresh list of insurance apply entries, each with a button that opens
 * InsuranceApplyActivity for that entry. onCreate binds the views, adds a title-bar button to the
 * record list, registers with EventBus, and runs loadApplyList, which reads through
 * InsuranceRepository.queryAllInsurance and builds a fresh adapter. A swipe calls onRefresh, which
 * uses fetchAndCacheApplies with a 10 second timeout and reuses the adapter when one exists.
 * SettlementOptions events posted by InsuranceApplySuccessActivity either close this screen or
 * reload the list, and onDestroy undoes the EventBus registration.
 */
package com.dalretix.android.module.insurance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvishew.xlog.XLog;
import com.dalretix.android.modellib.api.InsuranceRepository;
import com.dalretix.android.modellib.data.model.InsuranceApply;
import com.dalretix.android.modellib.net.ApiError;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.ResponseSubscriber;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.util.StringUtils;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 保险申请列表
 */

public class InsuranceApplyListActivity extends BaseLoadingActivity implements SwipeRefreshLayout
		.OnRefreshListener {

	/**
	 * Filled by ButterKnife.bind in onCreate through the generated binding; these fields are null
	 * before that call.
	 */
	@BindView(R.id.insurance_apply_recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.refreshLayout)
	SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.title_bar)
	TitleBar mTitleBar;
	/**
	 * Created by the first successful load and null until then; onRefresh checks it to choose
	 * between building an adapter and swapping in new data.
	 */
	private InsuranceApplyAdapter adapter;
	private Button rightButton;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_apply_list);
		ButterKnife.bind(this);

		// The button is created with empty text and gets its label from a string resource on the
		// next line.
		rightButton = mTitleBar.addRightTextButtonWithText("");
		rightButton.setText(R.string.insurance_record_list_title);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsManager.onEvent("010802");
				openActivity(InsuranceRecordListActivity.class);
			}
		});

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		RecordSpacingDecoration itemDecoration = new RecordSpacingDecoration(this);
		recyclerView.addItemDecoration(itemDecoration);

		mRefreshLayout.setOnRefreshListener(this);
		// Registered before the first load so that a SettlementOptions event posted later reaches
		// onChatMsgUpdateEvent; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		loadApplyList();
	}


	private void loadApplyList() {
		// The spinner is shown at once, and each callback below turns it off, except errors passed
		// on to super.onError, which leave that to the superclass.
		mRefreshLayout.setRefreshing(true);
		// bindUntilEvent(DESTROY) disposes the subscription when the activity is destroyed, so no
		// callback touches the views after that.
		InsuranceRepository.queryAllInsurance()
				.compose(bindUntilEvent(ActivityEvent.DESTROY))
				.subscribe(new ResponseSubscriber<List<InsuranceApply>>() {
					@Override
					public void onNext(List<InsuranceApply> insuranceApplies) {
						XLog.e(insuranceApplies);
						// Each call builds a new adapter rather than updating the existing one, so
						// a reload triggered by an event replaces the list wholesale;
						// bindToRecyclerView runs before setEmptyView, which inflates the layout
						// id against that RecyclerView.
						adapter = new InsuranceApplyAdapter(insuranceApplies);
						adapter.bindToRecyclerView(recyclerView);
						adapter.setEmptyView(R.layout.item_insurance_apply_list_empty);
						recyclerView.setAdapter(adapter);
						mRefreshLayout.setRefreshing(false);
					}

					@Override
					public void onError(Throwable t) {
						// 错误码 104 时按空列表显示
						if (t instanceof
								ApiError && ((ApiError) t).getCode() == 104) {
							// The empty list gives the adapter no rows, so the user sees the
							// empty-view layout.
							adapter = new InsuranceApplyAdapter(Collections.<InsuranceApply>emptyList());
							adapter.bindToRecyclerView(recyclerView);
							adapter.setEmptyView(R.layout.item_insurance_apply_list_empty);
							recyclerView.setAdapter(adapter);
							mRefreshLayout.setRefreshing(false);
						} else {
							super.onError(t);
						}
					}

					@Override
					public void onError(String message) {
						ToastUtils.showToast(message);
						mRefreshLayout.setRefreshing(false);
					}

					@Override
					public void onComplete() {
						super.onComplete();
						mRefreshLayout.setRefreshing(false);
					}
				});

	}


	@Override
	public void onRefresh() {
		// Unlike loadApplyList, this does not set refreshing itself, because the swipe gesture
		// already shows the spinner; the timeout makes a stalled request fail after 10000 ms, and
		// observeOn moves the callbacks to the main thread before they touch views.
		InsuranceRepository.fetchAndCacheApplies()
				.compose(bindUntilEvent(ActivityEvent.DESTROY))
				.timeout(10000L, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResponseObserver<List<InsuranceApply>>() {
					@Override
					public void onSubscribe(Disposable d) {
						super.onSubscribe(d);
					}

					@Override
					public void onError(String message) {
						ToastUtils.showToast(message);
						mRefreshLayout.setRefreshing(false);
					}

					@Override
					public void onSuccess(List<InsuranceApply> insuranceApplies) {
						applyNewData(insuranceApplies);
					}

					void applyNewData(List<InsuranceApply> insuranceApplies) {
						// If no adapter exists yet, because the first load failed or has not
						// delivered, one is built as in loadApplyList; otherwise setNewData
						// replaces the rows in place.
						if (adapter == null) {
							adapter = new InsuranceApplyAdapter(insuranceApplies);
							adapter.bindToRecyclerView(recyclerView);
							adapter.setEmptyView(R.layout.item_insurance_apply_list_empty);
							recyclerView.setAdapter(adapter);
						} else {
							adapter.setNewData(insuranceApplies);
						}
						mRefreshLayout.setRefreshing(false);
					}
				});
	}

	/**
	 * Runs on the main thread whatever thread posted the event, so it may call finish or touch
	 * views; a null event is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChatMsgUpdateEvent(SettlementOptions settlementOptions) {
		// 事件为 false 时关闭页面，否则重新加载列表
		if (settlementOptions != null) {
			if (!settlementOptions.isEnabled()) {
				finish();
			} else {
				loadApplyList();
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * An inner, non-static class, so row bindings can reach the activity for getString and as the
	 * Context that starts InsuranceApplyActivity.
	 */
	class InsuranceApplyAdapter extends BaseQuickAdapter<InsuranceApply, BaseViewHolder> {

		@Override
		protected void convert(BaseViewHolder baseViewHolder, InsuranceApply insuranceApply) {
			fillItem(baseViewHolder, insuranceApply);
		}

		InsuranceApplyAdapter(@Nullable List<InsuranceApply> data) {
			super(R.layout.item_insurance_apply, data);
		}


		protected void fillItem(BaseViewHolder helper, final InsuranceApply insuranceApply) {
			helper.setText(R.id.frame_no, insuranceApply.frameNo);

			// Entries without a car number show a placeholder in a lighter color; the color is set
			// in both branches because row views are recycled.
			if (StringUtils.isEmpty(insuranceApply.carNo)) {
				helper.setText(R.id.tv_car_id, "暂无车牌号");
				helper.setTextColor(R.id.tv_car_id, ContextCompat.getColor(mContext, R.color.black_30p));
			} else {
				helper.setText(R.id.tv_car_id, insuranceApply.carNo);
				helper.setTextColor(R.id.tv_car_id, ContextCompat.getColor(mContext, R.color.black_90p));
			}

			helper.setText(R.id.policy_id, insuranceApply.insuranceNo);
			helper.setText(R.id.start_date, insuranceApply.startDate);
			helper.setText(R.id.end_date, insuranceApply.endDate);
			helper.setText(R.id.insurance_company_name, insuranceApply.company);


			// isPayStatus is compared as a string: "0" shows the apply label disabled, "1" shows
			// it enabled, and "2" shows the unavailable label disabled.
			if ("0".equals(insuranceApply.isPayStatus)) {
				helper.getView(R.id.btn_apply).setEnabled(false);
				((Button) helper.getView(R.id.btn_apply)).setText(getString(R.string.insurance_apply_item_apply));
			} else if ("1".equals(insuranceApply.isPayStatus)) {
				helper.getView(R.id.btn_apply).setEnabled(true);
				((Button) helper.getView(R.id.btn_apply)).setText(getString(R.string.insurance_apply_item_apply));
			} else if ("2".equals(insuranceApply.isPayStatus)) {
				helper.getView(R.id.btn_apply).setEnabled(false);
				((Button) helper.getView(R.id.btn_apply)).setText(getString(R.string.insurance_apply_item_apply_inavailable));
			}

			// A new listener is set on every bind so that it captures the entry now shown in the
			// recycled row.
			helper.getView(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticsManager.onEvent("010801");

					InsuranceApplyActivity.start(InsuranceApplyListActivity.this, insuranceApply);
				}
			});
		}
	}
}
