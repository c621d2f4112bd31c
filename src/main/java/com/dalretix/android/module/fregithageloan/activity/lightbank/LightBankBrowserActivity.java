/*
 * Hosts a loan portal page in a WebView, passing the signed-in user's ID number and phone in the
 * query string, and bridges it to native screens. Page script calls the bridge registered as
 * "goback" to close this screen, start face detection or open an invite page, and each call is
 * honoured only while the current page is HTTPS on the portal's own host. File-input requests from
 * the page are kept as a pending callback, routed to a video recorder, camera or gallery, and
 * answered in onActivityResult. Cancellation, other non-OK results and onResume answer a pending
 * request with null. Destroying the screen clears cookies, cache, form data and history.
 */
package com.dalretix.android.module.fregithageloan.activity.lightbank;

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
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.browser.BrowserActivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.android.module.fregithageloan.view.ImagePickPopup;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.loantoc.truck.R;

import java.io.File;
import java.io.IOException;

public class LightBankBrowserActivity extends BaseActivity {

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only if it
     * still points at this instance, so an older instance being destroyed does not wipe a newer
     * one.
     */
    public static Activity mActivity = null;
    @BindView(R.id.light_bank_webView)
    WebView lightBankWebView;

    /**
     * The three request codes are what onActivityResult compares against to decide how the
     * returned file is delivered to the page.
     */
    private final int videoRequestCode = 1000;//视频
    private final int imageRequestCode = 10001;//图片
    private final int galleryRequestCode = 10002;//图库
    /**
     * Shared directory for captured photos and videos; both file-creating methods create it on
     * demand.
     */
    private final String path = Environment.getExternalStorageDirectory() + "/image/";
    /**
     * videoPath and imagePath remember the last capture target, so a result can still be built
     * when the capture app returns no data Uri.
     */
    private String videoPath = "";
    private String imagePath = null;
    private String pageUrl = "";
    /**
     * Volatile because onPageStarted writes it on the UI thread while bridge methods, which
     * WebView runs on its own background thread, read it.
     */
    private volatile String currentPageUrl = "";
    /**
     * Only one style is used per request: the array callback comes from onShowFileChooser, the
     * single one from the openFileChooser overloads; resetFileCallbacks releases the array one
     * first.
     */
    private ValueCallback<Uri[]> fileCallbackArray;
    private ValueCallback<Uri> fileCallback;

    public static void start(Activity activity, String idcardNumber) {
        activity.startActivity(
                new Intent(activity, LightBankBrowserActivity.class).putExtra("ID_NUMBER", idcardNumber)
        );
    }

    /**
     * The flag is appended to the portal URL as renewalFlag in initView.
     */
    public static void startWithFlag(Activity activity, String idcardNumber, String flag) {
        activity.startActivity(
                new Intent(activity, LightBankBrowserActivity.class).putExtra("ID_NUMBER", idcardNumber).putExtra("FLAG", flag)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_bank_browser);
        ButterKnife.bind(this);
        FaceSDKManager.getInstance().initialize(this, "<FACE_LICENSE_ID>", "idl-license.face-android");
        mActivity = this;

        // Settings and clients must be in place before initView triggers the first load.
        initWebView();
        initView();
    }

    private void initView() {

        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        // Null user fields become empty strings, so the query reads "idNumber=&phoneNumber=..."
        // instead of the text "null"; pageUrl also serves as the host reference for isPortalPage
        // and as the base for the liveness reload.
        pageUrl = String.format("https://portal.loanapp.example/fls-mobile/#/loading?idNumber=%s&phoneNumber=%s&identification=1",
                userInfo.idCardNumber == null ? "" : userInfo.idCardNumber, userInfo.telphone == null ? "" : userInfo.telphone);
        String flag = getIntent().getStringExtra("FLAG");
        // A missing or empty flag adds nothing; a flag of "1" yields
        // "...&identification=1&renewalFlag=1".
        if (!TextUtils.isEmpty(flag)) {
            pageUrl = pageUrl + "&renewalFlag=" + flag;
        }
        lightBankWebView.loadUrl(pageUrl);
    }


