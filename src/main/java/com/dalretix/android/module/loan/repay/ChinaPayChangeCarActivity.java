/*
 * Lets the user replace the bank card used for repayment and then reopens the repayment screen
 * with the new card. onCreate loads the session user and wires an SmsCodeController to the SMS
 * button and phone field, then fills the screen from the intent extras. Requesting a code sends
 * the new card's details through the controller and keeps the returned token in smsToken.
 * Submitting posts the new card's details, the old card and that token. On success it starts
 * ChinaPayBackActivity with the new card and phone, closes any earlier instance of it, and
 * finishes itself.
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

import com.alibaba.fastjson.JSON;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.net.req.CardTransferReq;
import com.dalretix.android.modellib.net.req.PaymentOrderReq;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.SingletonInstance;
import com.dalretix.android.module.SmsCodeController;
import com.dalretix.android.widget.ClearEditText;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 功能描述：更换银行卡
 */
public class ChinaPayChangeCarActivity extends BaseLoadingActivity {
    @BindView(R.id.tv_cp_old_bank_card)
    TextView tvCpOldBankCard;
    @BindView(R.id.et_cp_new_card)
    ClearEditText etCpNewCard;
    @BindView(R.id.et_cp_bank_phone)
    ClearEditText etCpBankPhone;
    @BindView(R.id.et_china_pay_code)
    ClearEditText etChinaPayCode;
    @BindView(R.id.btn_china_pay_sms)
    TextView btnChinaPaySms;
    @BindView(R.id.layout_sms_code)
    LinearLayout layoutSmsCode;
    @BindView(R.id.tv_bank_user_name)
    TextView tvBankUserName;
    @BindView(R.id.btn_change)
    Button btnChange;

    /**
     * Card number from the "oldCard" extra; shown on screen and sent as the first argument of
     * CardTransferReq.
     */
    private String oldCard;
    /**
     * Stays null until onCodeReceived gets a non-empty token; submitChange sends whatever value it
     * holds at that moment.
     */
    private String smsToken;
    /**
     * Session user whose real name and ID number go into both the SMS request and the change
     * request, so the user never types them here.
     */
    private UserInfo userInfo;
    private SmsCodeController smsCodeHelper;

    /**
     * Only oldCard and cpBankPhone are read on this screen; loanNo, payMoney, payToken and
     * orderInfoJson are carried unchanged and handed on to ChinaPayBackActivity after a successful
     * change.
     */
    public static void start(Activity activity, String oldCard, String loanNo, String payMoney, String payToken, String orderInfoJson, String cpBankPhone) {
        activity.startActivity(new Intent(activity, ChinaPayChangeCarActivity.class).putExtra("oldCard", oldCard).putExtra("loanNo", loanNo).putExtra("payMoney", payMoney).putExtra("payToken", payToken).putExtra("orderInfoJson", orderInfoJson).putExtra("cpBankPhone", cpBankPhone));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_china_pay_change_car);
        ButterKnife.bind(this);
        // Must be set before initView, which reads userRealName from it.
        this.userInfo = SessionManager.getInstance().getUserInfo();
        this.smsCodeHelper = new SmsCodeController(this);
        // The controller takes the SMS button and phone field so it can manage the code request
        // from them.
        this.smsCodeHelper.bindViews(this.btnChinaPaySms, this.etCpBankPhone);

