/*
 * Shows an early settlement sheet in one of two modes, chosen by whether a trial extra is present.
 * In trial mode the sheet is filled from the PrepaymentTrailResp at once, and the button submits
 * the application and returns RESULT_OK to the caller. In query mode the button stays disabled
 * until loadApplication fills detail. pay then builds a PayInfo from detail and hands it to a
 * PayHelper, while onResult handles the ChinaPay branch. Every success path broadcasts
 * ACTION_REFRESH and opens AdvanceClearSuccessActivity.
 */
package com.dalretix.android.module.loan.clear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.net.req.ClearPaymentReq;
import com.dalretix.android.modellib.net.resp.CardInfoResp;
import com.dalretix.android.modellib.data.model.SimpleVehicle;
import com.dalretix.android.modellib.net.resp.PrepaymentTrailResp;
import com.dalretix.android.modellib.net.resp.RepaymentDetailResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.module.loan.repay.ChinaPayBackActivity;
import com.dalretix.android.module.loan.repay.ChinaPayBindCardActivity;
import com.dalretix.android.module.loan.repay.RepaySuccessActivity;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.ixsanor.pay.PayHelper;
import com.ixsanor.pay.PayInfo;
import com.ixsanor.pay.PayResultCallback;
import com.ixsanor.pay.PayRetryListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

/**
 * Early settlement sheet: the amounts and the vehicles being settled. Opened with a trial
 * (startForResult) it submits the settlement application; opened with an application number
 * (startAdvanceQuery) it loads the application and pays it.
 */
public class AdvanceClearActivity extends BaseLoadingActivity implements BaseLoadingActivity.PaymentCallback {

    /** PayInfo type of a settlement payment (1 is the instalment repayment). */
    private static final String PAY_TYPE_SETTLEMENT = "2";

    /**
     * Shows the vehicle rows below a header view that holds the amount sheet.
     */
    private AdvanceClearAdapter adapter;
    private LinearLayout amountLayout;
    private TextView tvPayMoney;
    private TextView tvEndPayTime;
    private Button btnSubmit;
    /**
     * The loaded settlement application, set only in query mode by loadApplication; pay and
     * onResult read its order number, amount and vehicles from here.
     */
    private RepaymentDetailResp detail;
    /**
     * The current payment session; it is replaced on each pay and destroyed in onDestroy.
     */
    private PayHelper payHelper;

    /** Trial mode: the caller finishes once this returns RESULT_OK. */
    public static void startForResult(Activity activity, String loanNo, PrepaymentTrailResp trail, int clearType) {
        Intent intent = new Intent(activity, AdvanceClearActivity.class);
        intent.putExtra("loanNo", loanNo);
        intent.putExtra("trail", trail);
        intent.putExtra("clearType", clearType);
        // Request code 1; the trial extra is what switches onCreate into trial mode.
        activity.startActivityForResult(intent, 1);
    }

