/*
 * Shows the session's phone number in masked form and opens the change-phone screen when that row
 * is tapped. When that screen returns RESULT_OK under request code 1, initView reads the session
 * again and redisplays the number.
 */
package com.dalretix.android.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.module.welcome.changephone.ChangePhoneNumberActivity;
import com.dalretix.android.widget.TextInfoLayout;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.loantoc.truck.R;

public class PersonalInfoActivity extends BaseActivity {
    @BindView(R.id.phone_info_layout) TextInfoLayout phoneInfoLayout;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String phone = SessionManager.getInstance().getUserInfo().telphone;
        // Keeps the first three characters and characters 8 to 11, so "12345678901" becomes
        // "123****8901"; phone must be non-null and at least 11 characters long, or substring
        // throws.
        String showPhoneNumber = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        phoneInfoLayout.setInfoText(showPhoneNumber);
    }

    @OnClick(R.id.phone_info_layout) void onInfoItemClick(View view) {
        switch (view.getId()) {
            case R.id.phone_info_layout:
                // Request code 1 has to match the check in onActivityResult.
                startActivityForResult(ChangePhoneNumberActivity.newIntent(this), 1);
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes leave the displayed number unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            initView();
        }
    }
}