        // Runs after ButterKnife.bind because it writes into the bound views.
        initView();
    }

    private void initView() {
        this.oldCard = getIntent().getStringExtra("oldCard");
        this.tvBankUserName.setText(this.userInfo.userRealName);
        this.tvCpOldBankCard.setText(this.oldCard);
        this.etCpBankPhone.setText(getIntent().getStringExtra("cpBankPhone"));
    }

    @OnClick({R.id.btn_china_pay_sms, R.id.btn_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_change:
                submitChange();
                break;
            case R.id.btn_china_pay_sms:
                requestSmsCode();
                break;
        }
    }

    /**
     * 提交
     */
    private void submitChange() {
        // Input is trimmed, then checked in the order card, phone, code; the first empty one shows
        // its toast and nothing is sent.
        String cardNo = this.etCpNewCard.getText().toString().trim();
        String phone = this.etCpBankPhone.getText().toString().trim();
        String smsCode = this.etChinaPayCode.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtils.showToast("请输入新的银行卡号!");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入银行卡预留手机号!");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast("请输入验证码!");
            return;
        }

        // LinkedHashMap keeps insertion order, so fastjson writes the keys in exactly this order;
        // CertType is always the fixed "01".
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("CardNo", cardNo);
        map.put("CertType", "01");
        map.put("CertNo", this.userInfo.idCardNumber);
        map.put("MobileNo", phone);
        map.put("AccName", this.userInfo.userRealName);
        map.put("MobileAuthCode", smsCode);
        CardTransferReq req = new CardTransferReq(this.oldCard, JSON.toJSONString(map), this.smsToken);

        // The loading view stays up until one of the two callbacks below dismisses it.
        this.showLoading();
        LoanService.changeUserCardNo(req).subscribe(new ResponseObserver<SingletonInstance>() {
            @Override
            public void onSuccess(SingletonInstance response) {
                super.onSuccess(response);
                ToastUtils.showToast("更换银行卡成功!");
                String loanId = getIntent().getStringExtra("loanNo");
                String payMoney = getIntent().getStringExtra("payMoney");
                String payToken = getIntent().getStringExtra("payToken");
                String orderInfoJson = getIntent().getStringExtra("orderInfoJson");
                // The new card and phone typed here replace the originals, while the other four
                // values pass through from the intent as received.
                ChinaPayBackActivity.start(ChinaPayChangeCarActivity.this, cardNo, loanId, payMoney, payToken, orderInfoJson, phone);
                // Closes whatever ChinaPayBackActivity instance the static field holds, which
                // still shows the old card; the replacement was started on the line above.
                if (ChinaPayBackActivity.mActivity != null) {
                    ChinaPayBackActivity.mActivity.finish();
                }
                dismissLoading();
                finish();
            }

            @Override
            public void onError(String msg) {
                dismissLoading();
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        // Unlike submitChange, these values are not trimmed and only the card number is checked
        // before sending.
        String phone = this.etCpBankPhone.getText().toString();
        String cardNo = this.etCpNewCard.getText().toString();
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtils.showToast("请输入银行卡账号");
            return;
        }
        // A new callback is installed on every request, so each result is handled by the closure
        // from the latest tap.
        this.smsCodeHelper.setCallback(new SmsCodeController.SmsCodeCallback() {
            @Override
            public void onRequestStart() {
                showLoading();
            }

            @Override
            public void onCodeReceived(String manSmsToken) {
                dismissLoading();
                // An empty token counts as a failure; smsToken then keeps any value from an
                // earlier request.
                if (!TextUtils.isEmpty(manSmsToken)) {
                    ToastUtils.showToast("验证码发送成功，请注意查收!");
                    ChinaPayChangeCarActivity.this.smsToken = manSmsToken;
                } else {
                    ToastUtils.showToast("验证码获取失败!");
                }
            }

            @Override
            public void onCodeError() {
                dismissLoading();
            }
        });
        // Carries the same card fields as submitChange except MobileAuthCode, serialized in this
        // order.
        PaymentOrderReq req = new PaymentOrderReq();
        Map<String, Object> cardTransDataMap = new LinkedHashMap<>();
        cardTransDataMap.put("CardNo", cardNo);
        cardTransDataMap.put("MobileNo", etCpBankPhone.getText().toString());
        cardTransDataMap.put("CertType", "01");
        cardTransDataMap.put("CertNo", this.userInfo.idCardNumber);
        cardTransDataMap.put("AccName", this.userInfo.userRealName);
        req.setCardTranData(JSON.toJSONString(cardTransDataMap));
        // The chinapay type "0" and the "0" passed to sendCode are fixed values for this request.
        req.setChinapayType("0");
        this.smsCodeHelper.sendCode(phone, "0", req);
    }
}