    @SuppressLint("WrongConstant")
    private void initWebView() {
        WebSettings webSettings = lightBankWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBuiltInZoomControls(false);           //是否支持放大缩小
        webSettings.setLoadWithOverviewMode(true);        // 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page script reaches the JsBridge methods through the global object named "goback".
        lightBankWebView.addJavascriptInterface(new JsBridge(), "goback");
        webSettings.setUseWideViewPort(true);
        //取消垂直滑动
        lightBankWebView.setVerticalScrollBarEnabled(false);
        lightBankWebView.setVerticalScrollbarOverlay(false);
        //取消水平滑动
        lightBankWebView.setHorizontalScrollBarEnabled(false);
        lightBankWebView.setHorizontalScrollbarOverlay(false);
        lightBankWebView.setWebViewClient(webViewClient);
        lightBankWebView.setWebChromeClient(chromeClient);
        lightBankWebView.requestFocus();
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Matches URLs that start with "tel:". The number is everything after the first colon,
            // e.g. "tel:4001234567" -> "4001234567".
            if (url.startsWith("tel:")) {
                String tel = url.substring((url.indexOf(":") + 1), url.length());
                ActivityNavigator.dialPhone(LightBankBrowserActivity.this, tel);
            } else {
                // Every other URL stays in this WebView; returning true keeps the system from
                // handing it to an external app.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Records the URL as soon as loading starts, so the bridge check applies to the page
            // now loading; a null URL is stored as "", which has no scheme and fails isPortalPage.
            currentPageUrl = url == null ? "" : url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    private boolean isPortalPage() {
        Uri current = Uri.parse(currentPageUrl == null ? "" : currentPageUrl);
        String portalHost = Uri.parse(pageUrl).getHost();
        return "https".equalsIgnoreCase(current.getScheme())
                && portalHost != null && portalHost.equalsIgnoreCase(current.getHost());
    }
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Stored before launching anything so onActivityResult or a reset can answer it later.
            fileCallbackArray = filePathCallback;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes == null || acceptTypes.length <= 0 || !"image/*".equals(acceptTypes[0])) {
                openCamera();
            } else {
                showDialog();
            }
            return true;
        }

        // The one-argument form has no accept type and always records video.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            fileCallback = valueCallback;
            openCamera();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            fileCallback = valueCallback;
            if ("image/*".equals(acceptType)) {
                showDialog();
            } else {
                openCamera();
            }
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            fileCallback = valueCallback;
            if ("image/*".equals(acceptType)) {
                showDialog();
            } else {
                openCamera();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume when a launched activity returns, so a delivered
        // result has already cleared its callback and only a still-unanswered request gets null
        // here.
        resetFileCallbacks();
    }

