/*
 * Lists loans in a RecyclerView and opens a detail screen when a row is tapped. Loans arrive
 * through onLoansLoaded, which wraps each one in a PaybackItem whose item type picks the kind of
 * row. The click listener uses that same type to choose the target screen. The IS_TAB argument set
 * by newInstance is read into tabMode when the view is created.
 */
package com.dalretix.android.module.loan;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.module.loan.info.LoanInfoActivity;
import com.dalretix.android.module.loan.repay.LoanPaybackDetailActivity;
import com.dalretix.android.module.loan.repay.PaybackItem;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.baselibs.fragment.BaseFragment;
import com.dalretix.loantoc.truck.R;

import java.util.ArrayList;
import java.util.List;

public class LoanListFragment extends BaseFragment implements LoansCallback {

    @BindView(R.id.listView)
    RecyclerView listView;

    /**
     * Created with null data and filled only by onLoansLoaded.
     */
    LoanListAdapter adapter = new LoanListAdapter(null);
    /**
     * Stays true when the fragment has no arguments.
     */
    private boolean tabMode = true;

    public static LoanListFragment newInstance(boolean isTab) {
        Bundle args = new Bundle();
        args.putBoolean("IS_TAB", isTab);
        LoanListFragment fragment = new LoanListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loan_list, container, false);
        ButterKnife.bind(this, view);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Rows hold the PaybackItems built in onLoansLoaded, so the cast matches the
                // adapter's data.
                PaybackItem item = (PaybackItem) adapter1.getData().get(position);
                switch (adapter1.getItemViewType(position)) {
                    // Type 1 rows (loan status 2 or lower) open loan info; the flag passed is true
                    // only for status 0 with ensureFlag "1".
                    case 1:
                        if (item.loan != null) {
                            AnalyticsManager.onEvent("0203");
                            if (item.loan.loanStatus == 0 && "1".equals(item.loan.ensureFlag)) {
                                LoanInfoActivity.launch(LoanListFragment.this.getActivity(), item.loan.loanNo, true);
                            } else {
                               LoanInfoActivity.launch(LoanListFragment.this.getActivity(), item.loan.loanNo, false);
                            }
                        }
                        break;
                    // Type 2 rows (status above 2) open the payback detail with a position label;
                    // for example, the first of five rows gets "1/5".
                    case 2:
                            LoanPaybackDetailActivity.start(mContext, item.loan, (position + 1) + "/" + (adapter1.getData().size()));
                            AnalyticsManager.onEvent("0204");
                        break;
                }
            }
        });
        Bundle args = getArguments();
        if (args != null) {
            tabMode = args.getBoolean("IS_TAB");
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLoansLoaded(List<Loan> loans) {
        List<PaybackItem> data = new ArrayList<>();
        for (Loan loan : loans) {
            PaybackItem item = new PaybackItem();
            item.loan = loan;
            if (loan.loanStatus > 2) {
                item.itemType = 2;
            } else {
                item.itemType = 1;
            }
            data.add(item);
        }

        adapter.setNewData(data);
    }
}