    /** Query mode for a settlement application (or its order number). */
    public static void startAdvanceQuery(Context context, String settleApplyNo) {
        Intent intent = new Intent(context, AdvanceClearActivity.class);
        // No trial extra is put, so onCreate takes the query branch and loads this number.
        intent.putExtra("applyNo", settleApplyNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_clear);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdvanceClearAdapter();
        recyclerView.setAdapter(adapter);
        // The sheet is the list's header, so the vehicle rows are numbered from 1.
        View header = LayoutInflater.from(this).inflate(R.layout.header_advance_clear, recyclerView, false);
        amountLayout = (LinearLayout) header.findViewById(R.id.ll_amounts);
        tvPayMoney = (TextView) header.findViewById(R.id.tv_pay_money);
        tvEndPayTime = (TextView) header.findViewById(R.id.tv_end_pay_time);
        adapter.addHeaderView(header);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        // The presence of this extra alone picks the mode.
        final PrepaymentTrailResp trail = (PrepaymentTrailResp) getIntent().getSerializableExtra("trail");
        if (trail != null) {
            // Trial mode has every value locally, so the sheet is drawn before any request.
            showSheet(trail.payMoney, trail.endPayTime, trail.vehicleList, trail.totalCapital, trail.totalRental,
                    trail.totalIntereset, trail.contractLost, trail.penalty, trail.moreIntereset, trail.otherMoney, trail.otherReduce);
            btnSubmit.setText("提交结清申请");
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitApplication(trail);
                }
            });
        } else {
            // Stores this activity, a PaymentCallback, in the inherited selectedChinaPay field;
            // only query mode pays, so only it does this.
            selectedChinaPay = this;
            btnSubmit.setText("立即支付");
            // The button stays disabled until loadApplication succeeds with status 0, which
            // guarantees detail is set before pay reads it.
            btnSubmit.setEnabled(false);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pay();
                }
            });
            loadApplication(getIntent().getStringExtra("applyNo"));
        }
    }

    /**
     * Both modes use this method, because the trial and the application carry the same amount
     * fields under the same names.
     */
    private void showSheet(String payMoney, String endPayTime, List<SimpleVehicle> vehicles, String capital, String rental,
                           String interest, String contractLost, String penalty, String moreInterest, String other, String reduce) {
        tvPayMoney.setText(MoneyFormatter.formatYuan(payMoney));
        tvEndPayTime.setText(getString(R.string.advance_clear_date_format, endPayTime));
        // Clears earlier rows so that a repeated call does not stack a second set of amounts.
        amountLayout.removeAllViews();
        addAmount("应还本金", capital);
        addAmount("应还租金", rental);
        addAmount("应还利息", interest);
        addAmount("违约费", contractLost);
        addAmount("罚息", penalty);
        addAmount("超期利息", moreInterest);
        addAmount("其他费用", other);
        addAmount("减免", reduce);
        // Replaces the list's rows with the vehicles being settled.
        adapter.setNewData(vehicles);
    }

    private void addAmount(String label, String money) {
        // Inflated against amountLayout so it gets that parent's layout params, but not attached;
        // it is added explicitly two lines below.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_text_payback_showmoney, amountLayout, false);
        // Each row is the label, a full-width colon, then the amount as MoneyFormatter.formatYuan
        // renders it.
        row.setText(label + "：" + MoneyFormatter.formatYuan(money));
        amountLayout.addView(row);
    }

    /** Plates of the trial's vehicles, comma separated, as the trial was made with. */
    private void submitApplication(PrepaymentTrailResp trail) {
        // Vehicles with carNo A1 and B2 give "A1,B2"; a null or empty list gives an empty string.
        StringBuilder plates = new StringBuilder();
        if (trail.vehicleList != null) {
            for (SimpleVehicle vehicle : trail.vehicleList) {
                if (plates.length() > 0) plates.append(",");
                plates.append(vehicle.carNo);
            }
        }
        showLoading();
        // When no clearType extra was passed, the value defaults to
        // ClearPaymentReq.TYPE_CLEAR_ALL.
        LoanService.submitRepayment(getIntent().getStringExtra("loanNo"), trail.endPayTime,
                getIntent().getIntExtra("clearType", ClearPaymentReq.TYPE_CLEAR_ALL), plates.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<SingletonInstance>() {
                    @Override
                    public void onSuccess(SingletonInstance result) {
                        super.onSuccess(result);
                        dismissLoading();
                        // Refreshes any screen listening for ACTION_REFRESH, since the loan's
                        // state has changed.
                        LocalBroadcastManager.getInstance(AdvanceClearActivity.this)
                                .sendBroadcast(new Intent(RepaySuccessActivity.ACTION_REFRESH));
                        openActivity(AdvanceClearSuccessActivity.class);
                        // RESULT_OK tells the caller, which opened this screen with
                        // startForResult, to close as well.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(String message) {
                        // On failure the sheet stays open, so the user can submit again.
                        dismissLoading();
                        ToastUtils.showToast(message);
                    }
                });
    }

    private void loadApplication(String applyNo) {
        showLoading();
        // bindUntilEvent(DESTROY) drops the answer if the activity is destroyed before it arrives.
        LoanService.queryAdvancedRefund(applyNo, null)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<RepaymentDetailResp>() {
                    @Override
                    public void onSuccess(RepaymentDetailResp resp) {
                        super.onSuccess(resp);
                        dismissLoading();
                        // Kept for pay and onResult, which read it without a null check.
                        detail = resp;
                        showSheet(resp.payMoney, resp.endPayTime, resp.vehicleList, resp.totalCapital, resp.totalRental,
                                resp.totalIntereset, resp.contractLost, resp.penalty, resp.moreIntereset, resp.otherMoney, resp.otherReduce);
                        // status 0 is still to pay; 1 is past its day and can no longer be paid.
                        btnSubmit.setEnabled(resp.status == 0);
                        // Any status other than 0 leaves the button disabled; only status 1 also
                        // changes its label.
                        if (resp.status == 1) {
                            btnSubmit.setText("已逾期");
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoading();
                        ToastUtils.showToast(message);
                    }
                });
    }

    private void pay() {
        // A payment for this order and the settlement type that is still in progress blocks a
        // second one.
        if (PayHelper.isPaying(detail.orderNo, PAY_TYPE_SETTLEMENT)) {
            ToastUtils.showToast("您的还款正在处理中，稍候再试");
            return;
        }
        // Builds the same comma-joined plate list as submitApplication, this time from the loaded
        // application.
        StringBuilder plates = new StringBuilder();
        if (detail.vehicleList != null) {
            for (SimpleVehicle vehicle : detail.vehicleList) {
                if (plates.length() > 0) plates.append(",");
                plates.append(vehicle.carNo);
            }
        }
        PayInfo info = new PayInfo();
        info.type = PAY_TYPE_SETTLEMENT;
        info.orderNo = detail.orderNo;
        info.payMoney = detail.payMoney;
        info.payEndDate = detail.endPayTime;
        info.plateNos = plates.toString();
        // A session left from an earlier tap is released before a new helper replaces it.
        if (payHelper != null) {
            payHelper.destroy();
        }
        payHelper = new PayHelper(this, info, "YOUR_WECHAT_APP_ID", true);
        // Answers true to shouldRetry; a success reported here ends in showCleared, as does the
        // server callback below.
        payHelper.setPayListener(new PayRetryListener() {
            @Override
            public boolean shouldRetry() {
                return true;
            }

            @Override
            public void onSuccess() {
                showCleared();
            }
        });
        // The server's final answer, as on the repayment screen.
        payHelper.setPayCallback(new PayResultCallback() {
            @Override
            public void onSuccess() {
                showCleared();
            }

            @Override
            public void onPayFailed() {
                ToastUtils.showToast("还款失败,请重新支付!");
            }
        });
        // Starts the payment flow once both handlers are in place.
        payHelper.fetchPayToken();
    }

    /** A paid settlement: the loan lists refresh and the success screen replaces this one. */
    private void showCleared() {
        // Unlike submitApplication, this sets no result, since query mode is started with
        // startActivity.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(RepaySuccessActivity.ACTION_REFRESH));
        openActivity(AdvanceClearSuccessActivity.class);
        finish();
    }

    /** ChinaPay chosen in the pay dialog: pay with the bound card, or bind one first. */
    @Override
    public void onResult(final String payMoney, final String payToken, final String orderInfoJson) {
        // Looks up the user's bound debit card before choosing the ChinaPay screen; payMoney,
        // payToken and orderInfoJson are passed through unchanged.
        LoanService.queryUserCardInfo()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<CardInfoResp>() {
                    @Override
                    public void onSuccess(CardInfoResp card) {
                        super.onSuccess(card);
                        // A null answer or an empty card number counts as no bound card, so the
                        // bind screen opens with a null card number.
                        if (card == null || TextUtils.isEmpty(card.cardNo)) {
                            ToastUtils.showToast("您没有绑定借记卡，请绑定");
                            ChinaPayBindCardActivity.start(AdvanceClearActivity.this, null, detail.orderNo, payMoney, payToken, orderInfoJson);
                        } else {
                            // With a bound card, its number and mobile go to the payment screen;
                            // the order number comes from detail, not from orderInfoJson.
                            ChinaPayBackActivity.start(AdvanceClearActivity.this, card.cardNo, detail.orderNo, payMoney, payToken, orderInfoJson, card.cardMobile);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // No loading dialog was shown for this lookup, so an error only needs the
                        // toast.
                        ToastUtils.showToast(message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payHelper != null) {
            // Releases the payment session together with the activity.
            payHelper.destroy();
            payHelper = null;
        }
    }
}
