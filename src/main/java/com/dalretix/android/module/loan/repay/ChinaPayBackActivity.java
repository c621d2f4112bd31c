/*
 * Screen for paying a loan amount with an existing bank card. It shows the card number, amount and
 * phone from its intent extras, requests an SMS code, submits that code with the order details,
 * then polls for the payment result. onViewClicked has SmsCodeController send the code and keeps
 * the returned order number in chinaPayOrderNo. verifySmsCode sends that number with the code and
 * the fields of orderInfo, and its success starts pollPayStatus. pollPayStatus reschedules itself
 * on btnCpPay while the result is pending, counts tries in pendingCount, and onDestroy cancels any
 * queued try.
 */
package com.dalretix.android.module.loan.repay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvishew.xlog.XLog;
import com.dalretix.android.module.SmsCodeController;
import com.dalretix.android.modellib.api.ApplyService;
import com.dalretix.android.modellib.data.model.PayOrderResult;
import com.dalretix.android.modellib.data.model.PayStatusInfo;
import com.dalretix.android.modellib.net.req.PayResultReq;
import com.dalretix.android.modellib.net.req.PaymentOrderReq;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.widget.ClearEditText;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;
import com.ixsanor.pay.PayInfo;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChinaPayBackActivity extends BaseLoadingActivity {
    @BindView(R.id.et_china_pay_code)
    ClearEditText etChinaPayCode;
    @BindView(R.id.btn_china_pay_sms)
    TextView btnChinaPaySms;
    @BindView(R.id.tv_cp_should_pay)
    TextView tvCpShouldPay;
    @BindView(R.id.tv_cp_bankcard_no)
    TextView tvCpBankcardNo;
    @BindView(R.id.et_cp_bank_phone)
    ClearEditText etCpBankPhone;
    @BindView(R.id.layout_sms_code)
    LinearLayout layoutSmsCode;
    @BindView(R.id.btn_cp_pay)
    Button btnCpPay;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private SmsCodeController payHelper;

    /**
     * Public and static, so it exposes the most recently created instance; it is set in onCreate
     * and cleared in onDestroy.
     */
    public static Activity mActivity;

    /**
     * Packs the six values into string extras under fixed keys. initView, the change-card button
     * and both requests read them back by the same keys, so renaming a key means changing every
     * reader.
     */
    public static void start(Activity from, String accountNo, String loanNo, String payMoney, String payToken, String orderInfoJson, String cpBankPhone) {
        from.startActivity(new Intent(from, ChinaPayBackActivity.class)
                .putExtra("accountNo", accountNo)
                .putExtra("loanNo", loanNo).putExtra("payMoney", payMoney)
                .putExtra("payToken", payToken)
                .putExtra("orderInfoJson", orderInfoJson).putExtra("cpBankPhone", cpBankPhone)
        );
    }

    /**
     * Order number returned by the SMS step. It stays empty until onCodeReceived sets it, and
     * verifySmsCode sends it with the typed code.
     */
    private String chinaPayOrderNo = "";
    /**
     * Parsed from the orderInfoJson extra in initView; verifySmsCode and pollPayStatus read its
     * fields.
     */
    private PayInfo orderInfo = null;
    /**
     * Taken from the intent in initView and sent only in the pay request.
     */
    private String payToken="";
    /** Answers "0" (still processing) so far; polling gives up after 18, 10 s apart, as PayHelper does. */
    private int pendingCount = 0;
    /**
     * The most recently scheduled poll, kept so onDestroy can cancel it. Each new poll overwrites
     * it, and at most one is pending because the next one is scheduled only from a result.
     */
    private Runnable pollRunnable = null;

    @Override
    protected void onDestroy() {
        // Without this, a queued poll would still fire after the screen is gone and send another
        // status query.
        if (pollRunnable != null) {
            btnCpPay.removeCallbacks(pollRunnable);
        }
        // Clears the static reference only if it still points here, so a newer instance that has
        // already replaced it keeps its entry.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_china_pay_bind_car);
        ButterKnife.bind(this);
        // The controller drives the SMS button and reads the phone field, so it must be created
        // after ButterKnife.bind has filled both views.
        payHelper = new SmsCodeController(this);
        payHelper.bindViews(btnChinaPaySms, etCpBankPhone);
        mActivity = this;
        // The change-card button forwards the same six extras unchanged to
        // ChinaPayChangeCarActivity. This screen is not finished, so it stays underneath.
        titleBar.addRightTextButton("换卡").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String accountNo = getIntent().getStringExtra("accountNo");
                final String loanNo = getIntent().getStringExtra("loanNo");
                final String payMoney =getIntent().getStringExtra("payMoney");
                final String payToken =getIntent().getStringExtra("payToken");
                final String orderInfoJson =getIntent().getStringExtra("orderInfoJson");
                final String cpBankPhone=getIntent().getStringExtra("cpBankPhone");
              ChinaPayChangeCarActivity.start(ChinaPayBackActivity.this,accountNo,loanNo,payMoney,payToken,orderInfoJson,cpBankPhone);

            }
        });
        initView();
    }

    private void initView() {
        payToken = getIntent().getStringExtra("payToken");
        orderInfo = com.alibaba.fastjson.JSON.parseObject(getIntent().getStringExtra("orderInfoJson"), PayInfo.class);
        tvCpBankcardNo.setText(getIntent().getStringExtra("accountNo"));
        tvCpShouldPay.setText("￥" + getIntent().getStringExtra("payMoney"));
        String bankPhone=getIntent().getStringExtra("cpBankPhone");


        // A missing or empty extra becomes an empty field, so the user can type the phone.
        etCpBankPhone.setText(TextUtils.isEmpty(bankPhone)?"":bankPhone);

    }

    /**
     * The callback is replaced on every click, so only the newest handlers receive the result. The
     * request carries only CardNo as card data, the loan number as the order number and the
     * amount; type "1" goes both in the request and to sendCode.
     */
    @OnClick(R.id.btn_china_pay_sms)
    public void onViewClicked() {
        // The phone is read untrimmed from the field at click time, not from the extra.
        final String bankPhone = etCpBankPhone.getText().toString();
        payHelper.setCallback(new SmsCodeController.SmsCodeCallback() {
            @Override
            public void onRequestStart() {
                showLoading();
            }

            @Override
            public void onCodeReceived(String orderNo) {
                chinaPayOrderNo = orderNo;
                dismissLoading();
            }

            @Override
            public void onCodeError() {
                dismissLoading();
            }
        });

        PaymentOrderReq payInfo = new PaymentOrderReq();
        Map map = new LinkedHashMap();
        map.put("CardNo", getIntent().getStringExtra("accountNo"));
        payInfo.setCardTranData(com.alibaba.fastjson.JSON.toJSONString(map));
        payInfo.setChinapayType("1");
        payInfo.setChinapayOrderNo(getIntent().getStringExtra("loanNo"));
        payInfo.setPayMoney(getIntent().getStringExtra("payMoney"));

        payHelper.sendCode(bankPhone, "1", payInfo);
    }

    @OnClick({R.id.btn_cp_pay})
    void payClick() {
        verifySmsCode();
    }

    /**
     * Validates the code locally before any network call: an empty code, or one that is not
     * exactly six characters, shows a toast and stops. For example "12345" fails the length check,
     * while " 123456 " passes after trimming.
     */
    private void verifySmsCode() {
        final String smsCode = etChinaPayCode.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast("请输入验证码!");
            return;
        }
        if (smsCode.length() != 6) {
            ToastUtils.showToast("验证码只能是六位数字!");
            return;
        }

        XLog.d("totalPeriods ==== " + orderInfo.totalPeriods);
        PaymentOrderReq payInfo = new PaymentOrderReq();
        payInfo.setPayToken(payToken);

        // The card data adds the typed code as MobileAuthCode next to the card number.
        Map map = new HashMap();
        map.put("CardNo", getIntent().getStringExtra("accountNo"));
        map.put("MobileAuthCode", smsCode);
        payInfo.setCardTranData(com.alibaba.fastjson.JSON.toJSONString(map));
        payInfo.setChinapayType("1");
        // Uses the order number from the SMS step, not the loan number that was sent when
        // requesting the code.
        payInfo.setChinapayOrderNo(chinaPayOrderNo);
        payInfo.setContactNo(orderInfo.contactNo);
        payInfo.setMarginStep(orderInfo.marginStep);
        payInfo.setTotalPeriods(orderInfo.totalPeriods);
        payInfo.setPlateNo(orderInfo.plateNos);
        payInfo.setPayEndDate(orderInfo.payEndDate);
        payInfo.setPeriods(orderInfo.periods);
        payInfo.setIsPenalty(orderInfo.isPenalty);
        payInfo.setType(orderInfo.type);
        payInfo.setOrderNo(orderInfo.orderNo);
        payInfo.setPayMoney(getIntent().getStringExtra("payMoney"));

        // Loading appears in onSubscribe and is dismissed on either outcome. A non-null result
        // resets pendingCount, so each payment starts with a fresh budget of 18 retries.
        ApplyService.getChinaPayTradeInfo(payInfo).subscribe(new ResponseObserver<PayOrderResult>() {
            @Override
            public void onSuccess(PayOrderResult payResult) {
                super.onSuccess(payResult);
                dismissLoading();
                if (payResult!=null){
                    pendingCount = 0;
                    pollPayStatus(payResult);
                }else {
                    ToastUtils.showToast("支付失败，请重新操作!");
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                showLoading();
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(message);
                dismissLoading();
            }
        });
    }

    /**
     * Queries the result for orderInfo.orderNo together with the payment order number from
     * payResult. Status "0" sends the same query again 10 s later, up to 18 times. Statuses "1", "2"
     * and "4", a null status, or an error end the loop and dismiss loading.
     */
    private void pollPayStatus(final PayOrderResult payResult) {
        // Loading is already dismissed when this is first called from verifySmsCode, but it stays
        // up between retries, so this check avoids showing it twice.
        if (!isShowLoading()) {
           showLoading();
        }
        String orderNo =orderInfo.orderNo;

        // Each query sends orderInfo's order number, the payment order number from payResult, an
        // empty string, and orderInfo's periods, type and marginStep. payResult is captured, so
        // every retry sends the same values.
        ApplyService.announceChinaPayResult(new PayResultReq(orderNo, payResult.orderNo, "", orderInfo.periods, orderInfo.type, orderInfo.marginStep)).subscribe(new ResponseObserver<PayStatusInfo>() {
            @Override
            public void onSuccess(PayStatusInfo payStatus) {
                handlePayStatus(payStatus);
            }

            @Override
            public void onError(String message) {
                dismissLoading();
                ToastUtils.showToast(message);
            }

            // Named method called from onSuccess; super.onSuccess still reaches the
            // ResponseObserver base before the status is handled.
            public void handlePayStatus(PayStatusInfo payStatus) {
                super.onSuccess(payStatus);
                if (payStatus != null) {
                    if ("0".equals(payStatus.payStatus)) {
                        // Pre-increment: pending answers 1 to 18 each schedule a retry 10 s later.
                        // The 19th consecutive pending answer stops with a timeout toast, so at
                        // most 19 queries run over about 180 s of waiting.
                        if (++pendingCount > 18) {
                            dismissLoading();
                            ToastUtils.showToast("查询超时，请稍后确认是否完成支付");
                        } else {
                            pollRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    pollPayStatus(payResult);
                                }
                            };
                            // Posted on the pay button's view, so it runs on the main thread;
                            // onDestroy removes it from the same view.
                            btnCpPay.postDelayed(pollRunnable, 10 * 1000);
                        }
                    } else if ("1".equals(payStatus.payStatus)) {
                        dismissLoading();
                        ToastUtils.showToast("支付成功");
                        // Only the success status leaves this screen, by opening
                        // RepaySuccessActivity and finishing. Every other end state keeps the user
                        // here to pay again.
                        openActivity(RepaySuccessActivity.class);
                        finish();
                    } else if ("2".equals(payStatus.payStatus)) {
                        dismissLoading();
                        ToastUtils.showToast("还款失败,请重新支付!");
                    } else if ("4".equals(payStatus.payStatus)) {
                        dismissLoading();
                        ToastUtils.showToast("您绑定的银行卡余额不足！请余额充足后重新支付");
                    } else {
                        dismissLoading();
                        ToastUtils.showToast("还款失败,请重新支付!");
                    }
                } else {
                    dismissLoading();
                    ToastUtils.showToast("还款失败,请重新支付!");
                }
            }
        });
    }
}
