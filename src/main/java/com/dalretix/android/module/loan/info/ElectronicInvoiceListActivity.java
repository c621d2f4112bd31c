/*
 * Shows the electronic invoices for one order number passed in the intent, fetched from
 * MiscRepository when the screen is created. A loading indicator covers the request. On success
 * the screen shows either the list or an empty-state layout, each with its own background color.
 * On failure the error text is shown as a toast. Tapping an invoice passes its URL to
 * ElectronicInvoiceViewActivity, which downloads the PDF or reuses a cached copy, then opens it.
 */
package com.dalretix.android.module.loan.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalretix.android.modellib.api.MiscRepository;
import com.dalretix.android.modellib.data.model.Receipt;
import com.dalretix.android.modellib.net.resp.ReceiptInfoListResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

/**
 * <p>描述：电子发票列表<br>
 */
public class ElectronicInvoiceListActivity extends BaseLoadingActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    LinearLayout mEmptyView;
    @BindView(R.id.content_layout)
    View contentLayout;

    private InvoiceAdapter invoiceAdapter;
    private String orderNo;

    /**
     * The order number is the only input, and onCreate reads it back to use as the query key.
     */
    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, ElectronicInvoiceListActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderNo = getIntent().getStringExtra("orderNo");
        setContentView(R.layout.activity_electronic_invoice_list);
        ButterKnife.bind(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        invoiceAdapter = new InvoiceAdapter();
        mRecyclerView.setAdapter(invoiceAdapter);
        invoiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data, which is the list that handleInvoices
                // last set.
                Receipt receipt = (Receipt) adapter.getData().get(position);
                final String url = receipt.receipturl;
                // An empty receipt URL is handled inside openInvoice with a toast, so no check is
                // needed here.
                ElectronicInvoiceViewActivity.openInvoice(ElectronicInvoiceListActivity.this, url, getString(R.string.loan_invoice));
            }
        });

        loadInvoices();
    }

    private void loadInvoices() {
        // bindUntilEvent(DESTROY) disposes the request when the activity is destroyed, so no
        // callback touches the views afterwards.
        MiscRepository.queryEinvoices(orderNo)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<ReceiptInfoListResp>() {
                    @Override
                    public void onSuccess(ReceiptInfoListResp resp) {
                        super.onSuccess(resp);
                        handleInvoices(resp);
                    }

                    // Loading is shown on subscribe. handleInvoices and onError both dismiss it,
                    // so either outcome clears it.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        showLoading();
                    }

                    // super.onError is not called, and the error string is shown as a toast.
                    @Override
                    public void onError(String error) {
                        dismissLoading();
                        ToastUtils.showToast(error);
                    }
                });
    }

    /**
     * An empty receipt list shows the empty layout on a white background and hides the list.
     * Otherwise the list shows on the main background color, and its data is replaced rather than
     * appended.
     */
    public void handleInvoices(ReceiptInfoListResp resp) {
        dismissLoading();
        if (CollectionUtils.isEmpty(resp.receiptInfoList)) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            contentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            invoiceAdapter.setNewData(resp.receiptInfoList);
            contentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.main_bg_color));
        }
    }
}
