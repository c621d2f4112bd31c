/*
 * Hosts a page in the base browser activity, reading url and showTitle from the intent, and adds
 * NativeJsBridge as nativeClient along with a ChromeListener. The listener hides the WebView while
 * a page loads. When loading finishes, it shows either the WebView or the empty layout, depending
 * on whether a load error or the not-found title was seen. Links with the microaid scheme are
 * intercepted to close the screen or open the loan application. newIntent and actionStart set the
 * same extras, and back presses clear history first.
 */
package com.dalretix.android.module.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.loan.apply.LoanApplyActivity;
import com.dalretix.baselibs.activity.BaseBrowserActivity;
import com.dalretix.baselibs.util.ViewUtils;
import com.dalretix.loantoc.truck.R;
import com.pingan.browser.ChromeListener;

public class SimpleBrowserActivity extends BaseBrowserActivity {
    private static final String TAG = SimpleBrowserActivity.class.getSimpleName();

    private static final String EXTRA_ENABLE_SHARE = "enableShare";
    private String mUrl;
    private boolean mShowTitle;

    /**
     * Returns an intent with url, showTitle and enableHostCheck=false, for callers that start the
     * activity themselves.
     */
    public static Intent newIntent(Context context, String targetUrl, boolean showTitle) {
        Intent intent = new Intent(context, SimpleBrowserActivity.class);
        intent.putExtra("url", targetUrl);
        intent.putExtra("showTitle", showTitle);
        intent.putExtra("enableHostCheck", false);
        return intent;
    }

    public static void actionStart(Context context, String targetUrl, boolean showTitle) {
        Intent intent = new Intent(context, SimpleBrowserActivity.class);
        intent.putExtra("url", targetUrl);
        intent.putExtra("showTitle", showTitle);
        intent.putExtra("enableHostCheck", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the extras before super.onCreate runs; showTitle is read again afterwards.
        mUrl = getIntent().getStringExtra("url");
        mShowTitle = getIntent().getBooleanExtra("showTitle", false);
        ViewUtils.setupContentView(findViewById(android.R.id.content));
        super.onCreate(savedInstanceState);
        try {
            mShowTitle = getIntent().getBooleanExtra("showTitle", false);
            getIntent().getStringExtra(EXTRA_ENABLE_SHARE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置左边图标事件
        setLeftImg(R.mipmap.top_btn_back).setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button goes through onBackPressed, so history is cleared the same way
                // as for the system back key.
                onBackPressed();
            }
        });
        loadTargetUrl(mUrl);
        showTitle(mShowTitle);
        NativeJsBridge jsBridge = new NativeJsBridge(this);
        // Page script reaches NativeJsBridge under the name nativeClient.
        getBrowser().addJavascriptInterface(jsBridge, "nativeClient");
        setCallback(new ChromeListener() {
            // Set when a load fails or the not-found title arrives, reset at each page start, and
            // read when the page finishes.
            private boolean loadError = false;
            String mTitle = null;

            @Override
            public boolean onPageStarted() {
                if (getBrowser() != null) {
                    // The WebView stays hidden while loading, so partial content is not seen.
                    getBrowser().setVisibility(View.INVISIBLE);
                    loadError = false;
                }
                return false;
            }

            @Override
            public boolean onPageFinished() {
                if (getBrowser() != null) {
                    // A failed load keeps the WebView hidden and shows the empty layout instead.
                    if (loadError) {
                        getBrowser().setVisibility(View.INVISIBLE);
                        getEmptyLayout().setVisibility(View.VISIBLE);
                    } else {
                        getBrowser().setVisibility(View.VISIBLE);
                        getEmptyLayout().setVisibility(View.GONE);
                    }
                }
                return true;
            }

            @Override
            public boolean onProgressChanged(int newProgress) {
                return super.onProgressChanged(newProgress);
            }

            @Override
            public boolean onReceivedTitle(final String title) {
                if ("找不到网页".equals(title)) {
                    loadError = true;
                }
                setTitle(title);
                // When mTitle is set, it overrides the page title once and is then cleared.
                if (mTitle != null) {
                    setTitle(mTitle);
                    mTitle = null;
                }
                return super.onReceivedTitle(title);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("microaid")) {
                    if (url.startsWith("microaid://back")) {
                        finish();
                    } else if (url.startsWith("microaid://buycar")) {
                        finish();
                        ActivityNavigator.startActivityClass(SimpleBrowserActivity.this, LoanApplyActivity.class);
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onReceivedError(WebView view, WebResourceRequest request, int errorCode) {
                // Any nonzero error code marks the load as failed for onPageFinished.
                if (errorCode != 0) {
                    loadError = true;
                }
                return true;
            }
        });
    }


    @Override
    public void onBackPressed() {
        // History is dropped first, so the WebView reports no page to go back to while the back
        // press is handled.
        getBrowser().clearHistory();
        super.onBackPressed();
    }

}
