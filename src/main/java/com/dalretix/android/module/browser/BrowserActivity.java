/*
 * Shows a web page in a WebView and lets that page start a WeChat share through a JavaScript
 * bridge. onCreate binds the views and reads the signed-in user. It then calls initView to install
 * the WebView settings, the bridge and the WebView and Chrome clients, and only after that loads
 * the URL passed under VALUE_KEY. The title bar's back button and the hardware back key both step
 * back through WebView history before leaving. A rules button in the title bar loads a fixed rules
 * page, and the WebViewClient blanks or restores that button depending on the URL being opened.
 * shareImage builds a QR invite image, offers it to QQ or WeChat, and then signals mHandler to
 * hide the loading view.
 */
package com.dalretix.android.module.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.common.QrCodeUtil;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.fregithageloan.utils.ImageFileUtils;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.loantoc.truck.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrowserActivity extends BaseLoadingActivity {
    @BindView(R.id.fre_web_view)
    WebView webView;

    @BindView(R.id.fre_title_bar)
    TitleBar titleBar;

    private ShareImageThread qrThread;

    /**
     * Static handle to the most recently created instance, set in onCreate; onDestroy clears it
     * only if it still refers to the instance being destroyed.
     */
    public static Activity mActivity;

    /**
     * Signed-in user, read once in onCreate; both share paths take the real name and phone number
     * from it.
     */
    private UserInfo userInfo = null;

    /**
     * Intent extra key whose value is the URL loaded when the activity is created.
     */
    public static final String VALUE_KEY = "URL";

    @Override
    @RequiresApi(api = 16)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fre_browser_activity_layout);
        ButterKnife.bind(this);
        mActivity = this;
        userInfo = SessionManager.getInstance().getUserInfo();
        // Settings, the JS bridge and both clients must be in place before loadUrl, or the first
        // page would load without them.
        initView();
        String urlStr = getIntent().getStringExtra(VALUE_KEY);
        webView.loadUrl(urlStr);
    }

    @RequiresApi(api = 16)
    public void initView() {
        // The rules button loads the fixed rules page; the WebViewClient later blanks or re-adds
        // this button as navigation moves between pages.
        titleBar.addRightTextButtonWithText("规则").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.loadUrl("https://portal.example/main/webapp/assets/html/share/html/detail.html");
            }
        });
        titleBar.addLeftImageButton(R.mipmap.top_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back one page in WebView history, and closes the screen only when no
                // earlier page is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        initWebView();
    }

    @SuppressLint("JavascriptInterface")
    @RequiresApi(api = 16)
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);

        webSettings.setJavaScriptEnabled(true);
        // 启用地理定位
        webSettings.setGeolocationEnabled(true);

        // Pages are always fetched from the network, while the DOM storage, database and app cache
        // settings below stay on for pages that keep data locally.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        /**
         * 开启本地DOM存储,有些页面不支持存储的
         */
        webSettings.setDomStorageEnabled(true);

        /**
         * 开启本地数据库，同DomStorage开启的缓存配合使用
         */
        webSettings.setDatabaseEnabled(true);

        /**
         * 开启应用缓存
         */
        webSettings.setAppCacheEnabled(true);

        webSettings.setAllowContentAccess(true);

        // File URLs may be opened, but script running in them can't read other file URLs or
        // content from other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 供页面调起分享
        webView.addJavascriptInterface(new ShareJsInterface(), "runInvite");

        // Sets the default zoom from the screen density; see adaptZoomToDensity.
        adaptZoomToDensity(webSettings);

        webView.requestFocus();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Maps low, medium and high density to CLOSE, MEDIUM and FAR zoom. Any other density, for
     * example 320 dpi, matches no branch and keeps the WebView's default zoom.
     */
    private void adaptZoomToDensity(WebSettings webSettings) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        } else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back in WebView history and is consumed. When there is no history, the
        // key passes to the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_DOWN) && (webView.canGoBack())) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Object exposed to page script under the name runInvite; showShareDialog is the only method
     * it declares.
     */
    final class ShareJsInterface {
        @JavascriptInterface
        @RequiresApi(api = 21)
        public void showShareDialog(String url) {
            // The display name falls back to the phone number when the real name is empty or
            // equals the anonymous placeholder.
            String userName = userInfo.userRealName;
            if (TextUtils.isEmpty(userName) || "匿名".equals(userName)) {
                userName = userInfo.telphone;
            }
            UMImage thumb = new UMImage(BrowserActivity.this, com.baidu.ocr.ui.R.mipmap.ic_launcher);
            // The shared link is the URL from the page with '=' and the user's phone number
            // appended, so a URL ending in 'inviter' becomes 'inviter=PHONE'.
            final UMWeb web = new UMWeb(url + "=" + userInfo.telphone);
            web.setTitle("车主的福利来了");   //标题
            web.setThumb(thumb);  //缩略图
            web.setDescription("示例公司为其优质车主推出“运费贷“产品，最高可借30万现金");//描述
            // The bridge calls in on a background thread; the share panel opens on the main one.
            runOnUiThread(new Runnable() { @Override public void run() {
                // Opens the Umeng share panel limited to WeChat and reports results through
                // umShareListener.
                new ShareAction(BrowserActivity.this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).open();
            }});
        }
    }

    // 自定义的弹窗
    private WebChromeClient chromeClient = new WebChromeClient() {
        // Replaces the page's alert with a native dialog. The dialog can't be cancelled, so the
        // page stays paused until OK confirms the JsResult; returning true tells the WebView that
        // the alert was handled.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final
        JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(BrowserActivity.this);
            b.setTitle("提示");
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setCancelable(false);
            b.create().show();
            return true;
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        @RequiresApi(api = 21)
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Navigating to the rules page blanks the right button and returns true, so the
            // WebView does not load that link itself. Any other URL restores the rules button and
            // returns false, so the WebView loads it.
            if (url.contains("detail.html")) {
                titleBar.addRightTextButtonWithText("");
                return true;
            } else {
                titleBar.addRightTextButtonWithText("规则").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BrowserActivity.this.webView.loadUrl("https://portal.example/main/webapp/assets/html/share/html/detail.html");
                    }
                });
                return false;
            }
        }

        @Override
        @RequiresApi(api = 21)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    };


    /**
     * Receives share start, result, error and cancel events, and does nothing with any of them.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Runs shareImage off the main thread with the URL given at construction.
     */
    private class ShareImageThread extends Thread {

        private String url;

        public ShareImageThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            shareImage(url);
        }
    }

    /**
     * 分享图片至微信，QQ
     */
    private void shareImage(String url) {
        // Encodes the URL with '=' and the phone number appended into a QR code, draws the display
        // name onto it and saves it as a PNG before sharing.
        try {
            //生成二维码图
            Bitmap qrBitmap = QrCodeUtil.createQrCode(url + "=" + userInfo.telphone);
            String name = userInfo.userRealName;
            if (TextUtils.isEmpty(name) || "匿名".equals(name)) {
                name = userInfo.telphone;
            }
            //添加文字
            qrBitmap = QrCodeUtil.drawInviteText(qrBitmap, name);
            //保存至本地
            File file = ImageFileUtils.saveQrPng(qrBitmap);
            // FileProvider URI with the package name plus '.provider' as authority, so the
            // receiving app reads the saved image through a content URI instead of a file path.
            Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            //以下为分享代码
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            PackageManager pm = getPackageManager();
            // Lists every activity that accepts an image send, then keeps only those whose label
            // is QQ, 微信 or WeChat, each wrapped as an explicit labeled intent.
            List<ResolveInfo> resinfo = pm.queryIntentActivities(intent, 0);
            List<LabeledIntent> intentList = new ArrayList<>();
            for (int i = 0; i < resinfo.size(); i++) {
                ResolveInfo ri = resinfo.get(i);
                String packageName = ri.activityInfo.packageName;
                String appName = ri.activityInfo.loadLabel(pm).toString();
                Log.e("appName", appName + "--" + ri.activityInfo.icon);
                String icon = ri.activityInfo.icon + "";
                if ("QQ".equals(appName) || "微信".equals(appName) || "WeChat".equals(appName)) {
                    Intent intent2 = new Intent();
                    intent2.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent2.setAction(Intent.ACTION_SEND);
                    intent2.setType("image/*");
                    intent2.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intentList.add(new LabeledIntent(intent2, packageName, ri.loadLabel(pm), ri.icon));
                }
            }
            // After reversing, the first entry becomes the chooser's main intent and the rest are
            // added as initial intents. With no match, remove(0) throws and the catch below still
            // dismisses the loading view.
            Collections.reverse(intentList);
            Intent chooser = Intent.createChooser(intentList.remove(0), "请选择您要分享的方式");
            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            startActivity(chooser);
            // Message 0 tells mHandler to dismiss the loading view on its own thread; the catch
            // sends the same message.
            mHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(0);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissLoading();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle only if no newer instance has replaced it.
        if (mActivity == this) {
            mActivity = null;
        }
        if (webView != null) {
            // Blanks the page and clears history, detaches the WebView from its parent and then
            // destroys it; the field is nulled afterwards so later null checks see that it is
            // gone.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
