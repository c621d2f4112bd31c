/*
 * Shows the signed-in user's trucks in a pull-to-refresh list with a count header, or an empty
 * layout when there are none. onCreate builds the header and adapter, and then loadTrucks decides
 * whether to query. With no user id it goes straight to the empty view; otherwise requestTruckList
 * fetches the list, and its observer either fills the adapter or falls back to showEmptyView.
 * onRefresh runs the same path again, and recyclerView and emptyLayout are switched as a pair so
 * that only one of them is visible.
 */
package com.dalretix.android.module.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalretix.android.common.DensityUtils;
import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.CarInfo;
import com.dalretix.android.modellib.data.model.MyCarListResponse;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class MyTruckListActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.empty_layout) LinearLayout emptyLayout;
    @BindView(R.id.refreshLayout) SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created once in onCreate with no data; each successful load replaces its rows through
     * setNewData.
     */
    private MyTruckListAdapter adapter;
    /**
     * Header row built in code rather than inflated; it is attached to the adapter once, and later
     * loads only change its text.
     */
    private TextView totalTextView;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_truck_list);
        // Binding must come after setContentView because the bound views are looked up in the
        // inflated layout; the three fields are null before this line.
        ButterKnife.bind(this);
        totalTextView = new TextView(this);
        totalTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        totalTextView.setTextSize(14f);
        totalTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        totalTextView.setTextColor(ContextCompat.getColor(this, R.color.black_60p));
        // Top padding is converted from 10dp to pixels so the gap scales with screen density.
        totalTextView.setPadding(0, DensityUtils.dpToPx(this, 10), 0, 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyTruckListAdapter(null);
        // The header is added before setAdapter, so it appears from the first layout, ahead of
        // every truck row.
        adapter.addHeaderView(totalTextView);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, com.baidu.ocr.ui.R.color.colorPrimary));
        // Child clicks only arrive for views that convertTruck registers with addOnClickListener,
        // namely the unlock button and the payback text.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {}

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_payback_money) {
                    ToastUtils.showToast("点击去还款按钮");
                } else if (view.getId() == R.id.btn_apply_unlock) {
                    CarInfo data = (CarInfo) adapter.getData().get(position);
                    if (data != null) {
                    }
                }
            }
        });
        // The first load runs at creation; later loads come only from pull-to-refresh.
        loadTrucks();
        AnalyticsManager.onEvent("030601");
    }

    private void loadTrucks() {
        // Assumes getUserInfo() returns an object; TextUtils.isEmpty treats both null and "" as
        // empty, and either skips the network call.
        String buUserId = SessionManager.getInstance().getUserInfo().buUserId;
        if (TextUtils.isEmpty(buUserId)) {
            // Stops a spinner that a swipe may have started, since this branch never reaches the
            // callbacks that normally clear it.
            swipeRefreshLayout.setRefreshing(false);
            showEmptyView();
        } else {
            requestTruckList();
        }
    }

    private void requestTruckList() {
        // The spinner is shown for both the first load and a swipe, so every callback below has to
        // clear it.
        swipeRefreshLayout.setRefreshing(true);
        UserApi.queryMyCarList()
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver() {
                    @Override public void onSuccess(Object result) {
                        // The observer is not generic, so the result is cast here; any other
                        // response type would throw ClassCastException.
                        showTrucks((MyCarListResponse) result);
                    }

                    // On failure only the spinner stops; the list or empty view from the previous
                    // load stays as it was.
                    @Override public void onError(String errorMessage) {
                        ToastUtils.showToast(errorMessage);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    public void showTrucks(MyCarListResponse response) {
                        super.onSuccess(response);
                        swipeRefreshLayout.setRefreshing(false);
                        // An empty list goes to the empty view instead of showing a header with a
                        // count of zero.
                        if (!CollectionUtils.isEmpty(response.myCarList)) {
                            // The count is the list size, so three trucks format the header string
                            // with 3.
                            totalTextView.setText(getString(R.string.mine_total_truck_format, response.myCarList.size()));
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            // setNewData replaces the rows rather than appending them, so a
                            // refresh does not duplicate trucks.
                            adapter.setNewData(response.myCarList);
                        } else {
                            // The header text and adapter rows from an earlier load are left in
                            // place and are only hidden along with the list.
                            showEmptyView();
                        }
                    }
                });
    }

    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A swipe re-enters loadTrucks, so a user id that has become empty shows the empty view rather
     * than sending a query.
     */
    @Override public void onRefresh() {
        loadTrucks();
    }

    /**
     * A non-static inner class that reaches resources through the library's mContext; each row
     * inflates adapter_my_truck_list.
     */
    class MyTruckListAdapter extends BaseQuickAdapter<CarInfo, BaseViewHolder> {

        public MyTruckListAdapter(@Nullable List<CarInfo> data) {
            super(R.layout.adapter_my_truck_list, data);
        }

        @Override protected void convert(BaseViewHolder helper, CarInfo item) {
            convertTruck(helper, item);
        }

        /**
         * Every view state is set on each bind because holders are recycled; leaving out a setter
         * would carry a previous truck's colour or visibility into the reused row.
         */
        protected void convertTruck(BaseViewHolder helper, CarInfo item) {
            helper.setText(R.id.tv_car_brand, item.brandName)
                    .setText(R.id.tv_car_model, item.carModelName)
                    .setText(R.id.tv_car_number, item.carNo)
                    .setText(R.id.tv_car_frame_number, item.frameNo)
                    .setBackgroundRes(R.id.content_container, R.drawable.bg_white_rect_corners);
            setPrimaryTextColor(helper, R.color.black_90p);
            setSecondaryTextColor(helper, R.color.black_60p);
            // In this adapter library, setGone(id, false) sets the view to GONE, so the lock icon
            // and bottom layout are hidden on every row.
            helper.setGone(R.id.iv_lock, false)
                    .setGone(R.id.bottom_layout, false);
            // Registering these ids is what lets onItemChildClick in the activity receive their
            // clicks.
            helper.addOnClickListener(R.id.btn_apply_unlock).addOnClickListener(R.id.tv_payback_money);
        }

        /**
         * Resolves the colour resource against mContext on each call; brand and model share one
         * colour.
         */
        private void setPrimaryTextColor(BaseViewHolder helper, int color) {
            helper.setTextColor(R.id.tv_car_brand, ContextCompat.getColor(mContext, color))
                    .setTextColor(R.id.tv_car_model, ContextCompat.getColor(mContext, color));
        }

        /**
         * The number and frame-number texts and their tip labels all take the same secondary
         * colour.
         */
        private void setSecondaryTextColor(BaseViewHolder helper, int color) {
            helper.setTextColor(R.id.tv_car_number_tip, ContextCompat.getColor(mContext, color))
                    .setTextColor(R.id.tv_car_number, ContextCompat.getColor(mContext, color))
                    .setTextColor(R.id.tv_car_frame_number_tip, ContextCompat.getColor(mContext, color))
                    .setTextColor(R.id.tv_car_frame_number, ContextCompat.getColor(mContext, color));
        }
    }
}
