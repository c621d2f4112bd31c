/*
 * Renders payback items in two row layouts chosen by item type. Type 1 shows an application still
 * in progress with a node progress bar, and type 2 shows repayment figures. fillItem builds a
 * shared "n of total" indicator and then branches on the view type. For type 1 it passes the
 * item's Loan to setupProgress, which turns two parallel resource arrays into NodeItem entries,
 * feeds them to NodeProgressAdapter, and may wire one node to open LoanInfoActivity.
 */
package com.dalretix.android.module.loan;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.module.loan.info.LoanInfoActivity;
import com.dalretix.android.module.loan.repay.PaybackItem;
import com.dalretix.android.nodeprogressview.NodeProgressView;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Only item types 1 and 2 are registered with a layout, so PaybackItem must report one of these
 * values.
 */
public class LoanListAdapter extends BaseMultiItemQuickAdapter<PaybackItem, BaseViewHolder> {
    public LoanListAdapter(List<PaybackItem> data) {
        super(data);
        addItemType(1, R.layout.loan_list_approving_item);
        addItemType(2, R.layout.loan_list_repay_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaybackItem item) {
        fillItem(helper, item);
    }

    protected void fillItem(BaseViewHolder holder, PaybackItem paybackItem) {
        Context ctx = holder.itemView.getContext();
        // The position is one-based. For example, the third row of five passes 3 and 5 to
        // loan_count_format, and both values are read at bind time.
        String pageIndicator = ctx.getString(R.string.loan_count_format, holder.getAdapterPosition() + 1, getData().size());
        switch (holder.getItemViewType()) {
            case 1: {
                holder.setText(R.id.tv_page_indicator, pageIndicator)
                        .setText(R.id.tv_date, paybackItem.loan.loanDate)
                        .setText(R.id.tv_loan_money, MoneyFormatter.formatYuanSpanSmall(paybackItem.loan.loanAmount));
                final NodeProgressView progressView = (NodeProgressView) holder.getView(R.id.npv_ask);
                setupProgress(ctx, paybackItem.loan, progressView);
                break;
            }
            case 2:
                String intervalDay = paybackItem.loan.intervalDays;
                // Only a rentStatus of exactly "3" colors the date red. Any other value, including
                // null, uses the 60% black, and comparing against the literal avoids a null
                // dereference.
                holder.setTextColor(R.id.tv_date, "3".equals(paybackItem.loan.rentStatus) ?
                        ContextCompat.getColor(ctx, R.color.red_ff5b5b) :
                        ContextCompat.getColor(ctx, R.color.black_60p));
                // In the repayment layout the date view shows intervalDays, not loanDate.
                holder.setText(R.id.tv_date, intervalDay);
                holder.setText(R.id.tv_loan_count, pageIndicator)
                        .setText(R.id.tv_money, MoneyFormatter.formatYuanSpanSmall(paybackItem.loan.currentPayMon))
                        .setText(R.id.tv_period, ctx.getString(R.string.loan_period_format, paybackItem.loan.lastTerms))
                        .setText(R.id.tv_remain_principal, MoneyFormatter.formatYuanSpanSmall(paybackItem.loan.lastPrincipal));

                break;
        }
    }

    /**
     * status and statusCodes are read with the same index, so the two resource arrays must list
     * entries in matching order and hold at least as many codes as labels.
     */
    private void setupProgress(final Context ctx, final Loan loan, NodeProgressView progressView) {
        List<NodeItem> nodeItems = new ArrayList<>();
        String[] status = ctx.getResources().getStringArray(R.array.loan_ask_progress);
        int[] statusCodes = ctx.getResources().getIntArray(R.array.loan_ask_progress_code);
        // progress stays at the first node when no code equals loan.loanStatus. If several codes
        // match, the last matching index wins.
        int progress = 0;
        int clickProgress = -1;
        for (int i = 0; i < status.length; i++) {
            if (statusCodes[i] == loan.loanStatus) {
                progress = i;
            }

            // node state: 0 plain, 1 clickable (ensured), 2 not ensured
            int state = 0;
            // Only nodes with code 0 get a state other than plain. An ensureFlag of "1" makes such
            // a node clickable, and any other value marks it not ensured. clickProgress keeps the
            // last clickable index.
            if (statusCodes[i] == 0) {
                state = "1".equals(loan.ensureFlag) ? 1 : 2;
                if (state == 1) clickProgress = i;
            }
            nodeItems.add(new NodeItem(status[i], statusCodes[i], i, state));
        }
        NodeProgressAdapter nodeProgressAdapter = new NodeProgressAdapter();
        nodeProgressAdapter.setData(nodeItems);
        nodeProgressAdapter.attachView(progressView);
        progressView.setProgressIndex(progress);
        // A click listener is attached only when some node became clickable. It opens
        // LoanInfoActivity for this loan's loanNo with the flag set to true.
        if (clickProgress != -1) {
            progressView.setOnNodeClickListener(clickProgress, new NodeProgressView.OnNodeClickListener() {
                @Override
                public void onNodeClick(int position, String el) {
                    LoanInfoActivity.launch(ctx, loan.loanNo, true);
                }
            });
        }
    }


    /**
     * Gives the progress view each NodeItem's text as the node label and its nodeState (0, 1 or 2)
     * as the node status.
     */
    static class NodeProgressAdapter extends NodeProgressView.BaseListAdapter<NodeItem> {
        @Override
        public String getText(int pos) {
            return data.get(pos).text;
        }

        @Override
        protected int getStatus(int pos) {
            return data.get(pos).nodeState;
        }
    }

    /**
     * Holds one progress node: its label, its resource status code, its index in the arrays, and
     * the state chosen in setupProgress.
     */
    static class NodeItem {
        public int status;
        public int position;
        public String text;
        public int nodeState;

        public NodeItem(String text, int status, int position, int nodeState) {
            this.text = text;
            this.status = status;
            this.position = position;
            this.nodeState = nodeState;
        }
    }


}
