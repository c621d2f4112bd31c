/*
 * Hosts the loan application form. start passes the chosen VehicleFamily as a serializable extra,
 * and onCreate reads it back, places a LoanApplyFragment built from it into the container and
 * records an analytics event.
 */
package com.dalretix.android.module.loan.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.modellib.data.model.VehicleFamily;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.loantoc.truck.R;

public class LoanApplyActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    public static void start(Activity activity, VehicleFamily item) {
        Intent intent = new Intent(activity, LoanApplyActivity.class);
        // The "SELECT_ITEM" key must match the one read in onCreate.
        intent.putExtra("SELECT_ITEM", item);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_loan_apply);
        ButterKnife.bind(this);
        titleBar.setTitle("申请贷款");

        // This is null when the activity is started without the extra, and is then passed to the
        // fragment as it is.
        VehicleFamily item = (VehicleFamily) getIntent().getSerializableExtra("SELECT_ITEM");

        LoanApplyFragment fragment = LoanApplyFragment.newInstance(false, item);

        // replace, not add, leaves only this fragment in fl_container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commit();

        AnalyticsManager.onEvent("010101");
    }
}
