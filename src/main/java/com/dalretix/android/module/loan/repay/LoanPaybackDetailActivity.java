/*
 * Hosts the loan detail screen: it reads a Loan and an optional page indicator from its intent and
 * places a LoanPaybackDetailFragment built from them in fl_container.
 */
package com.dalretix.android.module.loan.repay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.loantoc.truck.R;

/**
 * 功能描述：贷款详情
 */
public class LoanPaybackDetailActivity extends BaseLoadingActivity {

    /**
     * Sends no page indicator, so onCreate reads null for it and passes that to the fragment.
     */
    public static void start(Context context, Loan loan) {
        Intent intent = new Intent(context, LoanPaybackDetailActivity.class);
        intent.putExtra("args_loan", loan);
        context.startActivity(intent);
    }

    /**
     * Same as above, but also passes pageType through to the fragment as its page indicator.
     */
    public static void start(Context context, Loan loan, String pageType) {
        Intent intent = new Intent(context, LoanPaybackDetailActivity.class);
        intent.putExtra("args_loan", loan);
        intent.putExtra("args_page_indicator", pageType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_loan_payback);
        // Loan must be Serializable to come back from the extra; a missing extra yields null here.
        Loan loan = (Loan) getIntent().getSerializableExtra("args_loan");
        String pageIndicator = getIntent().getStringExtra("args_page_indicator");
        // Each onCreate replaces the fragment in the container, with false as its first argument.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, LoanPaybackDetailFragment.newInstance(false, loan, pageIndicator)).commit();
    }
}
