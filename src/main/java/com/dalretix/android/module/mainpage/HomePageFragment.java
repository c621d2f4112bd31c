/*
 * Builds the home screen: a RecyclerView tool grid whose first item is a header holding a banner,
 * a loan card, a horizontal hot-car list, a notice marquee and a freight-loan entry. onCreate
 * makes the adapters. onCreateView inflates the header, wires the click listeners and starts the
 * notice, message-icon and freight loaders. onActivityCreated starts the combined loan and
 * vehicle-family load. Pull-to-refresh and the login and logout callbacks rerun these loaders. The
 * freight entry runs updateFreightageEntry, then queryFreightPage, then for "fls"
 * queryFreightLoanStatus and showFreightLoanStatus, and each step resets what tapping the entry
 * does. checkCreditDialog sets the showCreditDialog flag that the loan-detail button reads when
 * tapped.
 */
package com.dalretix.android.module.mainpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elvishew.xlog.XLog;
import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.api.VehicleFamilyRepository;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.AppConfig;
import com.dalretix.android.modellib.data.model.AuthResponse;
import com.dalretix.android.modellib.data.model.CurrentTimeInfo;
import com.dalretix.android.modellib.data.model.HomeTool;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.data.model.MessageListResult;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.data.model.VehicleFamily;
import com.dalretix.android.modellib.net.ApiError;
import com.dalretix.android.modellib.net.ErrorMessages;
import com.dalretix.android.modellib.net.ServerConfig;
import com.dalretix.android.modellib.net.req.CreditProductReq;
import com.dalretix.android.modellib.net.resp.MessageItemResp;
import com.dalretix.android.modellib.net.resp.PopupNoticeResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.ResponseSubscriber;
import com.dalretix.android.modellib.net.resp.WhichProductCanUserRes;
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.module.bindingorder.BindingOrderActivity;
import com.dalretix.android.module.bindingorder.GoBindOrderActivity;
import com.dalretix.android.module.browser.NativeJsBridge;
import com.dalretix.android.module.browser.SimpleBrowserActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightLoanPageActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightPreCreditPageActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightProductPageActivity;
import com.dalretix.android.module.fregithageloan.activity.lightbank.LightBankBrowserActivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.android.module.insurance.InsuranceApplyListActivity;
import com.dalretix.android.module.loan.apply.LoanApplyActivity;
import com.dalretix.android.module.mainpage.adapter.CarTypeAdapter;
import com.dalretix.android.module.mainpage.adapter.ToolAdapter;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.android.widget.CreditEndDialog;
import com.dalretix.android.widget.LoanCardView;
import com.dalretix.android.widget.VerticalSwitchTextView;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.baselibs.event.EventBus;
import com.dalretix.baselibs.event.EventListener;
import com.dalretix.baselibs.fragment.BaseFragment;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.StatusBarUtils;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.loantoc.truck.R;
import com.tencent.bugly.Bugly;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * Also acts as pull-to-refresh handler, login-state listener, event-bus listener for
 * "MessageBoxRedPoint" and banner click target; each role is wired in onCreateView.
 */
