/*
 * Shows insurance records in a pull-to-refresh list. onCreate binds the views, sets a vertical
 * layout with RecordSpacingDecoration, and registers the activity as the refresh listener before
 * the first load through queryAllRecords. A later pull goes through fetchRecords instead, with a
 * 10-second timeout and callbacks moved to the main thread. Both paths share the adapter field:
 * the first load creates it, including when error code 104 arrives, and a refresh either replaces
 * its data or creates it if it is still null. RecordAdapter fills each row and sets its stamp and
 * text colours from the record's status.
 */
package com.dalretix.android.module.insurance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvishew.xlog.XLog;
import com.dalretix.android.modellib.api.InsuranceRepository;
import com.dalretix.android.modellib.data.model.InsuranceRecord;
import com.dalretix.android.modellib.net.ApiError;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.ResponseSubscriber;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.StringUtils;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Collections;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 历史投保记录
 *
 */

public class InsuranceRecordListActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * These views are assigned by ButterKnife.bind in onCreate and set back to null by the
     * binding's unbind, so they are null before that call.
     */
    @BindView(R.id.insurance_record_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    /**
     * Stays null until the first load delivers data or error code 104, or until the first
     * successful refresh. applyNewData checks it for null to choose between creating an adapter
     * and updating the existing one.
     */
    private RecordAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_record_list);
        // Must follow setContentView, because binding looks up the views in the inflated layout;
        // every line below uses the bound fields.
        ButterKnife.bind(this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        // The decoration casts this list's adapter to BaseQuickAdapter, so any adapter set on
        // recyclerView must be of that type.
        RecordSpacingDecoration mSpacingDecoration = new RecordSpacingDecoration(this);
        recyclerView.addItemDecoration(mSpacingDecoration);
        mRefreshLayout.setOnRefreshListener(this);
        // The initial load uses queryAllRecords; later pulls call onRefresh, which uses
        // fetchRecords.
        loadRecords();
    }

    private void loadRecords() {
        // The spinner is switched on here by hand because this load does not start from a swipe.
        mRefreshLayout.setRefreshing(true);
        // bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so no callback
        // reaches the views after that point.
        InsuranceRepository.queryAllRecords()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseSubscriber<List<InsuranceRecord>>() {
                    @Override
                    public void onNext(List<InsuranceRecord> insuranceRecords) {
                        XLog.e(insuranceRecords);
                        // Every successful load builds a new adapter rather than updating an
                        // existing one.
                        adapter = new RecordAdapter(insuranceRecords);
                        // Binding first gives the adapter its RecyclerView, which it needs in
                        // order to inflate the empty layout from a resource id on the next line.
                        adapter.bindToRecyclerView(recyclerView);
                        // The empty layout appears when the list is empty. The decoration then
                        // sees a non-zero empty view count and adds no margins.
                        adapter.setEmptyView(R.layout.item_insurance_record_list_empty);
                        recyclerView.setAdapter(adapter);
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // error code 104 is shown as an empty record list
                        if (e instanceof ApiError && ((ApiError) e).getCode() == 104) {
                            // Repeats the onNext setup with an empty list. A later refresh
                            // therefore finds a non-null adapter and only replaces its data.
                            adapter = new RecordAdapter(Collections.<InsuranceRecord>emptyList());
                            adapter.bindToRecyclerView(recyclerView);
                            adapter.setEmptyView(R.layout.item_insurance_record_list_empty);
                            recyclerView.setAdapter(adapter);
                            mRefreshLayout.setRefreshing(false);
                        } else {
                            // Any other error goes to ResponseSubscriber's own handling; this
                            // branch touches neither the adapter nor the spinner.
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // The list keeps its current adapter, or stays without one if this was the
                        // first load.
                        ToastUtils.showToast(msg);
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Turning the spinner off again after onNext does no harm, and it also
                        // covers a stream that completes without emitting anything.
                        mRefreshLayout.setRefreshing(false);
                    }

                });
    }

    /**
     * SwipeRefreshLayout calls this on a pull and shows its own spinner, which is why this method
     * never calls setRefreshing(true).
     */
    @Override
    public void onRefresh() {

        // Fails with a timeout error if nothing arrives within 10 seconds. observeOn places the
        // callbacks on the main thread so that they can change the views.
        InsuranceRepository.fetchRecords()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .timeout(10L, java.util.concurrent.TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<List<InsuranceRecord>>() {

                    @Override
                    public void onSuccess(List<InsuranceRecord> o) {
                        applyNewData(o);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showToast(msg);
                        mRefreshLayout.setRefreshing(false);
                    }


                    public void applyNewData(List<InsuranceRecord> insuranceRecords) {
                        // Reuses the adapter created in loadRecords, or creates it here if the
                        // first load delivered neither data nor error code 104.
                        if (adapter == null) {
                            adapter = new RecordAdapter(insuranceRecords);
                            adapter.bindToRecyclerView(recyclerView);
                            adapter.setEmptyView(R.layout.item_insurance_record_list_empty);
                            recyclerView.setAdapter(adapter);
                        } else {
                            // setNewData replaces the adapter's list and redraws the rows; the
                            // empty view set earlier stays in place.
                            adapter.setNewData(insuranceRecords);
                        }
                        mRefreshLayout.setRefreshing(false);
                    }

                });


    }

    /**
     * Binds one InsuranceRecord to the item_insurance_record layout. Because the class is static,
     * it keeps no reference to the activity and takes its context from the base adapter's
     * mContext.
     */
    static class RecordAdapter extends BaseQuickAdapter<InsuranceRecord, BaseViewHolder> {


        /**
         * A null list is allowed; BaseQuickAdapter uses an empty list in its place.
         */
        RecordAdapter(@Nullable List<InsuranceRecord> data) {
            super(R.layout.item_insurance_record, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InsuranceRecord item) {
            bindItem(helper, item);
        }


        protected void bindItem(BaseViewHolder holder, InsuranceRecord model) {
            // applyDate and accidentDate are shown exactly as received, without formatting;
            // applyDate gets a text prefix.
            holder.setText(R.id.tv_apply_time, "申请时间: " + model.applyDate);
            holder.setText(R.id.tv_frame_id, model.frameNo);
            // A plate number that StringUtils.isEmpty reports as empty shows fixed placeholder
            // text instead of a blank.
            if (StringUtils.isEmpty(model.carNo)) {
                holder.setText(R.id.tv_car_id, "暂无");
            } else {
                holder.setText(R.id.tv_car_id, model.carNo);
            }
            holder.setText(R.id.tv_policy_id, model.insuranceNo);
            holder.setText(R.id.tv_accident_time, model.accidentDate);
            // A null amount skips MoneyFormatter and shows a fixed zero string; both branches end
            // with the same currency unit.
            if (model.claimAmount != null) {
                holder.setText(R.id.insurance_indemnity, MoneyFormatter.format(model.claimAmount) + " 元");
            } else {
                holder.setText(R.id.insurance_indemnity, "0.00 元");
            }
            // Every row is first reset to the normal colour because views are recycled. Without
            // this reset, a row last used for a status 2 or 3 record would keep the faded colour.
            holder.setTextColor(R.id.tv_car_id_intro, ContextCompat.getColor(mContext, R.color.black_60p));
            holder.setTextColor(R.id.tv_frame_id_intro, ContextCompat.getColor(mContext, R.color.black_60p));
            holder.setTextColor(R.id.tv_policy_id_intro, ContextCompat.getColor(mContext, R.color.black_60p));
            holder.setTextColor(R.id.tv_accident_time_intro, ContextCompat.getColor(mContext, R.color.black_60p));
            holder.setTextColor(R.id.insurance_indemnity_intro, ContextCompat.getColor(mContext, R.color.black_60p));
            holder.setTextColor(R.id.tv_car_id, ContextCompat.getColor(mContext, R.color.black_60p));
            holder.setTextColor(R.id.tv_frame_id, ContextCompat.getColor(mContext, R.color.black_60p));
            holder.setTextColor(R.id.tv_policy_id, ContextCompat.getColor(mContext, R.color.black_60p));
            holder.setTextColor(R.id.tv_accident_time, ContextCompat.getColor(mContext, R.color.black_60p));
            holder.setTextColor(R.id.insurance_indemnity, ContextCompat.getColor(mContext, R.color.black_60p));
            ImageView ivStatus;
            // Status is compared as a string. A value outside 0 to 3 matches no case and changes
            // neither stamp view.
            switch (model.status) {
                case "0":
                    // Status 0 shows the review marker and hides the stamp image.
                    holder.getView(R.id.status_review).setVisibility(View.VISIBLE);
                    holder.getView(R.id.status_pass).setVisibility(View.INVISIBLE);
                    break;
                case "1":
                    holder.getView(R.id.status_review).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.status_pass).setVisibility(View.VISIBLE);
                    // Status 1 uses the status_pass ImageView to show the passed stamp.
                    ivStatus = holder.getView(R.id.status_pass);
                    ivStatus.setImageResource(R.mipmap.ic_insurance_record_stamp_passed);
                    break;
                case "2":
                // Statuses 2 and 3 share this branch. It shows the failed stamp in the same
                // ImageView and repaints every label and value in the lighter colour, overriding
                // the reset above.
                case "3":
                    holder.getView(R.id.status_review).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.status_pass).setVisibility(View.VISIBLE);
                    ivStatus = holder.getView(R.id.status_pass);
                    ivStatus.setImageResource(R.mipmap.ic_insurance_record_stamp_failed);
                    holder.setTextColor(R.id.tv_car_id_intro, ContextCompat.getColor(mContext, R.color.black_30p));
                    holder.setTextColor(R.id.tv_frame_id_intro, ContextCompat.getColor(mContext, R.color.black_30p));
                    holder.setTextColor(R.id.tv_policy_id_intro, ContextCompat.getColor(mContext, R.color.black_30p));
                    holder.setTextColor(R.id.tv_accident_time_intro, ContextCompat.getColor(mContext, R.color.black_30p));
                    holder.setTextColor(R.id.insurance_indemnity_intro, ContextCompat.getColor(mContext, R.color.black_30p));
                    holder.setTextColor(R.id.tv_car_id, ContextCompat.getColor(mContext, R.color.black_30p));
                    holder.setTextColor(R.id.tv_frame_id, ContextCompat.getColor(mContext, R.color.black_30p));
                    holder.setTextColor(R.id.tv_policy_id, ContextCompat.getColor(mContext, R.color.black_30p));
                    holder.setTextColor(R.id.tv_accident_time, ContextCompat.getColor(mContext, R.color.black_30p));
                    holder.setTextColor(R.id.insurance_indemnity, ContextCompat.getColor(mContext, R.color.black_30p));
                    break;
            }

        }
    }


}
