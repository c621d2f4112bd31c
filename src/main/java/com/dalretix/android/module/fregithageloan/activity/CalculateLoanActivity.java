/*
 * Entry screen for the loan calculator; its only behaviour is a click handler that opens
 * CalculageLoanResultActivity.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.loantoc.truck.R;

public class CalculateLoanActivity extends BaseLoadingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_load);
        // Binding must come after setContentView so that the click target is found in the inflated
        // layout.
        ButterKnife.bind(this);
    }


    @OnClick(R.id.tv_freight_calculate_loan)
    public void onViewClicked() {
        ActivityNavigator.startActivityClass(CalculateLoanActivity.this, CalculageLoanResultActivity.class);
    }
}