public class HomePageFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, MainActivity.LoginStateListener, EventListener,
        com.youth.banner.listener.OnBannerClickListener {

    @BindView(R.id.btn_msg_box)
    ImageButton mBtnMsgBox;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Bound from the fragment root; the header holds its own view with the same id, bound
     * separately inside the header layout.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mToolRecyclerView;

    /** 是否展示额度到期提示 */
    private boolean showCreditDialog = false;

    /**
     * 热销车型 Adapter
     */
    private CarTypeAdapter carAdapter;
    /**
     * 功能列表 Adapter
     */
    private ToolAdapter toolAdapter;
    /**
     * Created in onCreateView; every loader, onStart and onStop read it, so they must not run
     * before the view exists.
     */
    private HeaderViewHolder headerViewHolder;
    /**
     * Holds the one bundled banner drawable handed to the banner widget.
     */
    private List<Drawable> bannerImages;

    /**
     * Injected by ButterKnife.bind in onCreateView; used as the only banner image.
     */
    @BindDrawable(R.mipmap.banner)
    Drawable drawableBanner;
    @BindDrawable(R.mipmap.top_btn_message)
    Drawable drawableMessage;
    @BindDrawable(R.mipmap.top_btn_message_new)
    Drawable drawableMessageNew;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /** 热销车型的点击 */
    private OnItemClickListener carItemClickListener = new OnItemClickListener() {
        // Opens the configured hotCarUrl when it is set and begins with "http" (https too).
        // Otherwise it picks a bundled page by position: 0 to 2 share one page, 3 to 7 each have
        // their own, and any higher position opens nothing.
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            // The static selection is written before any page starts, so whichever page opens sees
            // the tapped index.
            NativeJsBridge.truckSelect = position;

            AppConfig config = SessionManager.getInstance().getAppConfig();
            if (config != null && config.hotCarUrl != null && config.hotCarUrl.startsWith("http")) {
                SimpleBrowserActivity.actionStart((getActivity()), config.hotCarUrl, false);
            } else {
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        SimpleBrowserActivity.actionStart((getActivity()), "file:///android_asset/h5/hotCarCommercial.html", false);
                        break;
                    case 3:
                        SimpleBrowserActivity.actionStart((getActivity()), "file:///android_asset/h5/hotCarCommercial_OMK.html", false);
                        break;
                    case 4:
                        SimpleBrowserActivity.actionStart((getActivity()), "file:///android_asset/h5/hotCarCommercial_OL.html", false);
                        break;
                    case 5:
                        SimpleBrowserActivity.actionStart((getActivity()), "file:///android_asset/h5/hotCarCommercial_JT.html", false);
                        break;
                    case 6:
                        SimpleBrowserActivity.actionStart((getActivity()), "file:///android_asset/h5/hotCarCommercial_BS.html", false);
                        break;
                    case 7:
                        SimpleBrowserActivity.actionStart((getActivity()), "file:///android_asset/h5/hotCarCommercial_QZJ.html", false);
                        break;
                }
            }
            // Analytics runs apart from the page choice, and only positions 0, 1 and 2 log an
            // event.
            switch (position){
                case 0:
                    AnalyticsManager.onEvent("0103");
                    break;
                case 1:
                    AnalyticsManager.onEvent("0104");
                    break;
                case 2:
                    AnalyticsManager.onEvent("0105");
                    break;
            }
        }
    };
    /** 功能列表的点击 */
    private OnItemClickListener toolItemClickListener = new OnItemClickListener() {

        // Looks up the tapped item and switches on its HomeTool.type. Items that are null or not a
        // HomeTool are ignored, as are unknown types.
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            Object object = adapter.getItem(position);
            if (object == null || !(object instanceof HomeTool)) {
                return;
            }

            switch (((HomeTool) object).type) {
                case 1:// 贷款计算器
                    // A configured calculator URL beginning with "http" wins. Its break skips the
                    // "0106" event, so only the bundled-page path logs it.
                    AppConfig config = SessionManager.getInstance().getAppConfig();
                    if (config != null && config.calculateUrl != null && config.calculateUrl.startsWith("http")) {
                        SimpleBrowserActivity.actionStart(getActivity(), config.calculateUrl, false);
                        break;
                    }
                    SimpleBrowserActivity.actionStart(getActivity(), "file:///android_asset/h5/calculateWithPicker.html", false);
                    AnalyticsManager.onEvent("0106");
                    break;
                case 2:// 车辆评估
                    //获取车辆评估的服务器当前时间
                    UserApi.getServerTime()
                            .subscribe(new ResponseObserver() {
                                @Override
                                public void onSuccess(Object o) {
                                    handleTime((CurrentTimeInfo) o);
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    // The loading indicator shown here is dismissed in handleTime or onError.
                                    // getActivity() must be a BaseLoadingActivity.
                                    super.onSubscribe(d);
                                    ((BaseLoadingActivity)getActivity()).showLoading();
                                }

                                // Stores the server time on NativeJsBridge before the page starts,
                                // clears the loading indicator, picks the configured or bundled
                                // valuation page and logs two events.
                                public void handleTime(CurrentTimeInfo currentTimeInfo) {
                                    NativeJsBridge.currentTime = currentTimeInfo.currentTime;
                                    ((BaseLoadingActivity)getActivity()).dismissLoading();
                                    AppConfig config = SessionManager.getInstance().getAppConfig();
                                    if (config != null && config.vehicleValuationUrl != null && config.vehicleValuationUrl.startsWith("http")) {
                                        SimpleBrowserActivity.actionStart(getActivity(), config.vehicleValuationUrl, false);
                                    } else {
                                        SimpleBrowserActivity.actionStart(getActivity(), "file:///android_asset/h5/carValuation.html", false);
                                    }

                                    AnalyticsManager.onEvent("0107");
                                    AnalyticsManager.onEvent("010701");
                                }

                                // Same page choice as on success, but without storing a time and
                                // without analytics.
                                @Override
                                public void onError(String msg) {
                                    ((BaseLoadingActivity)getActivity()).dismissLoading();
                                    AppConfig config = SessionManager.getInstance().getAppConfig();
                                    if (config != null && config.vehicleValuationUrl != null && config.vehicleValuationUrl.startsWith("http")) {
                                        SimpleBrowserActivity.actionStart(getActivity(), config.vehicleValuationUrl, false);
                                    } else {
                                        SimpleBrowserActivity.actionStart(getActivity(), "file:///android_asset/h5/carValuation.html", false);
                                    }
                                }
                            });

                    break;
                case 3:// 我的保险
                    // Opens the insurance list only for a logged-in user; otherwise sends the user
                    // to login.
                    if (SessionManager.getInstance().isLoggedIn()) {
                        openActivity(InsuranceApplyListActivity.class);
                        AnalyticsManager.onEvent("0108");
                    } else {
                        openActivity(LoginActivity.class);
                    }
                    break;
                case 4:
                    // Opens the vehicle list page, then starts the break-rules tip activity on top
                    // of it; logged-out users go to login instead.
                    if (SessionManager.getInstance().isLoggedIn()) {
                        SimpleBrowserActivity.actionStart((getActivity()), ServerConfig.getVehicleListUrl(), true);
                        AnalyticsManager.onEvent("0109");
                        showBreakRulesTip();
                    } else {
                        openActivity(LoginActivity.class);
                    }
                    break;
                // Needs no login.
                case 5:
                    SimpleBrowserActivity.actionStart((getActivity()), "http://portal.example/weixin/select-dealer.html?wechatcode=WECHAT_CODE", true);
                    break;
            }
        }
    };
    /** 头部点击贷款 */
    private View.OnClickListener loanClickListener = new View.OnClickListener() {
        // Set as the loan card's no-loan click; opens a new loan application with no argument once
        // logged in.
        @Override
        public void onClick(View v) {
            if (SessionManager.getInstance().isLoggedIn()) {
                LoanApplyActivity.start(getActivity(), null);
                AnalyticsManager.onEvent("0101");
            } else {
                openActivity(LoginActivity.class);
            }
        }
    };
    /** 点击申请贷款 */
    private View.OnClickListener applyLoanClickListener = new View.OnClickListener() {
        // Reads the Boolean tag that showLoans puts on the apply button: true opens a new
        // application, false switches the main screen to tab 1.
        @Override
        public void onClick(View v) {
            if (SessionManager.getInstance().isLoggedIn()) {
                Object tag = v.getTag();
                // A missing tag, before showLoans has ever run, counts as no loan.
                boolean hasLoan = tag != null && (Boolean) tag;
                if (hasLoan) {
                    LoanApplyActivity.start(getActivity(), null);
                } else {
                    ActivityNavigator.openMainTab(getActivity(), 1);
                }
            } else {
                openActivity(LoginActivity.class);
            }
        }
    };
    /** 启动绑定贷款订单界面 */
    private View.OnClickListener bindOrderClickListener = new View.OnClickListener() {
        // Writes "APP" under LOAN_SUCCESS_LIST_JSON before opening the bind screen. The freight
        // path writes "FREIGHT" under the same key, so that stored value differs by entry.
        @Override
        public void onClick(View v) {
            if (SessionManager.getInstance().isLoggedIn()) {
                SharedPrefsHelper.getInstance().putDefault(HomePageFragment.this.getActivity(), "LOAN_SUCCESS_LIST_JSON", "APP");
                ActivityNavigator.startActivityClass(getActivity(), GoBindOrderActivity.class);

                AnalyticsManager.onEvent("0102");
            } else {
                openActivity(LoginActivity.class);
            }
        }
    };

    /**
     * The adapters are made once per fragment instance, so they outlive view recreation. The tool
     * list gets its fixed items here, while car data arrives later from loadLoans.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolAdapter = new ToolAdapter();
        toolAdapter.setNewData(HomeTool.getToolList());
        carAdapter = new CarTypeAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        // Binds the @BindView and @BindDrawable fields; they stay valid until unbinder.unbind() in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        // tool list
        mToolRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        // header
        View headerView = inflater.inflate(R.layout.header_home_page_list, null);
        // The header's views are bound by the holder constructor, so headerViewHolder fields are
        // usable from here on.
        headerViewHolder = new HeaderViewHolder(headerView);

        // A single-item list holding the bundled drawable; the loader below casts each item to
        // Drawable, so only Drawables can go in it.
        bannerImages = new ArrayList<>(Collections.singleton(drawableBanner));
        // setIndicatorGravity and setBannerStyle take their values as given. start() runs before
        // the click listener is set, and OnBannerClick is empty, so banner taps do nothing.
        headerViewHolder.banner.setIndicatorGravity(6)
                .setBannerStyle(1)
                .setImages(bannerImages)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // Hands the item on to showImage, which treats the banner "path" as the
                        // Drawable itself.
                        showImage(context, path, (ImageView) imageView);
                    }

                    public void showImage(Context context, Object path, ImageView imageView) {
                        imageView.setImageDrawable((Drawable) path);
                    }
                })
                .start()
                .setOnBannerClickListener(this);

        ((LinearLayoutManager) headerViewHolder.carRecyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
        // The unnumbered cast just above needs the header layout to give this list a
        // LinearLayoutManager; it is turned horizontal before the adapter is attached.
        headerViewHolder.carRecyclerView.setAdapter(carAdapter);
        // BaseQuickAdapter's OnItemClickListener is a touch listener, so it is added with
        // addOnItemTouchListener rather than set on the adapter.
        headerViewHolder.carRecyclerView.addOnItemTouchListener(carItemClickListener);

        // car list decorator
        GradientDrawable decorator = new GradientDrawable();
        // A drawable spacing_30 wide and 0 high, drawn by the divider as a blank gap between
        // horizontal car items.
        decorator.setSize(getResources().getDimensionPixelSize(R.dimen.spacing_30), 0);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL);
        decoration.setDrawable(decorator);
        headerViewHolder.carRecyclerView.addItemDecoration(decoration);

        // Each header control gets its shared listener; the freight entry is wired separately by
        // updateFreightageEntry.
        headerViewHolder.cvLoan.setNoLoanClickListener(loanClickListener);
        headerViewHolder.tvApplyLoan.setOnClickListener(applyLoanClickListener);
        headerViewHolder.tvBindLoanOrder.setOnClickListener(bindOrderClickListener);



        // The header becomes the first row of the tool grid and scrolls with it.
        toolAdapter.addHeaderView(headerView);

        mToolRecyclerView.setAdapter(toolAdapter);
        mToolRecyclerView.addOnItemTouchListener(toolItemClickListener);

        // Opens the bundled "applyIas" page.
        headerViewHolder.rlIconIas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleBrowserActivity.actionStart(HomePageFragment.this.getActivity(), "file:///android_asset/h5/applyIas/index.html",true);

            }
        });

        mRefreshLayout.setOnRefreshListener(this);

        ((FrameLayout.LayoutParams)mBtnMsgBox.getLayoutParams()).topMargin += StatusBarUtils.getStatusBarHeight(getActivity(),true);

        // The first loads run as the view is built; onRefresh, onLogin and onLogout call the same
        // loaders again.
        loadNotices();
        updateMessageIcon();
        // Registered here and removed in onDestroyView, so events reach the fragment only while
        // its views are bound.
        EventBus.getInstance().addListener("MessageBoxRedPoint", this);

        updateFreightageEntry();

        return rootView;
    }

    /** 更新运费贷入口文字模块 */
    private void updateFreightageEntry() {

        // Read before the login check but dereferenced only in the logged-in branch.
        final UserInfo userInfo = SessionManager.getInstance().getUserInfo();

        // Logged out: show the no-login block, hide the loan card and send taps to login.
        if (!SessionManager.getInstance().isLoggedIn()) {

            headerViewHolder.rlFreNoLoginStatus.setVisibility(View.VISIBLE);
            headerViewHolder.cvFreLoanLayout.setVisibility(View.GONE);
            headerViewHolder.tvGetFreightage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openActivity(LoginActivity.class);
                }
            });
        } else {

            // Logged in without an ID card number: same layout, but taps open a dialog that leads
            // to identity verification.
            if (TextUtils.isEmpty(userInfo.idCardNumber)) {
                headerViewHolder.rlFreNoLoginStatus.setVisibility(View.VISIBLE);
                headerViewHolder.cvFreLoanLayout.setVisibility(View.GONE);

                headerViewHolder.tvGetFreightage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new CommonDialog.CommonDialogBuilder(getActivity())
                                .setTitle("提示")
                                .setMessage("您还未实名认证，请先认证!")
                                .setNegativeButton("取消")
                                .setPositiveButton("去认证", new CommonDialog.DialogClickListener() {
                                    @Override
                                    public void onClick2(CommonDialog dialog) {
                                        //存入Freight 参数到 LOAN_SUCCESS_LIST_JSON
                                        SharedPrefsHelper.getInstance().putDefault(HomePageFragment.this.getActivity(), "LOAN_SUCCESS_LIST_JSON", "FREIGHT");
                                        // "FREIGHT" is saved under LOAN_SUCCESS_LIST_JSON first,
                                        // matching the "APP" value the bind-order button writes.
                                        ActivityNavigator.startActivityClass(HomePageFragment.this.getActivity(), BindingOrderActivity.class);
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
            }else {
                // The two requests run independently. showCreditDialog is read only when the
                // detail button is tapped, so their reply order does not matter.
                queryFreightPage();

                checkCreditDialog();
            }
        }

    }

    /** 查询额度到期提示，需要时弹框 */
    private void checkCreditDialog() {

        // Sends the user's ID card number; the reply decides both showCreditDialog and whether the
        // expiry dialog pops up.
        final UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        CreditProductReq req = new CreditProductReq();
        req.idNumber = userInfo.idCardNumber;

        UserApi.getCreditRemind(req)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handlePopup((PopupNoticeResp) o);
                    }

                    public void handlePopup(PopupNoticeResp respObj) {

                        // A null reply leaves showCreditDialog as it was.
                        if (respObj != null) {

                            // Any ishow value other than exactly "false", null included, counts as
                            // a reminder.
                            if (!"false".equals(respObj.ishow)) {

                                showCreditDialog = true;

                                //限制弹框频率
                                String dialogStatus= SharedPrefsHelper.getInstance().getDefault(getActivity(),"isShowDialog","").toString();
                                if (TextUtils.isEmpty(dialogStatus)) {
                                    new CreditEndDialog(getActivity(),respObj.creditEndDays)
                                            .setRecreditListener(new CreditEndDialog.OnRecreditListener() {
                                                @Override
                                                public void onRecredit() {
                                                    LightBankBrowserActivity.startWithFlag(getActivity(),userInfo.idCardNumber,"30056002");
                                                }
                                            }).show();

                                }else {
                                    // Shows the dialog again only after more than 86,400,000 ms.
                                    // Example: stored 1,000,000 and now 86,500,000 gives a
                                    // difference of 85,500,000, so nothing shows.
                                    if (System.currentTimeMillis()-Long.valueOf(dialogStatus)>24*60*60*1000L){
                                        new CreditEndDialog(getActivity(),respObj.creditEndDays)
                                                .setRecreditListener(new CreditEndDialog.OnRecreditListener() {
                                                    @Override
                                                    public void onRecredit() {
                                                        LightBankBrowserActivity.startWithFlag(getActivity(),userInfo.idCardNumber,"30056002");
                                                    }
                                                }).show();
                                    }
                                }

                                // The time is saved whenever a reminder arrives, shown or not, so
                                // every check pushes the next possible showing a full day later.
                                SharedPrefsHelper.getInstance().putDefault(getActivity(),"isShowDialog",System.currentTimeMillis()+"");

                            }else {
                                showCreditDialog = false;
                            }



                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed request clears the flag, so the detail button falls back to the
                        // plain start.
                        showCreditDialog = false;
                    }
                });




    }

    /** 根据请求的不同参数加载不同页面 */
    private void queryFreightPage() {

        // Asks which freight page applies and sets the entry's click action to match. Unknown
        // values, a null reply or an error leave the previous action in place.
        final UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        CreditProductReq req = new CreditProductReq();
        req.idNumber = userInfo.idCardNumber;

        UserApi.getWhichProductCanUse(req)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleFreightPage((WhichProductCanUserRes) o);
                    }

                    public void handleFreightPage(final WhichProductCanUserRes respObj) {



                        if (respObj != null) {

                            // "none" only shows a toast that the user does not qualify.
                            if ("none".equals(respObj.freightPage)) {
                                headerViewHolder.tvGetFreightage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ToastUtils.showToast("您不符合运费贷");
                                    }
                                });
                            } else if ("select".equals(respObj.freightPage)) {
                                headerViewHolder.tvGetFreightage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ActivityNavigator.startActivityClass(getActivity(), FreightProductPageActivity.class);
                                    }
                                });
                            } else if ("mflCredit".equals(respObj.freightPage)) {
                                headerViewHolder.tvGetFreightage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent =new Intent(getActivity(),FreightPreCreditPageActivity.class);
                                        // The whole reply goes in as an extra, which the putExtra
                                        // overload accepts only because the reply type is
                                        // Serializable or Parcelable.
                                        intent.putExtra("fregihtPage",respObj);
                                        startActivity(intent);
                                    }
                                });
                            } else if ("mflLoan".equals(respObj.freightPage)) {
                                headerViewHolder.tvGetFreightage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent =new Intent(getActivity(),FreightLoanPageActivity.class);
                                        intent.putExtra("fregihtPage",respObj);
                                        startActivity(intent);
                                    }
                                });
                            } else if ("fls".equals(respObj.freightPage)) {
                                // "fls" sets no listener here; queryFreightLoanStatus sets one
                                // after the status request answers.
                                queryFreightLoanStatus(userInfo);
                            } else if ("flsCredit".equals(respObj.freightPage)) {
                                headerViewHolder.tvGetFreightage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        LightBankBrowserActivity.start(getActivity(),userInfo.idCardNumber);
                                    }
                                });
                            }
                        }
                    }

                    // Errors are dropped; the entry keeps whatever action it had.
                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    /** 查询是否有运费贷，和是否符合运费贷 */
    private void queryFreightLoanStatus(final UserInfo userInfo) {
        //定义网络请求
        OkHttpClient client = new OkHttpClient();
        //请求
        String url = ServerConfig.getUrl() + "ffop-fls-controller/interface/credit/loan/status/v2?idNumber=" + userInfo.idCardNumber
                + "&x-amp-appid=YOUR_APP_ID&x-amp-appkey=YOUR_APP_KEY";

        // A plain GET; the ID card number is appended to the query string as given.
        Request request = new Request.Builder().url(url)
                .get()
                .build();

        Call call = client.newCall(request);//创建任务
        // enqueue runs the call on OkHttp's own thread. A failure does nothing, so the entry stays
        // as it was.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read to a String on the network thread, before the switch to the
                // main thread.
                final String json = response.body().string();

                // View updates must run on the main thread, so the JSON is posted to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        //获取到接口的结果并处理界面UI
                        showFreightLoanStatus(userInfo,json);
                    }
                });
            }
        });
    }

    /**
     * 获取运费贷的状态
     * 更新整个运费贷模块
     * @param userInfo
     * @param json
     */
    private void showFreightLoanStatus(final UserInfo userInfo, String json) {
        // Any parsing error, such as a missing "code", "data" or field key, is caught and printed,
        // leaving the views as resetLoanStatusColors left them.
        try {
            // Runs before parsing so that a red "003" label from an earlier reply is hidden again.
            resetLoanStatusColors();
            JSONObject rootJSON = new JSONObject(json);
            String resultCode = rootJSON.getString("code");
            //查询正常无异常
            if ("SUCCESS".equals(resultCode)) {
                JSONObject dataJSON = rootJSON.getJSONObject("data");
                // A JSON null state becomes "001", and null amounts become "0". An absent key
                // throws instead and lands in the catch.
                String status = dataJSON.get("state") == JSONObject.NULL ? "001" : dataJSON.getString("state");
                String userLoanMoney =  dataJSON.get("avaiableAmt") == JSONObject.NULL ? "0" : dataJSON.getString("avaiableAmt");
                String userShouldPayMoney =  dataJSON.get("totalRepayAmt") == JSONObject.NULL ? "0" : dataJSON.getString("totalRepayAmt");

                // "001" shows the no-login block, and the entry opens LightBank with the ID card
                // number.
                if ("001".equals(status)) {
                    headerViewHolder.rlFreNoLoginStatus.setVisibility(View.VISIBLE);
                    headerViewHolder.cvFreLoanLayout.setVisibility(View.GONE);



                    headerViewHolder.tvGetFreightage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LightBankBrowserActivity.start(HomePageFragment.this.getActivity(),userInfo.idCardNumber);
                        }
                    });
                } else if ("002".equals(status) || "003".equals(status)) {
                    headerViewHolder.rlFreNoLoginStatus.setVisibility(View.GONE);
                    headerViewHolder.cvFreLoanLayout.setVisibility(View.VISIBLE);
                    // "0" shows as "0" + ".00". An amount with a dot is split by LoanHelper. Other
                    // amounts get ".00", so "5000" shows as "5000" + ".00".
                    if ("0".equals(userLoanMoney)){
                        headerViewHolder.tvFreUserLoanFront.setText("0");
                        headerViewHolder.tvFreUserLoanBack.setText(".00");
                    }else if (userLoanMoney.contains(".")){
                        headerViewHolder.tvFreUserLoanFront.setText(LoanHelper.trimDecimals(userLoanMoney));
                        headerViewHolder.tvFreUserLoanBack.setText(LoanHelper.decimalSuffix(userLoanMoney));
                    }else if (!userLoanMoney.contains(".")){
                        headerViewHolder.tvFreUserLoanFront.setText(userLoanMoney);
                        headerViewHolder.tvFreUserLoanBack.setText(".00");
                    }

                    if ("0".equals(userShouldPayMoney)){
                        headerViewHolder.tvFreShouldPayFront.setText("0");
                        headerViewHolder.tvFreShouldPayBack.setText(".00");
                    }else if (userShouldPayMoney.contains(".")){
                        headerViewHolder.tvFreShouldPayFront.setText(LoanHelper.trimDecimals(userShouldPayMoney));
                        headerViewHolder.tvFreShouldPayBack.setText(LoanHelper.decimalSuffix(userShouldPayMoney));
                    }else if (!userShouldPayMoney.contains(".")){
                        headerViewHolder.tvFreShouldPayFront.setText(userShouldPayMoney);
                        headerViewHolder.tvFreShouldPayBack.setText(".00");
                    }

                    // Only "003" shows the status label, in red.
                    if ("003".equals(status)){
                        headerViewHolder.tvUserLoanStatusWord.setVisibility(View.VISIBLE);
                        headerViewHolder.tvUserLoanStatusWord.setTextColor(Color.RED);
                    }

                    // The flag is read at tap time: a pending credit reminder opens LightBank with
                    // flag "30056002", and otherwise the plain start is used.
                    headerViewHolder.btnCheckUserLoanDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (showCreditDialog){
                                LightBankBrowserActivity.startWithFlag(HomePageFragment.this.getActivity(),userInfo.idCardNumber,"30056002");
                            }else {
                                LightBankBrowserActivity.start(HomePageFragment.this.getActivity(),userInfo.idCardNumber);
                            }
                        }
                    });
                }
            }else {

                // A code other than "SUCCESS" only shows a toast and leaves the layout as it was.
                ToastUtils.showToast("获取信息失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 复位颜色初始化颜色 */
    private void resetLoanStatusColors() {
        // Hides the status label and sets the label and amount texts back to black before each
        // status reply is applied.
        headerViewHolder.tvUserLoanStatusWord.setVisibility(View.GONE);
        headerViewHolder.tvUserLoanStatusWord.setTextColor(Color.BLACK);
        headerViewHolder.tvFreCanUserMoneyWord.setTextColor(Color.BLACK);
        headerViewHolder.tvFreUserLoanFront.setTextColor(Color.BLACK);
        headerViewHolder.tvFreUserLoanBack.setTextColor(Color.BLACK);
    }


    // 消息通知
    private void loadNotices() {
        // Shows the notice strip only when at least one message comes back; an empty list or an
        // error hides it.
        UserApi.getNoticeMessages()
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        showNotices((List<MessageItemResp>) o);
                    }

                    @Override
                    public void onError(String msg) {
                        headerViewHolder.rlNotice.setVisibility(View.GONE);
                    }

                    public void showNotices(List<MessageItemResp> children) {
                        if (children != null && children.size() > 0) {
                            headerViewHolder.rlNotice.setVisibility(View.VISIBLE);
                            List<String> contents = new ArrayList<>();
                            for (MessageItemResp child : children) {
                                // Only each item's message text goes into the marquee, in reply
                                // order.
                                contents.add(child.message);
                            }
                            headerViewHolder.marqueeView.setTextContent(contents);
                        } else {
                            headerViewHolder.rlNotice.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 弹出违章提示
     */
    private void showBreakRulesTip() {
        BreakRulesTipDialogActivity.start(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The spinner is turned off by loadLoans' subscriber on completion or error.
        mRefreshLayout.setRefreshing(true);
        loadLoans(true);

        loadMessageStatus();
    }



    private void loadMessageStatus() {
        // Logged-out users skip the request and their stored red-point state stays untouched.
        if (SessionManager.getInstance().isLoggedIn()) {
            String lastCheckTime = MsgBoxActivity.MsgBoxPrefs.create().getLastTime();
            // bindUntilEvent ends the subscription when the view is destroyed, so the callbacks
            // never touch unbound views.
            UserApi.syncMessages(lastCheckTime)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new ResponseObserver() {
                        @Override
                        public void onSuccess(Object o) {
                            handleMessages((MessageListResult) o);
                        }

                        @Override
                        public void onError(String msg) {
                            XLog.e("onError: %s", msg);
                        }

                        public void handleMessages(MessageListResult result) {
                            super.onSuccess(result);
                            // Login is checked again because the user may have logged out while
                            // the request was running.
                            if (SessionManager.getInstance().isLoggedIn()) {
                                // The reply's queryTime is saved as the next request's
                                // lastCheckTime, so later syncs ask only for newer messages.
                                MsgBoxActivity.MsgBoxPrefs.create().saveLastTime(result.queryTime);
                                // New messages set the stored red point and the highlighted icon;
                                // an empty list clears neither.
                                if (!CollectionUtils.isEmpty(result.msgList)) {
                                    MsgBoxActivity.MsgBoxPrefs.create().saveRedPointStatus(true);

                                    if (SessionManager.getInstance().isLoggedIn()) {
                                        mBtnMsgBox.setImageResource(R.mipmap.top_btn_message_new);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * readCache true uses the cached loan and vehicle-family sources, and false fetches both from
     * the network. Only users with a non-empty buUserId have their loans loaded.
     */
    private void loadLoans(boolean readCache) {
        boolean isLoggedIn = SessionManager.getInstance().isLoggedIn();
        boolean isBound;
        if (!isLoggedIn) {
            isBound = false;
        } else {
            isBound = !TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().buUserId);
        }

        Flowable<List<Loan>> loansFlow;
        if (readCache) {
            loansFlow = LoanService.loadAllLoans();
        } else {
            loansFlow = LoanService.fetchLoansFromNet().toFlowable();
        }

        // Error code 104 becomes an empty list, so the card shows its no-loan state. Any other
        // error shows a toast and emits nothing, so the card keeps its old data.
        loansFlow = loansFlow.onErrorResumeNext(new Function<Throwable, Publisher<List<Loan>>>() {
            @Override
            public Publisher<List<Loan>> apply(Throwable throwable) throws Exception {
                Flowable<List<Loan>> flow;
                if (throwable instanceof ApiError && ((ApiError) throwable).getCode() == 104) {
                    flow = Flowable.just(Collections.<Loan>emptyList());
                } else {
                    ToastUtils.showToast(ErrorMessages.getErrorMessage(throwable));
                    flow = Flowable.empty();
                }

                return flow;
            }
        }).flatMap(new Function<List<Loan>, Publisher<List<Loan>>>() {
            @Override
            public Publisher<List<Loan>> apply(List<Loan> loans) throws Exception {
                return Flowable.fromIterable(loans)
                        .filter(new Predicate<Loan>() {
                            @Override
                            public boolean test(Loan loan) throws Exception {
                                boolean invisible;
                                // Statuses 6, 4 and 5 are filtered out here; loadBoundLoans
                                // filters only 4 and 5.
                                if (loan.loanStatus == 6 || loan.loanStatus == 4 || loan.loanStatus == 5) {
                                    invisible = true;
                                } else {
                                    invisible = false;
                                }

                                return !invisible;
                            }
                        })
                        .toList()
                        .toFlowable();
            }
        });

        Flowable<List<Loan>> loans;
        // Unbound users get an empty list without subscribing to loansFlow, so no loan request is
        // made.
        if (!isBound) {
            loans = Flowable.just(Collections.<Loan>emptyList());
        } else {
            loans = loansFlow;
        }

        // 贷款项目
        loans = loans.doOnNext(new Consumer<List<Loan>>() {
                    @Override
                    public void accept(List<Loan> loans) throws Exception {
                        applyLoans(loans);
                    }

                    public void applyLoans(List<Loan> loans) {
                        showLoans(loans);
                    }
                });


        Flowable<List<VehicleFamily>> familyFlow;
        if (readCache) {
            familyFlow = VehicleFamilyRepository.getFamilies();
        } else {
            familyFlow = VehicleFamilyRepository.fetchFamiliesFromNetwork().toFlowable();
        }

        // 热销车
        familyFlow = familyFlow.onErrorResumeNext(Flowable.empty()).doOnNext(new Consumer<List<VehicleFamily>>() {
                    @Override
                    public void accept(List<VehicleFamily> vehicleFamilies) throws Exception {
                        applyFamilies(vehicleFamilies);
                    }

                    public void applyFamilies(List<VehicleFamily> vehicleFamilies) {
                        carAdapter.setNewData(vehicleFamilies);
                    }
                });

        // The spinner stops on onComplete, which comes only after both merged streams have
        // finished.
        Flowable.merge(loans, familyFlow)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new ResponseSubscriber<Object>() {
                    @Override
                    public void onNext(Object man) {
                        XLog.e(man);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showToast(msg);
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void showLoans(List<Loan> loans) {
        if (SessionManager.getInstance().isLoggedIn()) {
            // Tags the Bugly session with the logged-in user's phone number.
            Bugly.setUserId(HomePageFragment.this.getActivity(), SessionManager.getInstance().getUserInfo().telphone);
        }

        if (loans == null) {
            loans = new ArrayList<>();
        }
        // The holder is checked because showLoans can also run from onLogout and loadBoundLoans.
        if (headerViewHolder != null) {
            // An empty list selects state 0 on the card and a non-empty list selects 1; the list
            // itself is passed on either way.
            headerViewHolder.cvLoan.setState(loans.isEmpty() ? 0 : 1);
            headerViewHolder.cvLoan.setData(loans);
            UserInfo userInfo = SessionManager.getInstance().getUserInfo();
            // The tag set here is what applyLoanClickListener reads to pick its action.
            if (loans.isEmpty()) {
                headerViewHolder.tvApplyLoan.setVisibility(View.GONE);
                headerViewHolder.tvApplyLoan.setTag(false);
            } else {
                headerViewHolder.tvApplyLoan.setVisibility(View.VISIBLE);
                headerViewHolder.tvApplyLoan.setTag(true);
            }

            // The bind-order button is hidden once the user has a non-empty buUserId.
            if (userInfo != null && (userInfo.buUserId != null) && !(userInfo.buUserId.equals(""))) {
                headerViewHolder.tvBindLoanOrder.setVisibility(View.GONE);
            } else {
                headerViewHolder.tvBindLoanOrder.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner plays only between onStart and onStop.
        headerViewHolder.banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        headerViewHolder.banner.stopAutoPlay();
    }

    @Override
    public void onRefresh() {
        // Unlike the first load, loadLoans(false) goes to the network. loadLoans clears the
        // spinner itself.
        loadNotices();
        updateFreightageEntry();
        loadLoans(false);

        //刷新应用配置
        UserApi.getVersionInfo()
                .subscribe(new ResponseObserver<AppConfig>() {
                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    @Override
    public void OnBannerClick(int position) {
    }

    @OnClick(R.id.btn_msg_box)
    public void onViewClicked() {
        if (SessionManager.getInstance().isLoggedIn()) {
            openActivity(MsgBoxActivity.class);
        } else {

            openActivity(LoginActivity.class);
        }
    }

    /**
     * Only "MessageBoxRedPoint" events are handled. "showReadPoint" selects the highlighted icon
     * and any other content the plain one.
     */
    @Override
    public void onEvent(String name, Object content) {
        if ("MessageBoxRedPoint".equals(name)) {
            if ("showReadPoint".equals(content)) {
                mBtnMsgBox.setImageResource(R.mipmap.top_btn_message_new);
            } else {
                mBtnMsgBox.setImageResource(R.mipmap.top_btn_message);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Deregisters before unbinding so that no event can set an icon on an unbound button.
        EventBus.getInstance().removeListener("MessageBoxRedPoint", this);

        unbinder.unbind();
    }

    /**
     * Resets the icon, notices and freight entry, and clears the loan card with an empty list.
     */
    @Override
    public void onLogout() {
        updateMessageIcon();
        loadNotices();
        updateFreightageEntry();
        showLoans(Collections.<Loan>emptyList());
    }

    /**
     * Resyncs messages and user info, then reloads notices and the freight entry for the new user.
     */
    @Override
    public void onLogin() {
        updateMessageIcon();
        loadMessageStatus();
        refreshUserInfo();

        loadNotices();
        updateFreightageEntry();
    }

    /**
     * The highlighted icon appears only for a logged-in user with a stored red point.
     */
    private void updateMessageIcon() {
        int draw = R.mipmap.top_btn_message;
        if (SessionManager.getInstance().isLoggedIn()) {
            boolean hasRedPoint = MsgBoxActivity.MsgBoxPrefs.create().getRedPointStatus();
            if (hasRedPoint) {
                draw = R.mipmap.top_btn_message_new;
            }
            mBtnMsgBox.setImageResource(draw);
        } else {
            mBtnMsgBox.setImageResource(R.mipmap.top_btn_message);
        }
    }

    /**
     * For bound users, reloads the cached loans, drops statuses 4 and 5 and shows the rest.
     * Unbound users get no request and the spinner is left as it was.
     */
    public void loadBoundLoans() {
        boolean isLoggedIn = SessionManager.getInstance().isLoggedIn();
        boolean isBound;
        if (!isLoggedIn) {
            isBound = false;
        } else {
            isBound = !TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().buUserId);
        }
        if (isBound) {
            mRefreshLayout.setRefreshing(true);
            LoanService.loadAllLoans()
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .flatMap(new Function<List<Loan>, Publisher<List<Loan>>>() {
                        @Override
                        public Publisher<List<Loan>> apply(List<Loan> loans) throws Exception {
                            return Flowable.fromIterable(loans)
                                    .filter(new Predicate<Loan>() {
                                        @Override
                                        public boolean test(Loan loan) throws Exception {
                                            boolean invisible;
                                            if (loan.loanStatus == 4 || loan.loanStatus == 5) {
                                                invisible = true;
                                            } else {
                                                invisible = false;
                                            }

                                            return !invisible;
                                        }
                                    })
                                    .toList()
                                    .toFlowable();

                        }
                    })
                    .subscribe(new ResponseSubscriber<List<Loan>>() {
                        @Override
                        public void onNext(List<Loan> man) {
                            XLog.e(man);
                            showLoans(man);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Error code 104 shows an empty loan card and stops the spinner; other
                            // errors go to the base subscriber.
                            if (e instanceof ApiError && ((ApiError) e).getCode() == 104) {
                                showLoans(Collections.<Loan>emptyList());
                                mRefreshLayout.setRefreshing(false);
                            } else {
                                super.onError(e);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showToast(msg);
                            mRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            mRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    /**
     * Bound users go straight to loadBoundLoans. Unbound users with both an ID card number and a
     * phone are authenticated first, and loans load only when authResult is 0.
     */
    public void refreshUserInfo() {
        boolean isLoggedIn = SessionManager.getInstance().isLoggedIn();
        boolean isBound;
        if (!isLoggedIn) {
            isBound = false;
        } else {
            isBound = !TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().buUserId);
        }

        if (isBound) {
            loadBoundLoans();

        } else {
            String idNumber = SessionManager.getInstance().getUserInfo().idCardNumber;
            String telphone = SessionManager.getInstance().getUserInfo().telphone;

            if (!TextUtils.isEmpty(idNumber) && !TextUtils.isEmpty(telphone)) {
                mRefreshLayout.setRefreshing(true);
                UserApi.authByAccount(idNumber, telphone)
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribe(new ResponseObserver() {
                            @Override
                            public void onSuccess(Object o) {
                                handleAuth((AuthResponse) o);
                            }

                            @Override
                            public void onError(String msg) {
                                mRefreshLayout.setRefreshing(false);
                                ToastUtils.showToast(msg);
                            }

                            public void handleAuth(AuthResponse response) {
                                mRefreshLayout.setRefreshing(false);
                                // Only authResult 0 saves the returned user info, which makes the
                                // user bound, and then loads loans. Any other result only stops
                                // the spinner.
                                if (response.authResult == 0) {
                                    SessionManager.getInstance().saveUserInfo(response.userInfo);
                                    loadBoundLoans();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Fields are filled through the generated HomePageFragment$HeaderViewHolder_ViewBinding when
     * the constructor calls ButterKnife.bind.
     */
    static class HeaderViewHolder {
        @BindView(R.id.banner)
        Banner banner;
        @BindView(R.id.cv_loan)
        LoanCardView cvLoan;
        @BindView(R.id.recyclerView)
        RecyclerView carRecyclerView;

        /**
         * Declared as a plain View; the loan-apply click and its Boolean tag need nothing more
         * specific.
         */
        @BindView(R.id.tv_apply_loan)
        View tvApplyLoan;
        @BindView(R.id.tv_bind_loan_order)
        TextView tvBindLoanOrder;
        @BindView(R.id.tv_get_freightage)
        TextView tvGetFreightage;

        @BindView(R.id.marqueeView)
        VerticalSwitchTextView marqueeView;
        @BindView(R.id.rl_notice_layout)
        RelativeLayout rlNotice;


        @BindView(R.id.rl_fre_no_login_status)
        RelativeLayout rlFreNoLoginStatus;
        @BindView(R.id.cv_fre_loan_layout)
        CardView cvFreLoanLayout;
        @BindView(R.id.btn_check_user_loan_detail)
        TextView btnCheckUserLoanDetail;
        @BindView(R.id.tv_fre_user_loan_front)
        TextView tvFreUserLoanFront;
        @BindView(R.id.tv_fre_should_pay_front)
        TextView tvFreShouldPayFront;
        @BindView(R.id.tv_fre_should_pay_back)
        TextView tvFreShouldPayBack;
        @BindView(R.id.tv_fre_user_loan_back)
        TextView tvFreUserLoanBack;
        @BindView(R.id.tv_fre_can_user_money_word)
        TextView tvFreCanUserMoneyWord;
        @BindView(R.id.tv_user_loan_status_word)
        TextView tvUserLoanStatusWord;
        @BindView(R.id.rl_icon_ias)
        ImageView rlIconIas;

        /**
         * Binds against the header view, so ids shared with the fragment layout resolve to the
         * header's own children.
         */
        HeaderViewHolder(View holder) {
            ButterKnife.bind(this, holder);
        }
    }

}
