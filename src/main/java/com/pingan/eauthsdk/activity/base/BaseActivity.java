package com.pingan.eauthsdk.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the SDK's screens: sets the layout from getLayoutId, then runs the screen's set-up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initActivity(savedInstanceState);
    }

    protected abstract int getLayoutId();

    /**
     * Set-up after the layout is in place; by default onInit.
     */
    protected void initActivity(Bundle savedInstanceState) {
        onInit(savedInstanceState);
    }

    protected void onInit(Bundle savedInstanceState) {
    }
}
