/*
 * Confirmation screen after an advance clearance. The title bar's right text button closes only
 * this screen. The back-to-home view, wired to onBackToHomeClick by the companion binding class,
 * opens the main tab screen at index 0.
 */
package com.dalretix.android.module.loan.clear;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.loantoc.truck.R;

public class AdvanceClearSuccessActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_clear_success);
        // Binding must come after setContentView, because it looks up title_bar in the inflated
        // layout.
        ButterKnife.bind(this);

        titleBar.addRightTextButtonWithText("完成").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick
    void onBackToHomeClick() {
        ActivityNavigator.openMainTab(this, 0);
    }
}
