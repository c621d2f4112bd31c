/*
 * Shows the user's message box as two tabs: system messages and freight messages. onCreate clears
 * the red-point flag, sets up the system list, restores the last sync time from per-user
 * preferences and starts three requests: a full system list, a sync from that time and the freight
 * list. Each request is bound to the activity lifecycle, so its callbacks stop at destroy. Tapping
 * a system message routes on its url field to a loan screen, to a server check that then opens a
 * screen, or to the in-app browser. MsgBoxPrefs stores the sync time and red-point flag under a
 * name built from the current user id.
 */
package com.dalretix.android.module.mainpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvishew.xlog.XLog;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.data.model.Message2;
import com.dalretix.android.modellib.data.model.MessageListResult;
import com.dalretix.android.modellib.net.resp.MessageItemResp;
import com.dalretix.android.modellib.net.resp.OnlineReconciliationResp;
import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.browser.SimpleBrowserActivity;
import com.dalretix.android.module.loan.CheckAccountOnlineActivity;
import com.dalretix.android.module.loan.clear.AdvanceClearActivity;
import com.dalretix.android.module.loan.repay.LoanPaybackDetailActivity;
import com.dalretix.android.module.loan.repay.RepayPlanProjectActivity;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.baselibs.AppContext;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.event.EventBus;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The activity itself is the refresh listener for the system tab only; the freight tab's refresh
 * layout gets its own anonymous listener in onCreate.
 */
