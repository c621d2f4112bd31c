/*
 * Shows the breakdown of an amount owed on a loan and lets the user pay all or part of it. launch
 * packs the loan, the repay plan and the amount query result into the Intent, and onCreate unpacks
 * them. onCreate then fills in the totals, lists per-period lines when there is more than one
 * period, and wires up the pay button. A tap checks the typed amount, then checkPayingOrderThenPay
 * asks the server about the loan's paying state, and its error path runs startPay, which builds a
 * PayHelper whose listener and callback close this screen and open the success screen. onResult,
 * the PaymentCallback method, opens either card binding or card payment, depending on the user's
 * bound card.
 */
package com.dalretix.android.module.loan.repay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.data.model.QueryPaybackMoneyResp;
import com.dalretix.android.modellib.net.req.LoanReq;
import com.dalretix.android.modellib.net.resp.CardInfoResp;
import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.modellib.util.FormValidator;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.analytics.AnalyticsManager;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.ixsanor.pay.PayHelper;
import com.ixsanor.pay.PayInfo;
import com.ixsanor.pay.PayResultCallback;
import com.ixsanor.pay.PayRetryListener;

import java.math.BigDecimal;

/**
 * paybackMoney, repayPlanInfo and loan are set once in onCreate from the Intent. They are read
 * later by the click handler, startPay and onResult.
 */
public class PaybackMoneyShowActivity extends BaseLoadingActivity implements BaseLoadingActivity.PaymentCallback {

    @BindView(R.id.benjin_item_container)
    LinearLayout benjinContainer;
    @BindView(R.id.lixi_item_container)
    LinearLayout lixiContainer;
    @BindView(R.id.faxi_container)
    View faxiContainer;
    @BindView(R.id.benjin_div)
    View benjinDiv;
    @BindView(R.id.lixi_div)
    View lixiDiv;
    @BindView(R.id.total_money)
    EditText totalMoney;//输入的需要还款的金额
    @BindView(R.id.benjin_total)
    TextView benjinTotal;//本金合计
    @BindView(R.id.lixi_total)
    TextView lixiTotal;//利息合计
    @BindView(R.id.faxi_total)
    TextView faxiTotal;//罚息合计
    @BindView(R.id.yuqi_total)
    TextView yuqiTotal;//逾期计算
    @BindView(R.id.minyijia_total)
    TextView mingyijiaTotal;
    @BindView(R.id.pay_btn)//确定按钮
    Button payBtn;
    @BindView(R.id.minyijia_container)
    View mingyijiaContainer;
    @BindView(R.id.payback_tips)
    TextView paybackTips;


