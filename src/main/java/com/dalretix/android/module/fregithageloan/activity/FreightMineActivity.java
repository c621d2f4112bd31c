/*
 * The user's "mine" screen. It shows the session user's real name and links to the borrow and
 * repayment mark tabs, a FAQ web page, customer service and the credit limit page. The borrow,
 * repayment and limit entries check the session login and open LoginActivity when it fails; FAQ
 * and customer service open without a check. The floating service window is hidden when this
 * screen is created and shown again when it is destroyed.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.browser.SimpleBrowserActivity;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.view.FloatServiceWindow;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.android.widget.IconTextLayout;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

/**
 * 货源踩我的
 */
public class FreightMineActivity extends FreightBaseAcitivity
{
    @BindView(R.id.loan_title)
    TitleBar            loanTitle;
    @BindView(R.id.tv_freight_user_name)
    TextView            tvFreightUserName;
    @BindView(R.id.tv_freight_customer_service)
    IconTextLayout      tvFreightCustomerService;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_mine);
        ButterKnife.bind(this);
        // This hide is paired with the show in onDestroy, so the floating window is absent for
        // this screen's lifetime.
        FloatServiceWindow.getInstance(FreightMineActivity.this).hide();
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        // When there is no session user info, the name is left empty instead of throwing.
        tvFreightUserName.setText(userInfo == null ? "" : userInfo.userRealName);

        tvFreightCustomerService.setRightTextColor(getResources().getColor(R.color.blue_3daeff));
    }

    @OnClick({ R.id.rl_freight_borrow_mark, R.id.rl_freight_repayment_mark, R.id.tv_freight_common_q, R.id.tv_freight_customer_service,
        R.id.tv_freight_limit_mine })
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_freight_borrow_mark:
                // Index 0 makes FreightMarkActivity open on the borrow tab.
                if (SessionManager.getInstance().isLoggedIn())
                    ActivityNavigator.startActivityAnimated(this, FreightMarkActivity.createIntent(this, 0));
                else ActivityNavigator.startActivityAnimatedClass(this, LoginActivity.class);
                break;
            case R.id.rl_freight_repayment_mark:
                // Index 1 makes FreightMarkActivity open on the repayment tab.
                if (SessionManager.getInstance().isLoggedIn())
                    ActivityNavigator.startActivityAnimated(this, FreightMarkActivity.createIntent(this, 1));
                else ActivityNavigator.startActivityAnimatedClass(this, LoginActivity.class);
                break;
            case R.id.tv_freight_common_q:
                // The FAQ page opens in the in-app browser and needs no login.
                startActivity(SimpleBrowserActivity.newIntent(this, "https://faq.example/info/questions/index.html", true));
                break;
            case R.id.tv_freight_customer_service:
                //联系客服
                ActivityNavigator.startActivityAnimatedClass(this, FreightCustSerActivity.class);
                break;
            case R.id.tv_freight_limit_mine:
                if (SessionManager.getInstance().isLoggedIn()) ActivityNavigator.startActivityAnimatedClass(this, FreightMineLimitActivity.class);
                else ActivityNavigator.startActivityAnimatedClass(this, LoginActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The window is shown again here, after super.onDestroy, which undoes the hide done in
        // onCreate.
        FloatServiceWindow.getInstance(FreightMineActivity.this).show();
    }
}
