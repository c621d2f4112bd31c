/*
 * Screen for binding a bank card for payment. It shows the signed-in user's name and ID number,
 * sends an SMS code for the typed card and phone, then submits the card data with that code.
 * sendSmsCode stores the order number returned by SmsCodeController in smsOrderNo, and bindCard
 * refuses to run until that number exists. After a successful bind, a dialog offers to continue to
 * ChinaPayBackActivity with the new card and phone plus the payment extras this screen received.
 */
package com.dalretix.android.module.loan.repay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.module.SmsCodeController;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.net.req.PaymentOrderReq;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.widget.ClearEditText;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.widget.CommonDialog;
import com.dalretix.loantoc.truck.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChinaPayBindCardActivity extends BaseLoadingActivity {
    @BindView(R.id.tv_cp_user_name)
    TextView tvCpUserName;
    @BindView(R.id.tv_cp_idcard_no)
    TextView tvCpIdcardNo;
    @BindView(R.id.et_cp_bankcard_no)
    ClearEditText etCpBankcardNo;
    @BindView(R.id.et_cp_bank_phone)
    ClearEditText etCpBankPhone;
    @BindView(R.id.btn_cp_send_sms)
    TextView btnCpSendSms;
    @BindView(R.id.et_bank_sms_code)
    ClearEditText etBankSmsCode;

    private SmsCodeController smsHelper;
    /**
     * Empty until a code is sent successfully; bindCard checks it together with the typed code.
     */
    private String smsOrderNo = "";
    /**
     * Read once in initView from SessionManager and reused for the name and ID number in both
     * requests.
     */
    private UserInfo userInfo;

    /**
     * Takes the same extras as ChinaPayBackActivity.start except the bank phone, which the user
     * types on this screen.
     */
    public static void start(Activity from, String accountNo, String loanNo, String payMoney, String payToken, String orderInfoJson) {
        from.startActivity(new Intent(from, ChinaPayBindCardActivity.class)
                .putExtra("accountNo", accountNo)
                .putExtra("loanNo", loanNo).putExtra("payMoney", payMoney)
                .putExtra("payToken", payToken)
                .putExtra("orderInfoJson", orderInfoJson)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_china_pay_bind_card);
        ButterKnife.bind(this);
        smsHelper = new SmsCodeController(this);
        // Created after ButterKnife.bind so the send button and phone field it uses already exist.
        smsHelper.bindViews(btnCpSendSms, etCpBankPhone);
        initView();
    }

    private void initView() {
        userInfo = SessionManager.getInstance().getUserInfo();
        tvCpUserName.setText(userInfo.userRealName);
        tvCpIdcardNo.setText(userInfo.idCardNumber);
    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.btn_bind_card, R.id.btn_cp_send_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_bind_card:
                bindCard();
                break;
            case R.id.btn_cp_send_sms:
                sendSmsCode();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in this order: card number, phone, code together with its order number, then code
     * length. The first failure shows its toast and stops. A typed code with no successful send
     * still gets the enter-code toast.
     */
    private void bindCard() {
        final String bankPhone = etCpBankPhone.getText().toString().trim();
        final String cardNo = etCpBankcardNo.getText().toString().trim();
        final String smsCode = etBankSmsCode.getText().toString().trim();

        if (TextUtils.isEmpty(cardNo)) {
            ToastUtils.showToast("请输入银行卡号!");
            return;
        }
        if (TextUtils.isEmpty(bankPhone)) {
            ToastUtils.showToast("请输入手机号码!");
            return;
        }
        if (TextUtils.isEmpty(smsCode) || TextUtils.isEmpty(smsOrderNo)) {
            ToastUtils.showToast("请输入验证码!");
            return;
        }
        if (smsCode.length() != 6) {
            ToastUtils.showToast("验证码只能是六位数字!");
            return;
        }

        showLoading();
        // LinkedHashMap keeps insertion order, so the JSON lists the keys in the order they are
        // put here.
        Map tranInfo = new LinkedHashMap();
        tranInfo.put("CardNo", cardNo);
        tranInfo.put("CertType", "01");
        tranInfo.put("CertNo", userInfo.idCardNumber);
        tranInfo.put("MobileNo", bankPhone);
        tranInfo.put("AccName", userInfo.userRealName);
        tranInfo.put("MobileAuthCode", smsCode);

        PaymentOrderReq reqInfo = new PaymentOrderReq();
        // Uses type "0" with the SMS order number, as sendSmsCode does; ChinaPayBackActivity uses
        // "1".
        reqInfo.setChinapayType("0");

        reqInfo.setChinapayOrderNo(smsOrderNo);
        reqInfo.setCardTranData(com.alibaba.fastjson.JSON.toJSONString(tranInfo));
        LoanService.signOrPay(reqInfo).subscribe(new ResponseObserver<SingletonInstance>() {
            @Override
            public void onSuccess(SingletonInstance result) {
                onBindSuccess(result);
            }

            @Override
            public void onError(String message) {
                dismissLoading();
                ToastUtils.showToast(message);
            }

            public void onBindSuccess(SingletonInstance o) {
                super.onSuccess(o);
                // The base onSuccess runs first, and loading stays up until the dialog has been
                // shown.
                new CommonDialog.CommonDialogBuilder(ChinaPayBindCardActivity.this)
                        .setMessage("是否去支付")
                        .setTitle("提示")
                        .setPositiveButton("确定", new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick2(CommonDialog dialog) {
                                // The card number and phone are read untrimmed from the fields,
                                // while the checks above used trimmed values.
                                String accountNo = etCpBankcardNo.getText().toString();
                                String loanNo=getIntent().getStringExtra("loanNo");
                                String payMoney=getIntent().getStringExtra("payMoney");
                                String payToken = getIntent().getStringExtra("payToken");
                                String orderInfoJson = getIntent().getStringExtra("orderInfoJson");
                                String cpBankPhone = etCpBankPhone.getText().toString();
                                ChinaPayBackActivity.start(ChinaPayBindCardActivity.this, accountNo, loanNo, payMoney, payToken, orderInfoJson, cpBankPhone);
                                // Finishing here means going back from the pay screen does not
                                // return to this form; cancel only closes the dialog.
                                finish();
                            }
                        }).
                        setNegativeButton("取消", new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick2(CommonDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                dismissLoading();
            }
        });
    }

    /**
     * Only the card number is checked before sending; the phone is passed as typed.
     */
    private void sendSmsCode() {

        final String bankPhone = etCpBankPhone.getText().toString();
        final String cardNo = etCpBankcardNo.getText().toString();
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtils.showToast("请输入银行卡账号");
            return;
        }
        smsHelper.setCallback(new SmsCodeController.SmsCodeCallback() {
            @Override
            public void onRequestStart() {
                showLoading();
            }

            @Override
            public void onCodeReceived(String orderNo) {
                dismissLoading();
                // An empty order number counts as failure and leaves smsOrderNo unchanged, so
                // bindCard stays blocked.
                if (!TextUtils.isEmpty(orderNo)) {
                    ToastUtils.showToast("验证码发送成功，请注意查收!");
                    smsOrderNo = orderNo;
                } else
                    ToastUtils.showToast("验证码获取失败!");
            }

            @Override
            public void onCodeError() {
                dismissLoading();
            }
        });

        // The card data carries everything except the code; type "0" goes both in the request and
        // to sendCode.
        PaymentOrderReq payInfo = new PaymentOrderReq();
        Map map = new LinkedHashMap();
        map.put("CardNo", cardNo);
        map.put("CertType", "01");
        map.put("CertNo", userInfo.idCardNumber);
        map.put("MobileNo", etCpBankPhone.getText().toString());
        map.put("AccName", userInfo.userRealName);

        payInfo.setCardTranData(com.alibaba.fastjson.JSON.toJSONString(map));
        payInfo.setChinapayType("0");
        smsHelper.sendCode(bankPhone, "0", payInfo);
    }
}