    private QueryPaybackMoneyResp paybackMoney;
    private RepayPlanInfoResp repayPlanInfo;
    private Loan loan;
    /**
     * Null until the first startPay. checkPayingOrderThenPay calls fetchPayToken on it right after
     * startPay assigns it.
     */
    PayHelper payHelper;
    /**
     * Sets the amount text to size 30 once it holds anything and back to 20 when cleared, in the
     * platform's scaled-pixel unit.
     */
    TextWatcher totalMoneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        if(TextUtils.isEmpty(s.toString())){
            totalMoney.setTextSize(20);
        }else{
            totalMoney.setTextSize(30);
        }
        }
    };


    /**
     * Starts this screen. The extra keys written here must match the ones onCreate reads;
     * hasLastTerm is read back as KEY_IS_HAS_LAST_TERM and defaults to false when absent.
     */
    public static void launch(Context context, Loan loan, RepayPlanInfoResp repayPlanInfo, QueryPaybackMoneyResp entity, boolean hasLastTerm) {
        Intent intent = new Intent(context, PaybackMoneyShowActivity.class);
        intent.putExtra("KEY_REPAY_PLAN_INFO", repayPlanInfo);
        intent.putExtra("KEY_PAYBACK_MONEY", entity);
        intent.putExtra("KEY_IS_HAS_LAST_TERM", hasLastTerm);
        intent.putExtra("KEY_LOAN",loan);
        context.startActivity(intent);
    }

    /**
     * Reads the extras by the same keys launch writes. All view setup and the pay button listener
     * sit inside the paybackMoney check, so without that extra the screen shows its layout
     * defaults and the button has no listener.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payback_money_show);
        ButterKnife.bind(this);
        // Hands this activity to the base class's selectedChinaPay field. onResult below is the
        // PaymentCallback method this class supplies.
        selectedChinaPay = this;
        paybackMoney = (QueryPaybackMoneyResp) getIntent().getSerializableExtra("KEY_PAYBACK_MONEY");
        repayPlanInfo = (RepayPlanInfoResp) getIntent().getSerializableExtra("KEY_REPAY_PLAN_INFO");
        loan = (Loan) getIntent().getSerializableExtra("KEY_LOAN");
        if (paybackMoney != null) {
            // Only the last four characters of the plan's card number go into the tip string.
            String cardTail = FormValidator.lastFourChars(repayPlanInfo.bankNo);
            String tip = getString(R.string.payback_tips_va, cardTail);
            paybackTips.setText(tip);
            // The watcher is attached before the initial setText so that the prefilled amount
            // already gets the larger text size.
            totalMoney.addTextChangedListener(totalMoneyWatcher);
            totalMoney.setText(MoneyFormatter.format(paybackMoney.totalMoney));
            benjinTotal.setText(MoneyFormatter.formatYuanSpanLarge(paybackMoney.totalCapital));
            lixiTotal.setText(MoneyFormatter.formatYuanSpanLarge(paybackMoney.interesetMoney));
            faxiTotal.setText(MoneyFormatter.formatYuan(paybackMoney.moreIntereset));
            yuqiTotal.setText(MoneyFormatter.formatYuan(paybackMoney.penalty));
            // With more than one period, one line per period is added and the first is prefixed
            // with 含: periods 3 and 4 give "含 3期 …" then "4期 …". A list of one or zero items hides
            // the container and its divider, and a null list leaves both as laid out.
            if (paybackMoney.capitalPeriodList != null) {
                if (paybackMoney.capitalPeriodList.size() > 1) {
                    for (int index = 0; index < paybackMoney.capitalPeriodList.size(); index++) {
                        TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_text_payback_showmoney, benjinContainer, false);
                        QueryPaybackMoneyResp.PaymentItem item = paybackMoney.capitalPeriodList.get(index);
                        if (index == 0) {
                            view.setText("含 " + item.period + "期 " + MoneyFormatter.formatYuan(item.money));
                        } else {
                            view.setText(item.period + "期 " + MoneyFormatter.formatYuan(item.money));
                        }
                        benjinContainer.addView(view);
                    }
                } else {
                    benjinContainer.setVisibility(View.GONE);
                    benjinDiv.setVisibility(View.GONE);
                }
            }
            // Same per-period rule as the benjin list, applied to the intereset list in
            // lixiContainer with lixiDiv.
            if (paybackMoney.intereset != null) {
                if (paybackMoney.intereset.size() > 1) {
                    for (int index = 0; index < paybackMoney.intereset.size(); index++) {
                        TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_text_payback_showmoney, lixiContainer, false);
                        QueryPaybackMoneyResp.PaymentItem item = paybackMoney.intereset.get(index);
                        if (index == 0) {
                            view.setText("含 " + item.period + "期 " + MoneyFormatter.formatYuan(item.money));
                        } else {
                            view.setText(item.period + "期 " + MoneyFormatter.formatYuan(item.money));
                        }
                        lixiContainer.addView(view);
                    }
                } else {
                    lixiContainer.setVisibility(View.GONE);
                    lixiDiv.setVisibility(View.GONE);
                }
            }
            // Compares the last entry of the period list with the plan's orderPerid. Periods 11
            // and 12 with orderPerid 12 show the mingyijia and faxi rows, and any other last
            // period hides them. An empty or null list leaves both rows as the layout sets them.
            if (paybackMoney.capitalPeriodList != null && paybackMoney.capitalPeriodList.size() > 0) {
                int periodCount = paybackMoney.capitalPeriodList.size();
                if (paybackMoney.capitalPeriodList.get(periodCount - 1).period.equals(repayPlanInfo.orderPerid)) {//如果包含最后一期，则显示名义价格，都显示
                    mingyijiaContainer.setVisibility(View.VISIBLE);
                    mingyijiaTotal.setText(MoneyFormatter.formatYuan(paybackMoney.nominalMoney));
                    faxiContainer.setVisibility(View.VISIBLE);
                } else {
                    mingyijiaContainer.setVisibility(View.GONE);
                    faxiContainer.setVisibility(View.GONE);
                }
            }
            payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Commas are stripped first so that a formatted value like 1,200.50 parses as
                    // 1200.50. After that, empty, unparsable, zero, below 1 and above
                    // paybackMoney.totalMoney each stop with a toast, in that order; for example
                    // 0.5 is refused as under 1. Only a value that passes every check reaches
                    // checkPayingOrderThenPay, still as the comma-free string.
                    String money = totalMoney.getText().toString();
                    if (money.contains(",")) {
                        money = money.replace(",", "");
                    }
                    if (TextUtils.isEmpty(money)) {
                        ToastUtils.showToast("请输入还款金额！");
                    } else {
                        double amount;
                        try {
                            // BigDecimal throws NumberFormatException for text that is not a plain
                            // decimal number. It is caught below and shows the same prompt as
                            // empty input.
                            amount = new BigDecimal(money).doubleValue();
                        } catch (NumberFormatException e) {
                            ToastUtils.showToast("请输入还款金额！");
                            return;
                        }
                        if (amount == 0.0) {
                            ToastUtils.showToast("还款金额不能为0！");
                        } else if (amount < 1) {
                            ToastUtils.showToast("还款金额不能小于1元！");
                        } else {
                            if (amount > Double.valueOf(paybackMoney.totalMoney)) {
                                ToastUtils.showToast("输入的还款金额不能大于当期应还金额！");
                            } else {
                                checkPayingOrderThenPay(money);
                            }
                        }
                    }


                }
            });
            // Logs a fixed analytics event once the screen has been filled in.
            AnalyticsManager.onEvent("02050201");

            // An unfocusable field never opens the keyboard, so the pay button sends the prefilled
            // total unchanged.
            if (getIntent().getBooleanExtra("KEY_IS_HAS_LAST_TERM", false)) {//如果是最后一期，则不能修改金额
                totalMoney.setFocusable(false);
            }
        }
    }

    /**
     * A successful query is taken to mean a payment is already running and only shows a toast. The
     * error path starts the payment. startPay must run before fetchPayToken because startPay is
     * what assigns payHelper.
     */
    private void checkPayingOrderThenPay(final String payMoney) {
        LoanService.queryIsPay(new LoanReq(loan.loanNo)).subscribe(new ResponseObserver() {

            @Override
            public void onSuccess(Object result) {
                handleHasPaying((SingletonInstance) result);
            }

            @Override
            public void onError(String s) {
                startPay(payMoney);
                AnalyticsManager.onEvent("02050202");
                payHelper.fetchPayToken();
            }

            // The result object is not inspected; reaching this method is enough to refuse the
            // payment.
            public void handleHasPaying(SingletonInstance result) {

                ToastUtils.showToast("当前订单存在支付中信息，不能进行还款操作！！！！");
            }
        });


    }

    /**
     * Builds a PayInfo from the loan, the plan and the typed amount, then replaces payHelper. type
     * is always "1", and totalPeriods is the plan's orderPerid.
     */
    private void startPay(String payMoney) {
        PayInfo info = new PayInfo();
        info.type = "1";
        info.orderNo = loan.loanNo;
        info.contactNo = repayPlanInfo.contractNo;
        String periods = null;
        // Joins the periods of capitalPeriodList with commas, so periods 3, 4 and 5 give "3,4,5".
        // A null or empty list leaves periods null.
        for (int index = 0; paybackMoney.capitalPeriodList != null && index < paybackMoney.capitalPeriodList.size(); index++) {
            QueryPaybackMoneyResp.PaymentItem item = paybackMoney.capitalPeriodList.get(index);
            if (periods == null) {
                periods = "" + item.period;
            } else {
                periods = periods + "," + item.period;
            }
        }
        info.periods = periods;
        info.payMoney = payMoney;
        // Penalty is matched as text: only "0", "0.0" and "0.00" give isPenalty "2". Any other
        // string, such as "0.000" or "12.50", gives "1".
        if ("0".equals(paybackMoney.penalty) || "0.0".equals(paybackMoney.penalty) || "0.00".equals(paybackMoney.penalty)) {
            info.isPenalty = "2";
        } else {
            info.isPenalty = "1";
        }
        info.totalPeriods = repayPlanInfo.orderPerid;
        // A new helper is created on each pay attempt; the previous one is destroyed first.
        // onDestroy releases the latest one.
        if (payHelper != null) {
            payHelper.destroy();
        }
        payHelper = new PayHelper(this, info, "YOUR_WECHAT_APP_ID", true);
        // The listener always asks for a retry. On success it closes this screen before opening
        // the success screen.
        payHelper.setPayListener(new PayRetryListener() {
            @Override
            public boolean shouldRetry() {
                return true;
            }
            @Override
            public void onSuccess() {
                finish();
                openActivity(RepaySuccessActivity.class);
            }
        });
        payHelper.setPayCallback(repaidCallback(this));
    }

    /**
     * The server's final answer: a payment the pay app did not report as paid may still be
     * confirmed (the screen closes for the success screen), and a failure is told as on the
     * ChinaPay screen. The sleep-loan screen pays the same way.
     */
    public static PayResultCallback repaidCallback(final BaseActivity screen) {
        return new PayResultCallback() {
            @Override
            public void onSuccess() {
                screen.finish();
                screen.openActivity(RepaySuccessActivity.class);
            }

            @Override
            public void onPayFailed() {
                ToastUtils.showToast("还款失败,请重新支付!");
            }
        };
    }

    /**
     * Runs after the base class teardown. Nulling payHelper leaves no reference to the released
     * helper.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payHelper != null) {
            payHelper.destroy();
            payHelper = null;
        }
    }

    /**
     * The card name, tail and bank code received here are passed unchanged to whichever ChinaPay
     * screen opens.
     */
    @Override
    public void onResult(final String cardName, final String cardTail, final String bankCode) {
        LoanService.queryUserCardInfo().subscribe(new ResponseObserver() {
            @Override
            public void onSuccess(Object result) {
                handleCardInfo((CardInfoResp) result);
            }

            @Override
            public void onError(String s) {
                // A failed query only shows the server message, and neither screen opens.
                ToastUtils.showToast(s);
            }

            public void handleCardInfo(CardInfoResp result) {
                // A null response or a blank card number counts as no bound card and opens the
                // binding screen, passing null or the blank number. Otherwise the payment screen
                // gets the card number and its mobile.
                if (result == null || TextUtils.isEmpty(result.cardNo)) {//未绑定，则进行银行卡绑定
                    ToastUtils.showToast("您没有绑定借记卡，请绑定");
                    ChinaPayBindCardActivity.start(PaybackMoneyShowActivity.this, result == null ? null : result.cardNo, loan.loanNo, cardName, cardTail, bankCode);
                } else {
                    ChinaPayBackActivity.start(PaybackMoneyShowActivity.this, result.cardNo, loan.loanNo, cardName, cardTail, bankCode, result.cardMobile);
                }

            }
        });
    }
}
