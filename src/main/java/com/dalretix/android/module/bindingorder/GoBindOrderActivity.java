/*
 * Offers a choice between going to BindingOrderActivity and skipping it. It records an analytics
 * event when the screen opens and another event for each choice. Both choices close this screen,
 * so leaving the binding screen does not return here. The stored FREIGHT value switches the title
 * and button text.
 */
package com.dalretix.android.module.bindingorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.loantoc.truck.R;

/**
 * Description:去绑定订单界面
 */

public class GoBindOrderActivity extends BaseLoadingActivity {

    @BindView(R.id.go_binding)
    Button go;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_bind_order);

        ButterKnife.bind(this);

        if ("FREIGHT".equals(SharedPrefsHelper.getInstance().getDefault(this, "LOAN_SUCCESS_LIST_JSON", ""))) {
            titleBar.setTitle("身份认证");
            go.setText("去认证");
        }

        // Logged on every onCreate, so a recreated screen logs it again.
        AnalyticsManager.onEvent("020301");

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivityClass(GoBindOrderActivity.this, BindingOrderActivity.class);
                AnalyticsManager.onEvent("020303");
                finish();
            }
        });

        Button skip = titleBar.addRightTextButtonWithText("跳过");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.onEvent("020302");
                finish();
            }
        });

    }
}
