/*
 * Confirms a finished repayment: on creation it sends the local ACTION_REFRESH broadcast once,
 * then offers two exits, a title-bar button that only closes this screen and a link that opens the
 * main screen's first tab.
 */
package com.dalretix.android.module.loan.repay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.loantoc.truck.R;

/**
 * Shown after a repayment went through. It tells the open repayment pages to reload their plan
 * (LoanPaybackDetailFragment listens for the refresh broadcast).
 */
public class RepaySuccessActivity extends BaseActivity {

    /**
     * Action string of the local refresh broadcast; SleepLoanSelectMonthActivity sends the same
     * action, so its receivers reload after either flow.
     */
    public static final String ACTION_REFRESH = "com.dalretix.android.loan.ACTION_REFRESH";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_success);
        // LocalBroadcastManager delivers within this process only, to receivers registered for
        // ACTION_REFRESH.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_REFRESH));

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.addRightTextButtonWithText("完成").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_back_to_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab index 0 selects the first main tab.
                ActivityNavigator.openMainTab(RepaySuccessActivity.this, 0);
            }
        });
    }
}