public class MsgBoxActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Logged-in users open the message box directly; anyone else is sent to LoginActivity instead.
     */
    public static void openIfLoggedIn(BaseActivity theActivity) {
        if (SessionManager.getInstance().isLoggedIn()) {
            theActivity.openActivity(MsgBoxActivity.class);
        } else {
            theActivity.openActivity(LoginActivity.class);
        }
    }

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.recycler_view_freight)
    RecyclerView recyclerViewFreight;
    @BindView(R.id.empty_layout_freight)
    LinearLayout emptyLayoutFreight;
    @BindView(R.id.refreshLayout_freight)
    SwipeRefreshLayout refreshLayoutFreight;

    @BindView(R.id.content_layout)
    View contentLayout;

    @BindView(R.id.tv_system_msg)
    TextView tvSystemMsg;
    @BindView(R.id.line_system_msg)
    View lineSystemMsg;
    @BindView(R.id.tv_freight_msg)
    TextView tvFreightMsg;
    @BindView(R.id.line_freight_msg)
    View lineFreightMsg;

    /**
     * Query time returned by the last successful sync. It is restored from MsgBoxPrefs in
     * onCreate, passed to syncMessages on every refresh, and replaced and saved after each
     * success.
     */
    private String lastTime;

    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgbox);

        // Must follow setContentView and come before any bound field is used below.
        ButterKnife.bind(this);
        //设置红点状态为假，消除红点
        MsgBoxPrefs.create().saveRedPointStatus(false);

        // Tells listeners on the MessageBoxRedPoint channel to hide the red point, matching the
        // flag just saved as false.
        EventBus.getInstance().sendEvent("MessageBoxRedPoint", "hideReadPoint");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        messageAdapter = new MessageAdapter();
        recyclerView.setAdapter(messageAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, com.baidu.ocr.ui.R.color.colorPrimary));
        // Routes on item.url. Three groups of fixed keys start a server check or a loan screen,
        // each using item.orderNo. Any other value opens the browser only if it starts with http
        // in any letter case, since it is lowercased before the test. Every other value does
        // nothing.
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because this listener is set only on messageAdapter, which holds
                // Message2 items.
                Message2 item = (Message2) adapter.getData().get(position);
                if (item != null) {
                    if ("SubmitRepaymentPlan".equals(item.url)) {
                        checkRepayPlan(item.orderNo);
                    } else if ("RepaymentPlan".equals(item.url) || "RepaymentPlanWin".equals(item.url)) {
                        // Only loanNo is filled in; the detail screen receives nothing else from
                        // the message.
                        Loan loan = new Loan();
                        loan.loanNo = item.orderNo;
                        LoanPaybackDetailActivity.start(MsgBoxActivity.this, loan);
                    } else if ("EarlyClearanceWin".equals(item.url)) {
                        AdvanceClearActivity.startAdvanceQuery(MsgBoxActivity.this, item.orderNo);
                    } else if ("OnlineReconciliation".equals(item.url) || "OnlineReconciliationWin".equals(item.url)) {
                        checkOnlineReconciliation(item.orderNo);
                    } else {
                        if (!TextUtils.isEmpty(item.url) && item.url.toLowerCase().startsWith("http")) {
                            SimpleBrowserActivity.actionStart(MsgBoxActivity.this, item.url, true);
                        }
                    }
                }
            }
        });

        // Read before refreshMessages, which sends this value.
        lastTime = MsgBoxPrefs.create().getLastTime();

        // These requests start without waiting on each other, so their callbacks can arrive in
        // either order. The first calls setNewData, which replaces the adapter's list, while the
        // sync only prepends to it.
        loadSystemMessages();
        refreshMessages();
        refreshLayoutFreight.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFreightMessages();
            }
        });
        loadFreightMessages();
    }

    private void loadFreightMessages() {
        // Errors only stop the spinner and leave the previous list or the empty view as it was.
        UserApi.getFreightMessages("01").compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ResponseObserver<List<MessageItemResp>>() {
            @Override
            public void onSuccess(List<MessageItemResp> data) {
                handleFreightMessages(data);
            }

            @Override
            public void onError(String msg) {
                refreshLayoutFreight.setRefreshing(false);
            }


            // The spinner stops first in both branches; a null list and an empty list both show
            // the empty view. Example: a list of 3 hides the empty view and is shown through a
            // fresh adapter.
            public void handleFreightMessages(List<MessageItemResp> data) {
                refreshLayoutFreight.setRefreshing(false);
                if (data != null && data.size() > 0) {
                    emptyLayoutFreight.setVisibility(View.GONE);
                    recyclerViewFreight.setVisibility(View.VISIBLE);
                    showFreightMessages(data);
                } else {
                    recyclerViewFreight.setVisibility(View.GONE);
                    emptyLayoutFreight.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A new adapter replaces the previous list on every non-empty load. The pull-to-refresh
     * listener is installed once, in onCreate.
     */
    private void showFreightMessages(List<MessageItemResp> data) {
        // The adapter is a local, so the activity keeps no handle to it; each later load reaches
        // the list only through this method.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewFreight.setLayoutManager(layoutManager);
        FreightMessageAdapter freightAdapter = new FreightMessageAdapter();
        recyclerViewFreight.setAdapter(freightAdapter);
        freightAdapter.setNewData(data);
    }

    private void loadSystemMessages() {
        // Failures are only logged, so the empty view stays until the sync result decides it.
        UserApi.getLocalMessages()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<List<Message2>>() {
                    @Override
                    public void onSuccess(List<Message2> data) {
                        super.onSuccess(data);
                        handleSystemMessages(data);
                    }

                    @Override
                    public void onError(String msg) {
                        XLog.d(msg);
                    }

                    public void handleSystemMessages(List<Message2> data) {
                        // The data is set even when it is empty, but the views switch only for a
                        // non-empty list; the empty case is left to handleMessageList, which
                        // checks the combined list.
                        messageAdapter.setNewData(data);
                        if (!CollectionUtils.isEmpty(data)) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            contentLayout.setBackgroundColor(ContextCompat.getColor(MsgBoxActivity.this, R.color.gray_f5f5f5));
                        }
                    }
                });
    }

    private void refreshMessages() {
        UserApi.syncMessages(lastTime)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<MessageListResult>() {
                    @Override
                    public void onSuccess(MessageListResult data) {
                        handleMessageList(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The spinner is forced on only for a first load with nothing shown; a
                        // pull-to-refresh already shows its own.
                        if (messageAdapter.getData().isEmpty()) {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtils.showToast(msg);
                    }

                    public void handleMessageList(MessageListResult data) {
                        super.onSuccess(data);
                        swipeRefreshLayout.setRefreshing(false);
                        // Saved before the list is touched, so the next refresh or the next visit
                        // to this screen sends this time.
                        lastTime = data.queryTime;
                        MsgBoxPrefs.create().saveLastTime(lastTime);

                        // New messages go in at position 0, above those already shown.
                        messageAdapter.addData(0, data.msgList);
                        // The empty view appears only when the new batch and the whole list are
                        // both empty. Example: 0 new messages with 5 already listed keeps the list
                        // visible and the grey background.
                        if (CollectionUtils.isEmpty(data.msgList) && CollectionUtils.isEmpty(messageAdapter.getData())) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            contentLayout.setBackgroundColor(ContextCompat.getColor(MsgBoxActivity.this, R.color.white));
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            contentLayout.setBackgroundColor(ContextCompat.getColor(MsgBoxActivity.this, R.color.gray_f5f5f5));
                        }
                    }
                });
    }

    class MessageAdapter extends BaseQuickAdapter<Message2, BaseViewHolder> {
        /**
         * Maps messageType to an icon resource; types that are not in the map fall back to the
         * loan icon in bindMessage.
         */
        public SimpleArrayMap<Integer, Integer> iconMap = new SimpleArrayMap<>();

        public MessageAdapter() {
            super(R.layout.adapter_msgbox_item, null);

            initIcons();
        }

        private void initIcons() {
            iconMap.put(1, R.mipmap.ic_message_refund);
            iconMap.put(2, R.mipmap.ic_message_overdue);
            iconMap.put(3, R.mipmap.ic_message_insurance);
            iconMap.put(0, R.mipmap.ic_message_loan);
        }

        @Override
        protected void convert(BaseViewHolder helper, Message2 item) {
            bindMessage(helper, item);
        }

        protected void bindMessage(BaseViewHolder helper, Message2 item) {
            // Example: messageType 2 gives the overdue icon; a type of 7 is not in the map, so get
            // returns null and the loan icon is used.
            Integer iconId = iconMap.get(item.messageType);
            helper.setImageResource(R.id.iv_message_icon, iconId != null ? iconId : R.mipmap.ic_message_loan)
                    .setText(R.id.tv_message_topic, item.title)
                    .setText(R.id.tv_message_date, item.date)
                    .setText(R.id.tv_message_content, item.message);

            // Both branches set the detail hint's visibility because view holders are reused
            // between items. Without that, a hint shown for one row could stay visible on a later
            // row that should hide it.
            if (TextUtils.isEmpty(item.url)) {
                helper.setGone(R.id.tv_msg_detail, false);
            } else {
                if ("MessageBoxWindow".equals(item.url) || "MessageBox".equals(item.url) || "EarlyClearanceWin".equals(item.url)) {
                    helper.setGone(R.id.tv_msg_detail, false);
                } else {
                    helper.setVisible(R.id.tv_msg_detail, true);
                }
            }
        }
    }

    /**
     * Reuses the system item layout but sets only the three text fields, so the icon and the
     * detail hint keep whatever the layout declares.
     */
    class FreightMessageAdapter extends BaseQuickAdapter<MessageItemResp, BaseViewHolder> {
        public SimpleArrayMap<Integer, Integer> iconMap = new SimpleArrayMap<>();

        public FreightMessageAdapter() {
            super(R.layout.adapter_msgbox_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessageItemResp item) {
            bindMessage(helper, item);
        }

        //绑定item
        protected void bindMessage(BaseViewHolder helper, MessageItemResp item) {
            helper.setText(R.id.tv_message_topic, item.title)
                    .setText(R.id.tv_message_date, item.date)
                    .setText(R.id.tv_message_content, item.message);
        }
    }

    /**
     * 对账结果
     */
    private void checkOnlineReconciliation(final String orderNo) {
        // Loading is shown before the request is built, whereas checkRepayPlan shows it in
        // onSubscribe.
        showLoading();
        LoanService.queryOnlineReconciliation(orderNo)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<OnlineReconciliationResp>() {
                    @Override
                    public void onSuccess(OnlineReconciliationResp data) {
                        handleReconciliation(data);
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure the whole activity closes after the toast, not just the
                        // loading view.
                        dismissLoading();
                        ToastUtils.showToast(msg);
                        finish();
                    }

                    public void handleReconciliation(OnlineReconciliationResp data) {
                        super.onSuccess(data);
                        dismissLoading();
                        // A non-null result with an empty divideList only shows a toast; every
                        // other result, together with orderNo, is passed to
                        // CheckAccountOnlineActivity.
                        if (data != null && CollectionUtils.isEmpty(data.divideList)) {
                            ToastUtils.showToastRes(R.string.account_checked_online);
                        } else {
                            CheckAccountOnlineActivity.launch(MsgBoxActivity.this, orderNo, data);
                        }
                    }
                });
    }

    /**
     * 检查还款计划书
     */
    private void checkRepayPlan(final String orderNo) {
        LoanService.queryRepayPlan(orderNo)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<RepayPlanInfoResp>() {
                    @Override
                    public void onSuccess(RepayPlanInfoResp data) {
                        handleRepayPlan(data);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        showLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        ToastUtils.showToast(msg);
                    }

                    public void handleRepayPlan(RepayPlanInfoResp data) {
                        super.onSuccess(data);
                        dismissLoading();
                        // Only the exact string Y counts as confirmed; any other value, null
                        // included, opens RepayPlanProjectActivity for this order.
                        if ("Y".equals(data.isEnsurePlan)) {
                            ToastUtils.showToastRes(R.string.payback_plan_confirmed);
                        } else {
                            RepayPlanProjectActivity.start(MsgBoxActivity.this, orderNo);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull on the system tab only syncs from lastTime; it does not reload the full list.
        refreshMessages();
    }

    @OnClick
    public void onViewClicked(View view) {
        // Switches tabs. The chosen tab's title turns blue and its underline shows, the other
        // title turns black and its underline hides, and only the chosen tab's refresh layout
        // stays visible. Each branch sets all six views, so the result does not depend on which
        // tab was showing before; any other id is ignored.
        switch (view.getId()) {
            case R.id.ll_system_msg:
                tvSystemMsg.setTextColor(getResources().getColor(R.color.blue_3daeff));
                lineFreightMsg.setVisibility(View.GONE);
                lineSystemMsg.setVisibility(View.VISIBLE);

                tvFreightMsg.setTextColor(getResources().getColor(R.color.black));
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                refreshLayoutFreight.setVisibility(View.GONE);
                break;
            case R.id.ll_freight_msg:
                swipeRefreshLayout.setVisibility(View.GONE);
                tvSystemMsg.setTextColor(getResources().getColor(R.color.black));
                lineFreightMsg.setVisibility(View.VISIBLE);
                lineSystemMsg.setVisibility(View.GONE);

                tvFreightMsg.setTextColor(getResources().getColor(R.color.blue_3daeff));
                refreshLayoutFreight.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 消息盒子的帮助类
     */
    public static class MsgBoxPrefs {
        /**
         * Read again on every create(), so values are kept apart per user and follow whichever
         * user is current at that moment.
         */
        private String prefsName = "USER_" + SessionManager.getInstance().getUserInfo().userId;

        public static MsgBoxPrefs create() {
            return new MsgBoxPrefs();
        }

        public void saveLastTime(String time) {
            SharedPrefsHelper.getInstance().put(AppContext.getContext(), prefsName, "msgBoxLastTime", time);
        }

        public String getLastTime() {
            // Returns the saved time, or the default given here if nothing has been saved; the
            // cast assumes this key holds a String.
            return (String) SharedPrefsHelper.getInstance().get(AppContext.getContext(), prefsName, "msgBoxLastTime", "");
        }


        public void saveRedPointStatus(boolean status) {
            SharedPrefsHelper.getInstance().put(AppContext.getContext(), prefsName, "msgRedPointStatus", status);
        }

        public boolean getRedPointStatus() {
            // Returns false when nothing is saved; the cast assumes this key holds a Boolean.
            return (Boolean) SharedPrefsHelper.getInstance().get(AppContext.getContext(), prefsName, "msgRedPointStatus", Boolean.valueOf(false));
        }
    }
}
