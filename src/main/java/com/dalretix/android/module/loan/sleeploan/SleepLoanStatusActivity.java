/*
 * Shows one sleep-loan application passed in as a Serializable extra: its apply date, its terms
 * through the sleep_loan_periods_format string, and a status label that statusText maps from the
 * numeric code.
 */
package com.dalretix.android.module.loan.sleeploan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.dalretix.android.modellib.data.model.GetSleepLoanResp;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.loantoc.truck.R;

/**
 * Read-only state of a sleep-loan application: when it was made, for which terms, and its status.
 */
public class SleepLoanStatusActivity extends BaseLoadingActivity {

    /**
     * The extra key must match the one read in onCreate.
     */
    public static void start(BaseLoadingActivity activity, GetSleepLoanResp.SleepLoanInfo info) {
        Intent intent = new Intent(activity, SleepLoanStatusActivity.class);
        intent.putExtra("sleepLoanInfo", info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_loan_status);
        // onCreate reads the fields with no null check, so this screen has to be opened through
        // start with a non-null info.
        GetSleepLoanResp.SleepLoanInfo info = (GetSleepLoanResp.SleepLoanInfo) getIntent().getSerializableExtra("sleepLoanInfo");
        ((TextView) findViewById(R.id.tv_apply_date)).setText(info.applyDate);
        ((TextView) findViewById(R.id.tv_periods)).setText(getString(R.string.sleep_loan_periods_format, info.periods));
        ((TextView) findViewById(R.id.tv_apply_status)).setText(statusText(info.applyStatus));
    }

    /** 1 waiting for the fee to be paid, 2 in effect, 4 lapsed. */
    static String statusText(int status) {
        // Codes not listed, such as 3, give an empty label rather than an error.
        switch (status) {
            case 1:
                return "待支付";
            case 2:
                return "已生效";
            case 4:
                return "已失效";
            default:
                return "";
        }
    }
}
