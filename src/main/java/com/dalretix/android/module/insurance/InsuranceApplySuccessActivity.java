/*
 * Shows the apply-success screen and reports how the user leaves it through a SettlementOptions
 * event on the default EventBus. The title bar's complete button posts true and the back view
 * posts false, each before finishing. InsuranceApplyListActivity reloads its list on the first and
 * closes itself on the second.
 */
package com.dalretix.android.module.insurance;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.loantoc.truck.R;

import org.greenrobot.eventbus.EventBus;

public class InsuranceApplySuccessActivity extends BaseActivity {

	@BindView(R.id.title_bar)
	TitleBar mTitleBar;
	private Button rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_apply_success);
		ButterKnife.bind(this);

		rightButton = mTitleBar.addRightTextButtonWithText("");
		rightButton.setText(R.string.complete);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new SettlementOptions(true));
				finish();
			}
		});

	}

	@OnClick(R.id.tv_back)
	void onBackClick() {
		EventBus.getDefault().post(new SettlementOptions(false));
		finish();
	}
}
