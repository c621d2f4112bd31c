/*
 * Hosts a WebView that walks the user through a chain of partner loan pages, choosing each step
 * from the stored speedId. routeByStatus picks a loader, and each loader builds a request from the
 * session UserInfo and LoanHelper values, calls LoanService and loads the returned URL. The flow
 * moves on in two ways. The WebViewClient catches navigations to known return URLs, and the script
 * injected in onPageFinished passes each page's HTML to JavascriptBridge.showSource, which looks
 * for success texts. When a page asks for a file, the activity records a video with the camera and
 * hands its Uri back through whichever chooser callback is pending.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.entity.ApplicantInfo;
import com.dalretix.android.module.fregithageloan.entity.BankAccountRequest;
import com.dalretix.android.module.fregithageloan.entity.CustomerRequest;
import com.dalretix.android.module.fregithageloan.entity.IdentityRequest;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.ContpaperResp;
import com.dalretix.android.module.fregithageloan.resp.SignUrlResp;
import com.dalretix.android.module.fregithageloan.resp.WebUrlDataResp;
import com.dalretix.android.module.fregithageloan.resp.WebUrlResp;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.android.module.fregithageloan.view.TitleBar;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

import java.io.File;
import java.io.IOException;

public class FreightBrowserActivity extends FreightBaseAcitivity {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.freight_title_bar)
    TitleBar titleBar;

    /**
     * Request code for the video capture; onActivityResult only handles results that carry this
     * value.
     */
    private final int requestCode = 1000;
    /**
     * Single-Uri chooser callback from the openFileChooser overloads; deliverFileResult uses it
     * only when fileCallbacks is null.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> fileCallbacks;
    /**
     * Directory under external storage where recorded videos are written; it must end with a slash
     * because file names are appended directly.
     */
    private final String path = Environment.getExternalStorageDirectory() + "/image/";

    /**
     * Set by createVideoFile, and the file it names is deleted once identity verification
     * succeeds.
     */
    private String videoPath = "";
    /**
     * Kept so onActivityResult can fall back to it when the camera result Intent carries no Uri.
     */
    private Uri videoUri;
    /**
     * Read once in onCreate; every loader dereferences it, so a logged-in session is a
     * precondition.
     */
    private UserInfo userInfo = null;
    /**
     * Static handle to the current instance so other screens can finish it; onDestroy clears it
     * only if it still points at this instance.
     */
    public static Activity mActivity;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_freight);
        // Binding must come before initView, because initWebView configures webView.
        ButterKnife.bind(this);

        mActivity = this;
        userInfo = SessionManager.getInstance().getUserInfo();
        initView();
        routeByStatus();

        titleBar.addLeftButton(R.mipmap.top_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title-bar back button steps back through web history only for speedId
                // 30020003 or 30020010; for any other value it closes the screen at once.
                String speedId = LoanHelper.getSpeedId(FreightBrowserActivity.this);
                if (!"30020003".equals(speedId) && !"30020010".equals(speedId)) {
                    finish();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * initView
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initView() {
        initWebView();
        finishSupplementActivity();
    }

    /**
     * 完成资料补登
     */
    private void finishSupplementActivity() {
        if (FreightInfoSuppleActivity.mActivity != null) {
            FreightInfoSuppleActivity.mActivity.finish();
        }
    }

    /**
     * 根据状态路由
     */
    public void routeByStatus() {
        // Each known speedId maps to one loader; an unmatched or null value loads nothing, which
        // leaves the WebView blank.
        String speedId = LoanHelper.getSpeedId(this);
        if ("30019003".equals(speedId)) {
            loadFlsPage();
        } else if ("30019004".equals(speedId)) {
            loadAmpPage();
        } else if ("30020003".equals(speedId)) {
            loadCreditPage();
        } else if ("30019005".equals(speedId)) {
            loadClsPage();
        } else if ("30020009".equals(speedId)) {
            loadAmpCashPage();
        } else if ("30020010".equals(speedId)) {
            loadClsCashPage();
        }
    }

    /**
     * 加载信用流程页
     */
    private void loadCreditPage() {
        IdentityRequest request = new IdentityRequest();
        request.id = LoanHelper.getCashId(this);
        request.idNumber = userInfo.idCardNumber;
        LoanService.signPartnerDrawAgreement(request).subscribe(new BaseObserver<SignUrlResp>(this) {
            @Override
            public void onResult(SignUrlResp signUrlResp) {
                if (signUrlResp != null) {
                    // This resets IS_OVER_BOOK_IN_CASH to false before the signing page opens;
                    // showSource sets it back to true after a contract submission for some
                    // speedIds.
                    SharedPrefsHelper.getInstance().putDefault(FreightBrowserActivity.this, "IS_OVER_BOOK_IN_CASH", false);
                    webView.loadUrl(signUrlResp.signUrl);
                }
            }
        });
    }

    /**
     * 加载FLS页面
     */
    private void loadFlsPage() {
        BankAccountRequest request = new BankAccountRequest();
        request.accountName = userInfo.userRealName;
        request.phoneNumber = userInfo.telphone;
        request.idNumber = userInfo.idCardNumber;
        // The FLS return URL is what onPageStarted watches for, and seeing it moves the flow on to
        // loadAmpPage.
        request.returnUrl = "https://uat-fls.loan.example";
        showLoading();
        LoanService.submitAppointment(request).subscribe(new BaseObserver<WebUrlDataResp>(this) {
            @Override
            public void onResult(WebUrlDataResp webUrlResp) {
                if (webUrlResp != null) {
                    webView.loadUrl(webUrlResp.webUrl);
                }
                // Loading is dismissed whether or not a URL came back; it is also driven by page
                // progress in chromeClient.
                dismissLoading();
            }
        });
    }

    /**
     * 加载CLS页面
     */
    private void loadClsPage() {
        ApplicantInfo applicantInfo = new ApplicantInfo();
        String transId = LoanHelper.getTransformValue(this);
        applicantInfo.id = transId;
        applicantInfo.address = userInfo.idCardAddress;
        // The address comes from the stored ID-card info when there is one and is otherwise an
        // empty string, so the value from userInfo is always replaced.
        if (LoanHelper.getIdCardInfo(FreightBrowserActivity.this) != null) {
            applicantInfo.address = LoanHelper.getIdCardInfo(FreightBrowserActivity.this).idCardAddress;
        } else {
            applicantInfo.address = "";
        }
        applicantInfo.custName = userInfo.userRealName;
        applicantInfo.idNumber = userInfo.idCardNumber;
        applicantInfo.phoneNumber = userInfo.telphone;
        // When the browser reaches the CLS return URL, onPageStarted finishes this screen and
        // opens a waiting screen.
        applicantInfo.returnUrl = "https://uat-cls.loan.example";
        LoanService.requestCreditAuthorization(applicantInfo).subscribe(new BaseObserver<WebUrlResp>(this) {
            @Override
            public void onResult(WebUrlResp webUrlResp) {
                if (webUrlResp != null) {
                    webView.loadUrl(webUrlResp.webUrl);
                }
            }
        });

    }

    /**
     * 加载AMP页面
     */
    private void loadAmpCashPage() {
        CustomerRequest request = new CustomerRequest();
        request.custName = userInfo.userRealName;
        request.idNumber = userInfo.idCardNumber;
        // The cash variant takes its id from getCashId and calls the partner endpoint, while
        // loadAmpPage uses getTransformValue and the plain endpoint.
        request.id = LoanHelper.getCashId(this);
        request.returnUrl = "https://uat-amp.loan.example";
        LoanService.submitPartnerHtApplication(request).subscribe(new BaseObserver<WebUrlDataResp>(this) {
            @Override
            public void onResult(WebUrlDataResp webUrlResp) {
                if (webUrlResp != null) {
                    webView.loadUrl(webUrlResp.webUrl);
                }
            }
        });
    }

    /**
     * 加载AMP页面
     */
    private void loadAmpPage() {
        CustomerRequest request = new CustomerRequest();
        request.custName = userInfo.userRealName;
        request.idNumber = userInfo.idCardNumber;
        request.id = LoanHelper.getTransformValue(this);
        request.returnUrl = "https://uat-amp.loan.example";
        LoanService.submitHtApplication(request).subscribe(new BaseObserver<WebUrlDataResp>(this) {
            @Override
            public void onResult(WebUrlDataResp webUrlResp) {
                if (webUrlResp != null) {
                    webView.loadUrl(webUrlResp.webUrl);
                }
            }
        });
    }

    /**
     * 加载网页
     */
    @SuppressLint("JavascriptInterface")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(false);
        // JavaScript is required both by the bridge and by the script that onPageFinished injects
        // to read page HTML.
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Pages are never served from the HTTP cache, so each step fetches the partner page fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //***关于js存储和缓存***
        settings.setDomStorageEnabled(true);//设置支持DOM storage，也就是可以用localstorage来存储数据
        settings.setDatabaseEnabled(true);//开启数据库支持，也就是可以使用database的websql/indexdb存储
        settings.setAppCacheEnabled(true);//开启应用程序缓存支持
        settings.setAllowContentAccess(true);//允许WebView使用ContentProviders

        // Plain file access is on, but pages loaded from file URLs get no access to other file or
        // cross-origin content.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        //添加一个对象,让JavaScript可通过此对象映射Java,这里是让js调用java方法
        webView.addJavascriptInterface(new JavascriptBridge(), "local_obj");

        // This must run after getSettings and before any page loads, because it changes the
        // default zoom.
        adaptZoomToDensity(settings);
        webView.requestFocus();

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
    }

    /**
     * Only low, medium and high densities change the zoom; for example densityDpi 240
     * (DENSITY_HIGH) selects FAR, while higher densities keep the WebView default.
     */
    private void adaptZoomToDensity(WebSettings settings) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenDensity = dm.densityDpi;
        if (screenDensity == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (screenDensity == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (screenDensity == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
    }

    /**
     * 加载动产贷页面
     */
    private void loadClsCashPage() {
        // Same as loadClsPage, except that the id comes from getCashId and the partner
        // authorization endpoint is called.
        ApplicantInfo applicantInfo = new ApplicantInfo();
        String transId = LoanHelper.getCashId(this);
        applicantInfo.id = transId;
        if (LoanHelper.getIdCardInfo(FreightBrowserActivity.this) != null) {
            applicantInfo.address = LoanHelper.getIdCardInfo(FreightBrowserActivity.this).idCardAddress;
        } else {
            applicantInfo.address = "";
        }
        applicantInfo.custName = userInfo.userRealName;
        applicantInfo.idNumber = userInfo.idCardNumber;
        applicantInfo.phoneNumber = userInfo.telphone;
        applicantInfo.returnUrl = "https://uat-cls.loan.example";
        LoanService.requestPartnerCreditAuthorization(applicantInfo).subscribe(new BaseObserver<WebUrlResp>(this) {
            @Override
            public void onResult(WebUrlResp webUrlResp) {
                if (webUrlResp != null) {
                    webView.loadUrl(webUrlResp.webUrl);
                }
            }
        });
    }


    /**
     * Exposed to pages as local_obj; that name has to match the one used in the script from
     * onPageFinished.
     */
    final class JavascriptBridge {
        @JavascriptInterface
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void showSource(String html) {
            // Receives the full HTML of every finished page and checks three success texts in
            // order: identity verified, contract submitted and information submitted. Only the
            // first match acts.
            if (html.contains("太棒啦，身份验证成功")) {
                // Once identity verification succeeds, the recorded video is no longer needed, so
                // it is deleted before moving to the CLS step.
                if (!TextUtils.isEmpty(videoPath)) {
                    File file = new File(videoPath);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
                String speedId = LoanHelper.getSpeedId(FreightBrowserActivity.this);
                // Only speedId 30020009 takes the cash variant here; every other value, 30020010
                // included, loads the plain CLS page.
                if ("30020009".equals(speedId)) {
                    loadClsCashPage();
                } else {
                    loadClsPage();
                }
            } else if (html.contains("您的合同签署已提交成功!")) {
                String speedId = LoanHelper.getSpeedId(FreightBrowserActivity.this);
                // After a contract submission, 30020003 checks the contract number, 30020010 and
                // 30020009 mark the cash booking done, and any other value closes both upload
                // screens, marks IS_OVER_BOOK and leaves for WaitCreditActivity.
                if ("30020003".equals(speedId)) {
                    checkSignedContract();
                } else if ("30020010".equals(speedId) || "30020009".equals(speedId)) {
                    SharedPrefsHelper.getInstance().putDefault(FreightBrowserActivity.this, "IS_OVER_BOOK_IN_CASH", true);
                    ActivityNavigator.startActivityAnimated(FreightBrowserActivity.this, new Intent(FreightBrowserActivity.this, WaitingCreditActivity.class)
                            .putExtra("isHaveContractCode", false));
                } else {
                    if (UploadStepOneActivity.mActivity != null) {
                        UploadStepOneActivity.mActivity.finish();
                    }
                    if (UploadStepTwoActivity.mActivity != null) {
                        UploadStepTwoActivity.mActivity.finish();
                    }
                    SharedPrefsHelper.getInstance().putDefault(FreightBrowserActivity.this, "IS_OVER_BOOK", true);
                    ActivityNavigator.startActivityAnimatedClass(FreightBrowserActivity.this, WaitCreditActivity.class);
                    finish();
                }
            } else if (html.contains("信息提交成功")) {
                loadAmpPage();
            }
        }
    }


    /**
     * 判断合同是否签署确定订单
     */
    private void checkSignedContract() {
        // Once the contract is signed, the screen goes to the guarantee-protocol signing if a
        // contract paper number exists, and otherwise to the waiting screen with
        // isHaveContractCode true. A null response leaves the user on this page.
        String cashId = LoanHelper.getCashId(this);
        LoanService.getContpaperNo(cashId).subscribe(new BaseObserver<ContpaperResp>(this) {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onResult(ContpaperResp contpaperResp) {
                if (contpaperResp != null) {
                    if (contpaperResp.hasContpaperNo) {
                        ToastUtils.showToast("正在签署担保协议");
                        ActivityNavigator.startActivityClass(FreightBrowserActivity.this, SignEnsureProtocolActivity.class);
                    } else {
                        ActivityNavigator.startActivityAnimated(FreightBrowserActivity.this, new Intent(FreightBrowserActivity.this, WaitingCreditActivity.class)
                                .putExtra("isHaveContractCode", true));
                    }
                    // Either branch leaves the browser, so it is finished once the next screen has
                    // started.
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                if (url.contains("uat-amp")) {
                    String speedId = LoanHelper.getSpeedId(FreightBrowserActivity.this);
                    if ("30020009".equals(speedId)) {
                        // After AMP, speedId 30020009 goes to the cash CLS page and all other
                        // values go to the plain CLS page.
                        loadClsCashPage();
                    } else {
                        loadClsPage();
                    }
                } else if (url.contains("uat-cls")) {
                    String speedId = LoanHelper.getSpeedId(FreightBrowserActivity.this);
                    // After CLS, the three partner speedIds go to WaitingCreditActivity without a
                    // contract code; otherwise speed_id is stored as 30019009 before opening
                    // WaitCreditActivity.
                    if ("30020009".equals(speedId) || "30020010".equals(speedId) || "30020008".equals(speedId)) {
                        Intent intent = new Intent(FreightBrowserActivity.this, WaitingCreditActivity.class);
                        intent.putExtra("isHaveContractCode", false);
                        ActivityNavigator.startActivityAnimated(FreightBrowserActivity.this, intent);
                    } else {
                        SharedPrefsHelper.getInstance().putDefault(FreightBrowserActivity.this, "speed_id", "30019009");
                        ActivityNavigator.startActivityAnimatedClass(FreightBrowserActivity.this, WaitCreditActivity.class);
                    }
                    finish();
                } else if (url.contains("uat-fls")) {
                    loadAmpPage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isNeedShowLoading = true;
            try {
                if (url.contains("uat-amp")
                        || url.contains("uat-cls")
                        || url.contains("uat-fls")) {
                    // The return URL is not loaded; it moves the flow on as onPageStarted does.
                    onPageStarted(view, url, null);
                } else {
                    isNeedShowLoading = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isNeedShowLoading;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            boolean isNeedShowLoading = true;
            String url = request.getUrl().toString();
            try {
                if (url.contains("uat-amp")
                        || url.contains("uat-cls")
                        || url.contains("uat-fls")) {
                    // The return URL is not loaded; it moves the flow on as onPageStarted does.
                    onPageStarted(view, url, null);
                } else {
                    isNeedShowLoading = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isNeedShowLoading;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Once a page has loaded, its html innerHTML is wrapped in head tags and passed to
            // local_obj.showSource, which is how the bridge sees each page's text.
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');");

        }
    };


    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title bar follows the page's own title element.
            titleBar.setTitle(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The loading indicator stays up while progress is below 100 and is dismissed at 100.
            if (100 == newProgress) {
                dismissLoading();
            } else {
                showLoading();
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true means the app takes over the request and must later call
            // filePathCallback, which deliverFileResult does.
            fileCallbacks = filePathCallback;
            openCamera();
            return true;
        }

        // The three openFileChooser overloads are hidden callbacks used by older WebViews, which
        // is why they carry no @Override; each stores the single-Uri callback.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileCallback = uploadMsg;
            openCamera();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            fileCallback = uploadMsg;
            openCamera();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileCallback = uploadMsg;
            openCamera();
        }

    };

    /**
     * 打开摄像头
     */
    private void openCamera() {
        Intent captureVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // If no app can record video, null goes back at once so the page's chooser request does
        // not stay pending.
        if (captureVideo.resolveActivity(getPackageManager()) != null) {
            Uri fileUri = null;
            try {
                // The video Uri is shared through a FileProvider whose authority is the package
                // name plus .provider, and it is stored in videoUri for onActivityResult.
                fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", createVideoFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
            captureVideo.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            videoUri = fileUri;
            startActivityForResult(captureVideo, requestCode);
        } else {
            deliverFileResult(null);
        }
    }

    /**
     * 创建一个录像文件
     */
    private File createVideoFile() throws IOException {
        // The directory is created if missing, but the video file itself is left for the camera
        // app to write.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name is the current time in milliseconds, for example <millis>.mp4, so successive
        // recordings do not collide.
        String fileName = System.currentTimeMillis() + ".mp4";
        videoPath = path + fileName;
        File imageFile = new File(videoPath);
        return imageFile;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.requestCode == requestCode) {
            Uri result = null;
            // A cancelled capture still delivers null, so the page's chooser callback is always
            // answered. A successful one prefers the Uri in the Intent and falls back to videoUri.
            if (resultCode == RESULT_OK) {
                result = (null != data && null != data.getData()) ? data.getData() : videoUri;
            }
            deliverFileResult(result);
        }
    }

    private void deliverFileResult(Uri result) {
        if (null != fileCallbacks) {
            // The array callback gets the Uri wrapped in a one-element array, or null. Each
            // callback is cleared after use so one result is never delivered twice.
            fileCallbacks.onReceiveValue(result == null ? null : new Uri[]{result});
            fileCallbacks = null;
        } else if (null != fileCallback) {
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this instance's reference is cleared, so a newer FreightBrowserActivity that
        // already replaced mActivity keeps its handle.
        if (mActivity == this) {
            mActivity = null;
        }
        if (webView != null) {
            // The WebView is blanked, its history cleared and it is detached from its parent
            // before destroy, and the field is nulled so nothing touches it again.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyState;
        // The hardware back key walks web history only for speedId 30020003 when history exists;
        // every other case falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && "30020003".equals(LoanHelper.getSpeedId(FreightBrowserActivity.this))) { //表示按返回键时的操作
            webView.goBack();   //后退
            keyState = true;      //已处理
        } else {
            keyState = super.onKeyDown(keyCode, event);
        }
        return keyState;
    }
}
