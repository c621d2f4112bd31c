/*
 * Abstract web-page activity. onCreate inflates a layout holding a title bar, a floating virtual
 * title bar, content, empty and error frames, a progress bar and a BrowserView. It then reads
 * intent extras to configure the title and back behavior and loads the URL. BrowserView events
 * flow through mBrowserViewCallback, which first offers each event to the ChromeListener passed to
 * setCallback. When the listener does not consume an event, default handling such as progress
 * display and title updates runs. Subclasses adjust the bars through chainable setters that return
 * this, and the WebView is paused, resumed and destroyed along with the activity lifecycle.
 */
package com.dalretix.baselibs.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalretix.baselibs.AppResources;
import com.dalretix.baselibs.util.DeviceUtils;
import com.dalretix.baselibs.util.StatusBarUtils;
import com.pingan.browser.BrowserClient;
import com.pingan.browser.BrowserView;
import com.pingan.browser.ChromeListener;

/**
 * 可以被子类继承的activity
 * 若使用webview直接继承本类。对于Webview加入一些公用的东西，并作其它自己独有的处理
 */
public abstract class BaseBrowserActivity extends BaseLoadingActivity {

    private static final String TAG = BaseBrowserActivity.class.getSimpleName();

    /**
     * Shown while a page loads; onPageStarted and onProgressChanged in mBrowserViewCallback drive
     * its visibility and value.
     */
    private ProgressBar mLoadPb;//浏览进度
    /**
     * Set to null in onDestroy, which is why the lifecycle methods reach it through getBrowser
     * with a null check.
     */
    private BrowserView mContainerBv;//网页容器

    //url
    protected static final String EXTRA_URL = "url";//网页的url
    //title
    protected static final String EXTRA_TITLE_TEXT = "titleText";//网页标题
    /**
     * Intent extra keys, read once in initBaseBrowserData; showTitle, backFinish and fixTitle
     * default to false when the extra is absent.
     */
    protected static final String EXTRA_SHOW_TITLE = "showTitle";//是否显示toolbar
    protected static final String EXTRA_BACK_FINISH = "backFinish";
    /**
     * Defaults to true when absent and is passed straight to BrowserView.setEnableHostCheck.
     */
    protected static final String EXTRA_ENABLE_HOST_CHECK = "enableHostCheck";
    /**
     * When true, EXTRA_TITLE_TEXT becomes the title and titles reported by loaded pages are
     * ignored.
     */
    protected static final String EXTRA_FIX_TITLE = "fixTitle";

    protected String mTargetUrl;//加载的url地址
    protected String mTitleText;//固定的标题内容
    protected boolean mBackFinish;//按返回 back 是否 finish activity; true:finish;false:webview返回上一页
    protected boolean mFixTitleText = false;//是否固定标题，true:固定，false:随网页变化
    protected boolean mShowTitle;//是否显示标题

    /**
     * 标题栏
     */
    private View mTitleView;
    private TextView mTitleTv;
    private TextView mLeftTv;
    private TextView mRightTv;
    private TextView mFavoriteTv;
    /**
     * Status bar spacer, sized in showTitle so a visible title bar sits below the transparent
     * status bar that BaseActivity sets up.
     */
    private View statusBarHeightView;

    /**
     * 内容栏
     */
    protected FrameLayout mWebExceptionLayout;
    private FrameLayout mContentLayout; //内容布局
    private FrameLayout mEmptyLayout;//空白布局

    /**
     * 虚拟标题栏
     */
    private View mVirtualTitleView;
    private TextView mVirtualLeftView;
    //关闭按钮
    private TextView mCloseView;

