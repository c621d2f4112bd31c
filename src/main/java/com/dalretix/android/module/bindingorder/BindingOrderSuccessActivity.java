/*
 * Confirms a successful binding and sends the user on. The title bar's completed button clears the
 * value stored under LOAN_SUCCESS_LIST_JSON and opens LightBankBrowserActivity with the ID card
 * number saved by BindingOrderActivity. The back-to-loan view does the same only when LoanHelper
 * reports FREIGHT; otherwise it opens the main screen on a chosen tab. In every case this screen
 * then closes.
 */
package com.dalretix.android.module.bindingorder;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.activity.lightbank.LightBankBrowserActivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.loantoc.truck.R;

/**
 * Description:订单绑定成功界面
 */

public class BindingOrderSuccessActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * Not bound by ButterKnife; onCreate creates it as the title bar's right button.
     */
    private Button completeButton;
    @BindView(R.id.tv_credit_success)
    TextView tvCreditSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_order_success);
        ButterKnife.bind(this);
        // The same stored value checked by the earlier screens switches the title and the success
        // text.
        if ("FREIGHT".equals(SharedPrefsHelper.getInstance().getDefault(this, "LOAN_SUCCESS_LIST_JSON", ""))) {
            mTitleBar.setTitle("身份认证");
            tvCreditSuccess.setText("认证成功");
        }

        completeButton = mTitleBar.addRightTextButtonWithText("");
        completeButton.setText(R.string.completed);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the value to an empty string makes screens that compare it with
                // FREIGHT fall back to their default text.
                SharedPrefsHelper.getInstance().putDefault(BindingOrderSuccessActivity.this, "LOAN_SUCCESS_LIST_JSON", "");
                // Relies on SessionManager still holding the user info saved before this screen
                // was opened.
                UserInfo userInfo = SessionManager.getInstance().getUserInfo();
                LightBankBrowserActivity.start(BindingOrderSuccessActivity.this, userInfo.idCardNumber);
                finish();
            }
        });
    }

    @OnClick(R.id.tv_back_to_loan)
    void onBackToLoanClick() {
        if ("FREIGHT".equals(LoanHelper.getLoanSuccessListText(this))) {
            SharedPrefsHelper.getInstance().putDefault(this, "LOAN_SUCCESS_LIST_JSON", "");
            UserInfo userInfo = SessionManager.getInstance().getUserInfo();
            LightBankBrowserActivity.start(this, userInfo.idCardNumber);
        } else {
            ActivityNavigator.openMainWithTab(this, 1, 2);
        }
        finish();
    }
}
