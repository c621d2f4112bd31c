/*
 * Shows the signed-in user's payment history from LoanService.getPaymentHistory as a paged list of
 * RealRepayResp rows in a RecyclerView wrapped by a SwipeRefreshLayout. After the views are bound
 * and the user is read from SessionManager, init attaches the CloudDeductAdapter, the refresh and
 * scroll listeners and starts page 1. A refresh restarts at page 1 and replaces the rows; reaching
 * the bottom while scrolling down fetches the next page and appends it. pageIndex, isRefreshing
 * and isLoading are shared between the listeners and the response callbacks and decide what each
 * response does.
 */
package com.dalretix.android.module.fregithageloan.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.fregithageloan.adapter.CloudDeductAdapter;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.RealRepayResp;
import com.dalretix.baselibs.fragment.BaseLoadingFragment;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.List;

public class FreightRepayMarkFragment extends BaseLoadingFragment {
    Unbinder unbinder;
    @BindView(R.id.freight_public_recycyler)
    RecyclerView freightPublicRecycyler;
    @BindView(R.id.srl_borrow_refresh)
    SwipeRefreshLayout srlBorrowRefresh;

    /**
     * Filled in onCreateView; the first load and each refresh go ahead only when it is non-null,
     * and loadData uses it directly.
     */
    private UserInfo userInfo = null;
    /**
     * Page requested next, starting at 1; a refresh sets it back to 1 and each bottom-reached
     * scroll adds one.
     */
    private int pageIndex = 1;
    private LinearLayoutManager layoutManager = null;
    /**
     * Given to the adapter in init; responses clear or extend this list and then notify the
     * adapter.
     */
    private List<RealRepayResp> dataList = new ArrayList<>();
    private CloudDeductAdapter adapter = null;
    /**
     * True only for a pull-to-refresh request, so its first non-empty page clears the existing
     * rows instead of appending.
     */
    private boolean isRefreshing = false;
    /**
     * Set when a request starts and cleared by either callback; while true, scrolling starts no
     * new request.
     */
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_list_layout, container, false);
        // Binding must happen before init because init uses both bound views; the Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        userInfo = SessionManager.getInstance().getUserInfo();
        init();
        return view;
    }

    private void init() {
        adapter = new CloudDeductAdapter(dataList);
        layoutManager = new LinearLayoutManager(getContext());
        freightPublicRecycyler.setLayoutManager(layoutManager);
        freightPublicRecycyler.setAdapter(adapter);
        srlBorrowRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (userInfo != null) {
                    // A refresh always asks for page 1 again and flags the replacement of old
                    // rows.
                    pageIndex = 1;
                    isRefreshing = true;
                    loadData();
                }
            }
        });
        freightPublicRecycyler.addOnScrollListener(scrollListener);
        // Initial load of page 1; appending to the still-empty list has the same effect as a
        // refresh.
        if (userInfo != null) {
            loadData();
        }
    }

    /**
     * Fetches one page of payment history for the user's id card number; results go through
     * handleResult and errors only reset the loading state.
     */
    private void loadData() {
        isLoading = true;
        LoanService.getPaymentHistory(userInfo.idCardNumber, pageIndex).subscribe(new BaseObserver(getActivity()) {
            @Override
            public void onResult(Object result) {
                // The observer delivers an untyped result that is cast here to the expected list
                // type.
                List<RealRepayResp> respList = (List<RealRepayResp>) result;
                handleResult(respList);
            }

            public void handleResult(List<RealRepayResp> list) {
                // An empty or null page shows a no-more-data toast and leaves the rows untouched.
                if (list != null && list.size() > 0) {
                    if (isRefreshing) {
                        dataList.clear();
                    }
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast("已经没有更多数据啦");
                }

                // Reset after either branch so further loads are allowed and the refresh spinner
                // is hidden.
                isLoading = false;
                // After onDestroyView the bound field is null, and a response can still arrive
                // later.
                if (srlBorrowRefresh != null) {
                    srlBorrowRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The failure path clears the loading flag too, or scroll paging would stay
                // blocked.
                isLoading = false;
                if (srlBorrowRefresh != null) {
                    srlBorrowRefresh.setRefreshing(false);
                }
            }
        });

    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Holds the first visible position; adding the visible child count gives one past the
            // last visible row.
            int lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int totalItemCount = layoutManager.getChildCount();

            // With 30 items, first visible 24 and 6 children on screen, 24 + 6 >= 30 while
            // scrolling down triggers the next page.
            if (!isLoading && dy > 0 && (lastVisibleItem + totalItemCount >= layoutManager.getItemCount())) {
                // loading the next page appends to the list
                isRefreshing = false;
                pageIndex += 1;
                loadData();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why the callbacks check srlBorrowRefresh before using
        // it.
        unbinder.unbind();
    }
}