    /**
     * 照片或相机选择对话框
     */
    private void showDialog() {
        // The popup comes from a shared instance, so this check keeps an already visible popup
        // from being shown again; each option launches its action and then dismisses it.
        if (!ImagePickPopup.getInstance(this).isShowing()) {
            ImagePickPopup.getInstance(this)
                    .setOpenCameraListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImageCapture();
                            ImagePickPopup.getInstance(LightBankBrowserActivity.this).dismiss();
                        }
                    })
                    .setOpenAlbumListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openGallery();
                            ImagePickPopup.getInstance(LightBankBrowserActivity.this).dismiss();
                        }
                    })
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Answers the page with null rather than leaving its file request
                            // open.
                            resetFileCallbacks();
                            ImagePickPopup.getInstance(LightBankBrowserActivity.this).dismiss();
                        }
                    })
                    .showAsDropDown(findViewById(R.id.light_bank_webView));
        }
    }


    private void resetFileCallbacks() {

        // If both callbacks were somehow set, only the array one is released in a single call.
        if (fileCallbackArray != null) {
            fileCallbackArray.onReceiveValue(null);
            fileCallbackArray = null;
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    /**
     * 打开图库
     */
    private void openGallery() {
        // GET_CONTENT filtered to images, wrapped in a chooser with no title.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, null), galleryRequestCode);
    }

    /**
     * 打开图片拍照
     */
    private void openImageCapture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no camera app resolves, nothing is launched and the pending callback stays set.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            Uri photoURI = null;
            try {
                // The provider authority is the package name plus ".provider"; createImageFile
                // also records imagePath, which the result handling later reads.
                photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", createImageFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, imageRequestCode);
        }
    }

    /**
     * camera result Image File
     *
     * @return image file
     */
    private File createImageFile() throws IOException {
        Log.e("forma", path);
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The name is the current time in milliseconds plus ".jpg".
        File image = new File(path, System.currentTimeMillis() + ".jpg");
        imagePath = image.getAbsolutePath();
        return image;
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            Uri photoUri = null;
            try {
                photoUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", createVideoFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, videoRequestCode);
        }

    }

    /**
     * camera result Video File
     *
     * @return video file
     */
    private File createVideoFile() throws IOException {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Plain concatenation works because path already ends with "/".
        videoPath = path + System.currentTimeMillis() + ".mp4";
        return new File(videoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Inside this branch, a video result is delivered straight away; camera and gallery
        // results need a pending callback.
        if (resultCode == Activity.RESULT_OK) {
            // A video is delivered from the returned Uri, or from videoPath when none is returned.
            if (videoRequestCode == requestCode) {
                Uri mPhotoPath = data != null && data.getData() != null ? data.getData() : Uri.fromFile(new File(videoPath));
                if (fileCallbackArray != null) {
                    fileCallbackArray.onReceiveValue(new Uri[]{mPhotoPath});
                    fileCallbackArray = null;
                } else if (fileCallback != null) {
                    fileCallback.onReceiveValue(mPhotoPath);
                    fileCallback = null;
                }
            } else if (resultCode == RESULT_CANCELED) {
                resetFileCallbacks();
            } else {
                // Camera and gallery results are delivered only when the page still has a request
                // open.
                if ((requestCode == imageRequestCode
                        || requestCode == galleryRequestCode)
                        && (fileCallback != null || fileCallbackArray != null)) {

                    // For the camera this is the file at imagePath; for the gallery it is the
                    // returned data Uri, or null with no data. Only the single callback uses it,
                    // since the array callback goes through deliverFileResult.
                    Uri result = requestCode == imageRequestCode && imagePath != null ? Uri.fromFile(new File(imagePath))
                            : data == null || resultCode != RESULT_OK ? null : data.getData();
                    if (fileCallbackArray != null) {
                        deliverFileResult(requestCode, data);
                    } else if (fileCallback != null) {
                        fileCallback.onReceiveValue(result);
                        fileCallback = null;
                    }
                }
            }
        } else if (resultCode == 1234) {
            // 活体检测返回
            lightBankWebView.loadUrl(pageUrl + "&isLiving=YES");
        } else {
            // Any other result releases the pending request with null.
            resetFileCallbacks();
        }
    }

    /**
     * For a camera result it asks the media scanner to index the photo and returns its file Uri; a
     * gallery result returns the data Uri, or an empty Uri when no data came back; any other code
     * delivers a one-element array holding null.
     */
    private void deliverFileResult(int requestCode, Intent data) {
        if (fileCallbackArray != null) {
            Uri[] results = {null};
            if (requestCode == imageRequestCode) {
                File imageFile = new File(imagePath);
                Uri imageUri = Uri.fromFile(imageFile);
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                this.sendBroadcast(scanIntent);
                results = new Uri[]{Uri.fromFile(imageFile)};
            } else {
                if (requestCode == galleryRequestCode) {
                    results = new Uri[]{data == null ? Uri.parse("") : data.getData()};
                }
            }
            fileCallbackArray.onReceiveValue(results);
            fileCallbackArray = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivity == this) {
            mActivity = null;
        }
        // 【完全清除cookie】
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        // 清除webview缓存、表单数据和历史
        lightBankWebView.clearCache(true);
        lightBankWebView.clearFormData();
        lightBankWebView.clearHistory();
    }

    /**
     * Methods exposed to page script; each returns at once unless isPortalPage holds for the page
     * currently loaded.
     */
    final class JsBridge {

        @JavascriptInterface
        public void finishAndroidActivity(String text) {
            if (!isPortalPage()) {
                return;
            }
            finish();
        }

        @JavascriptInterface
        public void flsLivingBody(String text) {
            if (!isPortalPage()) {
                return;
            }
            // Face settings are applied before the detector starts; onActivityResult reloads the
            // portal when a result code of 1234 comes back.
            LoanHelper.setupFaceConfig(LightBankBrowserActivity.this);
            startActivityForResult(new //
                    Intent(LightBankBrowserActivity.this, FaceDetectorExActivity.class), 10086);
        }

        @JavascriptInterface
        public void flsH5InviteFriends(String text) {
            if (!isPortalPage()) {
                return;
            }
            // A signed-in user gets the invite page in BrowserActivity with their phone number in
            // the query; otherwise the login screen opens.
            if (SessionManager.getInstance().isLoggedIn()) {
                String phoneNumber = SessionManager.getInstance().getUserInfo().telphone;
                startActivity(new Intent(LightBankBrowserActivity.this, BrowserActivity.class).putExtra("URL", String.format("https://portal.loanapp.example/main/webapp/assets/html/h5/share/html/invite.html?phoneNumber=%s", phoneNumber)));
            } else {
                openActivity(LoginActivity.class);
            }
        }

    }


}
