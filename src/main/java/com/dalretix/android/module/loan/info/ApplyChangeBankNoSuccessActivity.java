/*
 * Shows a confirmation screen after a request to change the bank card number succeeds, with two
 * ways to leave it. The Complete button on the right of the title bar closes the screen, and the
 * go-back-home text opens the main page through ActivityNavigator. The system back key does
 * nothing here, so those two controls are the only exits. ButterKnife binds the views in onCreate
 * and also routes taps on the home link to onViewClicked.
 */
package com.dalretix.android.module.loan.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.loantoc.truck.R;

/**
 * <p>描述：申请修改银行卡号成功<br>
 */
public class ApplyChangeBankNoSuccessActivity extends BaseLoadingActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_go_back_home)
    TextView tvGoBackHome;

    /**
     * Starts the screen with no extras, because it only shows fixed content.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity, ApplyChangeBankNoSuccessActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_change_bank_no_success);
        ButterKnife.bind(this);
        // The button is added after ButterKnife.bind, so titleBar is already set here. Tapping it
        // only finishes this activity and returns to whatever started it.
        titleBar.addRightTextButton(R.string.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Because super is not called, the default finish never runs.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this page
    }

    @OnClick(R.id.tv_go_back_home)
    public void onViewClicked(View view) {
        // There is only one case, so any other id routed here does nothing.
        switch (view.getId()) {
            case R.id.tv_go_back_home:
                ActivityNavigator.openMainPage(this);
                break;
        }
    }
}
