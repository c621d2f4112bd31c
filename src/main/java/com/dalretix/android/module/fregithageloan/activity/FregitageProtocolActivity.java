/*
 * Shows a scrollable list of loan protocols and opens the tapped one in the in-app browser.
 * onCreate binds the views and runs init, which wires the refresh and click listeners, attaches
 * the adapter and triggers the first load. loadProtocols fetches records from LoanService and
 * appends them to protocolList, the list the adapter was built on, then notifies the adapter. A
 * pull-to-refresh empties that list before loading again.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalretix.android.module.browser.SimpleBrowserActivity;
import com.dalretix.android.module.fregithageloan.adapter.FreightProtocolAdapter;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.RecordListResp;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Freight loan protocol list
 */
public class FregitageProtocolActivity extends FreightBaseAcitivity {

    @BindView(R.id.freight_recyclerView)
    RecyclerView freightRecyclerView;
    @BindView(R.id.freight_freshLayout)
    SwipeRefreshLayout freightFreshLayout;

    /**
     * protocol recyclerView adapter
     */
    private FreightProtocolAdapter adapter;

    /**
     * protocol recyclerView data
     */
    private List<RecordListResp.RecordItem> protocolList = new ArrayList<>();

    /**
     * freshLayout refresh listener
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Clearing first keeps the reload from appending the same records a second time after
            // the old rows.
            protocolList.clear();
            adapter.notifyDataSetChanged();
            loadProtocols();
        }
    };

    /**
     * opens the clicked protocol in the browser
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes protocolList directly, so the list must stay in the same order
            // as the rows the adapter shows.
            String path = protocolList.get(position).path;
            startActivity(SimpleBrowserActivity.newIntent(FregitageProtocolActivity.this, path, true));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fregitage_protocol);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        freightFreshLayout.setOnRefreshListener(refreshListener);
        // The click listener is registered as an item-touch listener on the RecyclerView itself,
        // not set on the adapter.
        freightRecyclerView.addOnItemTouchListener(itemClickListener);
        // The adapter receives protocolList, and every later change mutates that list and then
        // calls notifyDataSetChanged.
        adapter = new FreightProtocolAdapter(protocolList);
        freightRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        freightRecyclerView.setAdapter(adapter);

        // This runs after the adapter is set because onResult calls adapter.notifyDataSetChanged.
        loadProtocols();
    }

    /**
     * load protocols
     */
    private void loadProtocols() {
        showLoading();
        LoanService.fetchRelatedProtocols().subscribe(new BaseObserver<RecordListResp>(FregitageProtocolActivity.this) {
            @Override
            public void onResult(RecordListResp recordListResp) {
                // A null response, null records or an empty list adds nothing, so the list stays
                // empty after a refresh.
                if (recordListResp != null && recordListResp.records != null && recordListResp.records.size() > 0) {
                    protocolList.addAll(recordListResp.records);
                    adapter.notifyDataSetChanged();
                }
                // The refresh spinner and loading dialog are cleared whether or not any records
                // arrived.
                freightFreshLayout.setRefreshing(false);
                dismissLoading();
            }
        });
    }
}
