/*
 * Displays the activity_credit_result layout and has no state, input handling or logic beyond
 * inflating it.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalretix.loantoc.truck.R;

/**
 * 审批结果页
 */

public class CreditResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_result);
    }
}
