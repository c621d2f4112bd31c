/*
 * Shows a detector error screen: once the toolbar base class has inflated activity_error,
 * initContent reads the text from the launching intent's "DetectorErrorMsg" extra and puts it in
 * the message view under the resource title.
 */
package com.pingan.eauthsdk.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pingan.resources.R;
import com.pingan.eauthsdk.activity.base.BaseToolBarActivity;

/**
 *
 *@描述 : 错误信息界面
 */
public class ErrorActivity extends BaseToolBarActivity {

    private String errorMessage;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_error;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        loadErrorMessage();
        initView();
    }

    private void loadErrorMessage() {
        // getStringExtra returns null when the extra is missing, and that null is what initView
        // hands to the text view.
        errorMessage = getIntent().getStringExtra("DetectorErrorMsg");
    }

    private void initView() {
        setTitle(getString(R.string.detectorError));
        TextView errorView = (TextView) findViewById(R.id.tv_error_message);
        errorView.setText(errorMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
