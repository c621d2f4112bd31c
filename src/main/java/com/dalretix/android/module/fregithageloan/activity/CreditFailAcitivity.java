/*
 * Credit-failure screen whose only action is a click on the customer-service number view, which
 * passes a fixed number to ActivityNavigator.dialPhone.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.loantoc.truck.R;

public class CreditFailAcitivity extends FreightBaseAcitivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creidit_fail_acitivity);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_customer_service_number)
    public void onViewClicked() {
        ActivityNavigator.dialPhone(CreditFailAcitivity.this, "01055501234");
    }
}
