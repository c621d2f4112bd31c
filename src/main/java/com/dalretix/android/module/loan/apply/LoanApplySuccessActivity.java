/*
 * Confirmation screen shown after a successful application: the title bar's right button closes
 * it, and the entry-card row opens IdCardFillActivity and then closes this screen.
 */
package com.dalretix.android.module.loan.apply;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.loantoc.truck.R;

public class LoanApplySuccessActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loan_apply_success);
        ButterKnife.bind(this);

        mTitleBar.addRightTextButton(R.string.completed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Finishing after starting the next screen removes this confirmation from the back stack.
     */
    @OnClick
    void onEntryCardClick() {
        openActivity(IdCardFillActivity.class);
        finish();
    }
}