    /**
     * Records only the last showVirtualTitle call; showVirtualBack(true) can make the bar visible
     * without updating this flag.
     */
    protected boolean mShowVirtualTitle = false;//是否显示虚拟标题


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: views must be found in the inflated layout before initBaseBrowserData
        // configures them and loads a page into the browser.
        setContentView(getContentLayoutRes());
        initBaseBrowserView();
        initBaseBrowserData();
    }

    @LayoutRes
    protected int getContentLayoutRes() {
        return AppResources.LayoutIds.activity_base_browser;
    }

    private void initBaseBrowserView() {
        mWebExceptionLayout = ((FrameLayout) findViewById(AppResources.ViewIds.web_exception_layout));
        mContentLayout = ((FrameLayout) findViewById(AppResources.ViewIds.webview_content));
        mEmptyLayout = ((FrameLayout) findViewById(AppResources.ViewIds.empty_layout));

        mTitleView = (View) findViewById(AppResources.ViewIds.rl_title);
        statusBarHeightView = findViewById(AppResources.ViewIds.statusBarHeightView);
        mTitleTv = ((TextView) findViewById(AppResources.ViewIds.tv_title));
        mLeftTv = ((TextView) findViewById(AppResources.ViewIds.tv_left));
        mRightTv = ((TextView) findViewById(AppResources.ViewIds.tv_right));
        mFavoriteTv = ((TextView) findViewById(AppResources.ViewIds.tv_right_favorite));

        mContainerBv = ((BrowserView) findViewById(AppResources.ViewIds.bv_container));
        mLoadPb = ((ProgressBar) findViewById(AppResources.ViewIds.loading_view));

        /**
         * 虚拟标题栏
         */
        mVirtualTitleView = (View) findViewById(AppResources.ViewIds.rl_virtual_title);
        mVirtualLeftView = ((TextView) findViewById(AppResources.ViewIds.tv_virtual_left));
        mCloseView = ((TextView) findViewById(AppResources.ViewIds.close));
    }

    private void initBaseBrowserData() {
        Intent intent = getIntent();
        // The URL may be absent; loading is then skipped, and a subclass can call loadTargetUrl
        // later.
        mTargetUrl = intent.getStringExtra(EXTRA_URL);// 获取跳转到本界面的参数
        mShowTitle = intent.getBooleanExtra(EXTRA_SHOW_TITLE, false);
        mBackFinish = intent.getBooleanExtra(EXTRA_BACK_FINISH, false);
        boolean enableHostCheck = intent.getBooleanExtra(EXTRA_ENABLE_HOST_CHECK, true);
        mContainerBv.setEnableHostCheck(enableHostCheck);
        mFixTitleText = intent.getBooleanExtra(EXTRA_FIX_TITLE, false);

        // The title text extra is read only when the title is fixed; otherwise the title comes
        // from onReceivedTitle as pages load.
        if (mFixTitleText) {
            mTitleText = intent.getStringExtra(EXTRA_TITLE_TEXT);
            setTitle(mTitleText);
        }
        showTitle(mShowTitle);
        // Installing the callback before loadUrl ensures the first page's start, progress and
        // title events reach it.
        mContainerBv.setCallback(mBrowserViewCallback);
        if (!TextUtils.isEmpty(mTargetUrl)) {
            mContainerBv.loadUrl(mTargetUrl);
        }
    }

    /**
     * 设置 内容布局文件
     *
     * @param layoutResId
     */
    public void setContentLayout(@LayoutRes int layoutResId) {
        // Zero or negative ids are ignored. The view is inflated without a parent, so its layout
        // params are set in the View overload.
        if (layoutResId > 0) {
            setContentLayout(LayoutInflater.from(this).inflate(layoutResId, null));
        }
    }

    /**
     * 设置 内容布局文件
     *
     * @param contentLayoutView
     */
    public void setContentLayout(View contentLayoutView) {
        // Replaces any earlier content view rather than stacking and makes the frame visible;
        // content wraps its size, while the empty layout fills its frame.
        mContentLayout.removeAllViews();
        contentLayoutView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        mContentLayout.addView(contentLayoutView);
        mContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 返回 内容布局
     *
     * @return
     */
    public View getContentLayout() {
        return mContentLayout;
    }

    /**
     * 设置 空视图布局文件
     *
     * @param layoutResId
     */
    public void setEmptyLayout(int layoutResId) {
        if (layoutResId > 0) {
            setEmptyLayout(LayoutInflater.from(this).inflate(layoutResId, null));
        }
    }

    /**
     * 设置 空数据布局
     *
     * @param emptyLayoutView
     */
    public void setEmptyLayout(View emptyLayoutView) {
        // The empty view fills its frame; earlier empty views are removed and the frame is shown.
        emptyLayoutView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyLayoutView);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 返回 空布局
     *
     * @return
     */
    public FrameLayout getEmptyLayout() {
        return mEmptyLayout;
    }

    /**
     * 设置错误页面
     */
    public void setmWebExceptionLayout(View errorLayoutView) {
        // Unlike the content and empty setters, this neither sets layout params nor changes the
        // frame's visibility, so callers show it themselves.
        mWebExceptionLayout.removeAllViews();
        mWebExceptionLayout.addView(errorLayoutView);
    }

    /**
     * 返回 错误布局
     *
     * @return
     */
    public FrameLayout getmWebExceptionLayout() {
        return mWebExceptionLayout;
    }

    /**
     * 设置标题内容
     *
     * @param title
     * @return 当前Activity，方便链式调用
     */
    protected BaseBrowserActivity setTitle(String title) {
        // Changes only the title TextView, not the window title; onReceivedTitle overwrites it on
        // each page unless mFixTitleText is set.
        mTitleTv.setText(title);
        return this;
    }

    /**
     * 获取标题文本
     *
     * @return
     */
    protected String getTitleText() {
        return mTitleTv.getText().toString();
    }

    /**
     * 设置标题栏是否显示
     *
     * @param show
     * @return 当前Activity，方便链式调用
     */
    protected BaseBrowserActivity showTitle(boolean show) {
        // Stored so that handlerWebHostFilter can restore the requested setting after it hides the
        // bar for a page.
        mShowTitle = show;
        if (!mShowTitle) {
            mTitleView.setVisibility(View.GONE);
            // Collapsing the spacer to 0 lets page content start at the top edge, behind the
            // transparent status bar, when the title bar is hidden.
            if (DeviceUtils.isTranslucentStatusBarSupported()) {
                statusBarHeightView.getLayoutParams().height = 0;
            }
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            if (DeviceUtils.isTranslucentStatusBarSupported()) {
                statusBarHeightView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this, true);
            }
        }
        return this;
    }

    /**
     * 设置虚拟标题栏是否显示
     * 虚拟标题栏用于webview被装载后浮在其之上的交互组件
     *
     * @param show
     * @return 当前Activity，方便链式调用
     */
    protected BaseBrowserActivity showVirtualTitle(boolean show) {
        mShowVirtualTitle = show;
        if (mShowVirtualTitle) {
            mVirtualTitleView.setVisibility(View.VISIBLE);
        } else {
            mVirtualTitleView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置虚拟标题栏的返回按钮是否显示
     *
     * @param show
     * @return
     */
    protected BaseBrowserActivity showVirtualBack(boolean show) {
        // true also reveals the whole virtual bar; false hides only the back button and leaves the
        // bar's visibility as it was.
        if (show) {
            mVirtualTitleView.setVisibility(View.VISIBLE);
            mVirtualLeftView.setVisibility(View.VISIBLE);
        } else {
            mVirtualLeftView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置虚拟标题栏左边按钮的点击事件
     *
     * @param listener
     * @return
     */
    protected BaseBrowserActivity setVirtualLeftViewClickListener(View.OnClickListener listener) {
        mVirtualLeftView.setOnClickListener(listener);
        return this;
    }

    /**
     * 获取目标地址
     *
     * @return
     */
    public String getTargetUrl() {
        return mTargetUrl;
    }

    /**
     * 设置目标地址
     *
     * @param targetUrl
     */
    public void setTargetUrl(String targetUrl) {
        this.mTargetUrl = targetUrl;
    }

    /**
     * 获取标题栏 TextView ，供子类完成自定义属性或动作
     *
     * @return
     */
    public TextView getTitleTv() {
        return mTitleTv;
    }

    /**
     * 获取WebView 默认自定义的 WebView
     *
     * @return
     */
    public BrowserView getBrowser() {
        return mContainerBv;
    }

    /**
     * 设置左边文本,显示并设置文本
     *
     * @param text
     * @return 当前Activity，方便链式调用
     */
    protected BaseBrowserActivity setLeftText(String text) {
        mLeftTv.setVisibility(View.VISIBLE);
        mLeftTv.setText(text);
        return this;
    }

    /**
     * 设置左标题文本的左侧图标
     *
     * @param drawableRes
     * @return
     */
    protected BaseBrowserActivity setLeftImg(int drawableRes) {
        mLeftTv.setVisibility(View.VISIBLE);
        // setCompoundDrawablesWithIntrinsicBounds sets all four sides, so any top, right or bottom
        // drawable is cleared.
        Drawable left = ContextCompat.getDrawable(this, drawableRes);
        mLeftTv.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        return this;
    }

    /**
     * 设置左边的文本、按钮是否可见
     *
     * @param visibility
     */
    public BaseBrowserActivity setLeftTvVisible(int visibility) {
        mLeftTv.setVisibility(visibility);
        return this;
    }

    /**
     * 设置左标题的点击事件
     *
     * @param listener
     * @return
     */
    public BaseBrowserActivity setOnLeftClickListener(View.OnClickListener listener) {
        mLeftTv.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置关闭文本的点击事件
     *
     * @param listener
     * @return
     */
    public BaseBrowserActivity setOnLeftCloseClickListener(View.OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置右边标题
     *
     * @param text
     * @return 当前Activity，方便链式调用
     */
    protected BaseBrowserActivity setRightText(String text) {
        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setText(text);
        return this;
    }

    /**
     * 返回 右边TextView
     *
     * @return
     */
    public TextView getRightTv() {
        return mRightTv;
    }

    /**
     * 设置右标题文本的右侧图标
     *
     * @param drawableRes
     * @return
     */
    public BaseBrowserActivity setRightImg(int drawableRes) {
        mRightTv.setVisibility(View.VISIBLE);
        // The drawable goes in the right slot, and the other three slots are cleared.
        Drawable left = ContextCompat.getDrawable(this, drawableRes);
        mRightTv.setCompoundDrawablesWithIntrinsicBounds(null, null, left, null);
        return this;
    }

    /**
     * 设置右边的文本、按钮是否可见
     *
     * @param visibility
     */
    public BaseBrowserActivity setRightTvVisible(int visibility) {
        mRightTv.setVisibility(visibility);
        return this;
    }

    /**
     * 设置右标题的点击事件
     *
     * @param listener
     * @return
     */
    public BaseBrowserActivity setOnRightClickListener(View.OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置收藏文本的点击事件
     *
     * @param listener
     * @return
     */
    public BaseBrowserActivity setFavoriteTvClickListener(View.OnClickListener listener) {
        mFavoriteTv.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置 收藏标题
     *
     * @param text
     * @return 当前Activity，方便链式调用
     */
    protected BaseBrowserActivity setFavoriteText(String text) {
        mFavoriteTv.setVisibility(View.VISIBLE);
        mFavoriteTv.setText(text);
        return this;
    }

    /**
     * 获取 收藏TextView
     *
     * @return
     */
    public TextView getmFavoriteTv() {
        return mFavoriteTv;
    }

    /**
     * 设置收藏文本右侧的图标
     *
     * @param drawableRes
     * @return
     */
    public BaseBrowserActivity setFavoriteTvImg(int drawableRes) {
        mFavoriteTv.setVisibility(View.VISIBLE);
        Drawable left = ContextCompat.getDrawable(this, drawableRes);
        mFavoriteTv.setCompoundDrawablesWithIntrinsicBounds(null, null, left, null);
        return this;
    }

    /**
     * 设置 收藏标题 是否可见
     *
     * @param show
     */
    protected BaseBrowserActivity setFavoriteTvVisible(int show) {
        mFavoriteTv.setVisibility(show);
        return this;
    }

    /**
     * 设置 Webview 事件监听
     */
    protected BrowserClient mBrowserViewCallback = new BrowserClient() {
        /**
         * 页面加载启动
         * @return
         */
        @Override
        public boolean onPageStarted() {
            // A listener returning true takes over, so the progress bar is left as it is; the
            // method returns true either way.
            if (null == chromeListener || !chromeListener.onPageStarted()) {
                mLoadPb.setVisibility(View.VISIBLE);
            }
            return true;
        }

        /**
         * 页面加载结束
         * @return
         */
        @Override
        public boolean onPageFinished() {
            // Pattern shared by these callbacks: if chromeListener (the listener installed through
            // setCallback) returns true, the event counts as consumed and this returns true;
            // otherwise the BrowserClient default result is returned.
            boolean shouldDefault = true;
            if (null != chromeListener && chromeListener.onPageFinished()) {
                shouldDefault = false;
            }
            return shouldDefault ? super.onPageFinished() : true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean shouldDefault = true;
            if (null != chromeListener && chromeListener.shouldOverrideUrlLoading(view, url)) {
                shouldDefault = false;
            }
            return shouldDefault ? super.shouldOverrideUrlLoading(view, url) : true;
        }

        @Override
        public boolean onReceivedTitle(String title) {
            // Unlike the others, this returns false when the listener consumed the title and true
            // after the default handling.
            boolean shouldDefault = true;
            if (null != chromeListener && chromeListener.onReceivedTitle(title)) {
                shouldDefault = false;
            } else {
                // The host check runs before each title update, so title bar visibility follows
                // the page that is now loaded.
                if (!mFixTitleText) {
                    handlerWebHostFilter();
                    mTitleTv.setText(title);
                }
            }
            return shouldDefault;
        }

        @Override
        public boolean onProgressChanged(int newProgress) {
            // Returns true only when the default handling ran. Example: 40 shows the bar at 40;
            // 100 hides it.
            boolean shouldDefault = false;
            if (null != chromeListener && chromeListener.onProgressChanged(newProgress)) {
            } else {
                shouldDefault = true;
                if (newProgress == 100) {
                    mLoadPb.setVisibility(View.GONE);
                } else {
                    mLoadPb.setVisibility(View.VISIBLE);
                    mLoadPb.setProgress(newProgress);
                }
            }
            return shouldDefault;
        }

        @Override
        public boolean stopLoadingWhileSslErrorOccurred() {
            boolean shouldDefault = true;
            if (null != chromeListener && chromeListener.stopLoadingWhileSslErrorOccurred()) {
                shouldDefault = false;
            }
            // Inverse of the other callbacks: when the listener consumes the SSL error this
            // returns false; otherwise the BrowserClient default decides.
            return shouldDefault ? super.stopLoadingWhileSslErrorOccurred() : false;
        }

        @Override
        public boolean onBackPressed() {
            boolean shouldDefault = true;
            if (null != chromeListener && chromeListener.onBackPressed()) {
                shouldDefault = false;
            } else {
                // Default handling runs the activity's own back logic, which steps back in web
                // history or finishes. The BrowserClient default result is then returned as well.
                BaseBrowserActivity.this.onBackPressed();
            }
            return shouldDefault ? super.onBackPressed() : true;
        }

        @Override
        public boolean onReceivedError(WebView view, WebResourceRequest request, int errorCode) {
            // Errors are only forwarded to the listener; no error view is shown here, and the
            // event is always reported as handled.
            if (null != chromeListener) {
                chromeListener.onReceivedError(view, request, errorCode);
            }
            return true;
        }
    };

    protected void handlerWebHostFilter() {
        // Compares the exact host of the browser's current URL against
        // BrowserView.titleHiddenHosts; a null host, as for a URL without an authority, matches
        // nothing.
        if (null != getBrowser()) {
            Uri data = Uri.parse(getBrowser().getUrl());
            String host = data.getHost();
            boolean shouldHideTitle = false;
            for (String black : BrowserView.titleHiddenHosts) {
                if (host != null) {
                    if (host.equals(black)) {
                        shouldHideTitle = true;
                        break;
                    }
                }
            }
            if (shouldHideTitle) {
                // showTitle(false) overwrites mShowTitle, so the requested setting is saved and
                // restored. A later page on another host then gets the bar back through
                // showTitle(mShowTitle). The virtual back button stands in for the hidden bar's
                // navigation.
                boolean showTitleSetting = mShowTitle;
                showTitle(false);
                mShowTitle = showTitleSetting;
                showVirtualBack(true);
            } else {
                showTitle(mShowTitle);
            }
        }
    }

    /**
     * 设置 Webview 事件回调
     *
     * @param chromeListener
     * @return
     */
    protected BaseBrowserActivity setCallback(ChromeListener chromeListener) {
        // The listener is stored inside the shared BrowserClient, so it receives every later event
        // from this BrowserView.
        mBrowserViewCallback.setChromeListener(chromeListener);
        return this;
    }

    protected BaseBrowserActivity loadTargetUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Null or empty URLs are ignored, leaving the current page loaded.
            mContainerBv.loadUrl(getInsecureUrl(url));
        }
        return this;
    }

    private static String getInsecureUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // 目前原样返回，不做处理
        }
        return url;
    }

    /**
     * Static variant for any WebView, with the same empty check and the same pass through
     * getInsecureUrl.
     */
    public static void loadTargetUrl(WebView webView, String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(getInsecureUrl(url));
        }
    }

    /**
     * 刷新
     *
     * @return
     */
    protected BaseBrowserActivity reload() {
        mContainerBv.reload();
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != getBrowser()) {
            // resumeTimers acts on all WebViews in the process, not just this one. onPause below
            // pauses only this view and leaves the timers running.
            getBrowser().onResume();
            getBrowser().resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != getBrowser()) {
            getBrowser().onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through page history unless backFinish was requested or there is no history;
        // in those cases the normal activity back handling runs.
        if (!mBackFinish && mContainerBv.canGoBack()) {
            mContainerBv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The subclass hook runs first, while the browser still exists. The view is detached from
        // its parent before destroy, and the field is cleared before super.onDestroy, so later
        // getBrowser calls return null.
        beforeOnDestroy();
        ViewGroup parent = (ViewGroup) mContainerBv.getParent();
        if (null != parent) {
            parent.removeView(mContainerBv);
        }
        mContainerBv.destroy();
        mContainerBv = null;
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Empty hook for subclasses to release anything tied to the browser before it is destroyed.
     */
    protected void beforeOnDestroy() {

    }
}
