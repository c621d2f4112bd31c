/*
 * Supplies a shared toolbar screen for subclasses. The layout hook returns the common toolbar
 * layout, and initActivity wires the toolbar and inflates the subclass content into its frame
 * before calling initContent. Launching intents can restyle the toolbar through resource-id
 * extras. Both the navigation icon and the back key call the SDK-wide listener's onClose, when one
 * is registered, before the screen closes.
 */
package com.pingan.eauthsdk.activity.base;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pingan.resources.R;
import com.pingan.eauthsdk.PAEAuthSDK;

/**
 *
 *@描述 : 公共Activity
 */
public abstract class BaseToolBarActivity extends BaseActivity {

    private Toolbar mToolbar;
    private FrameLayout contentContainer;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_toolbar;
    }

    protected abstract int getContentLayoutId();

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        initView();
        initContent(savedInstanceState);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        contentContainer = (FrameLayout) findViewById(R.id.viewContent);
        titleView = (TextView) findViewById(R.id.tv_title);
        setupToolBar();
    }

    private void setupToolBar() {
        setSupportActionBar(mToolbar);
        // The built-in action bar title is hidden because the centered titleView shows the title
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Subclass content goes into the viewContent frame here, before initContent runs.
        LayoutInflater.from(this).inflate(getContentLayoutId(), contentContainer);
        int toolbarBackColor = getIntent().getIntExtra("toolbarBackColor", -1);
        // The -1 default and the > 0 test mean only a positive resource id from the caller
        // replaces the layout's own toolbar background.
        if (toolbarBackColor > 0) {
            mToolbar.setBackgroundResource(toolbarBackColor);
        }
        int toolbarBackImgResId = getIntent().getIntExtra("backImgResId", -1);
        // Without a positive drawable id, the navigation icon falls back to the SDK's ic_back.
        if (toolbarBackImgResId > 0) {
            mToolbar.setNavigationIcon(toolbarBackImgResId);
        } else {
            mToolbar.setNavigationIcon(R.drawable.ic_back);
        }

        int titleColor = getIntent().getIntExtra("centerTextColor", -1);
        if (titleColor > 0) {
            // The extra is resolved as a color resource id, not used as a raw color value.
            titleView.setTextColor(ContextCompat.getColor(this, titleColor));
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notifies onClose before finish, matching onBackPressed, so both close paths
                // report the same way.
                if (PAEAuthSDK.getListener() != null) {
                    PAEAuthSDK.getListener().onClose();
                }
                finish();
            }
        });
    }

    protected void setTitle(String title) {
        // Null or empty titles leave the previous text; titleView is only set in initView, so
        // calls must come after initActivity.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item finishes the screen, and it does so without calling onClose; every
        // item is reported as handled by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    protected abstract void initContent(Bundle savedInstanceState);

    @Override
    public void onBackPressed() {
        if (PAEAuthSDK.getListener() != null) {
            PAEAuthSDK.getListener().onClose();
        }
        // The default back handling then finishes the activity after the listener has been told.
        super.onBackPressed();
    }
}
