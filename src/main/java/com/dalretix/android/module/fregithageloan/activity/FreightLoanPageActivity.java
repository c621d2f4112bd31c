/*
 * Shows how much a customer can borrow and starts a loan request when the borrow or pay button is
 * tapped. The amount comes from a serialized extra. The request sends the logged-in user's real
 * name and ID number. On success, the returned dynamic URL is URL-encoded, wrapped in a
 * payment-app deep link and launched. On error, the loading dialog is dismissed and the message is
 * toasted. If launching throws, the user is told the payment app is missing and is sent to its
 * market listing; a missing market handler is ignored.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.net.req.CreditCustomerReq;
import com.dalretix.android.modellib.net.resp.DynamicUrlResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.WhichProductCanUserRes;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

import java.net.URLEncoder;

public class FreightLoanPageActivity extends BaseLoadingActivity
{
    /**
     * Despite its name, this field only displays the borrowable amount set in initView, and clicks
     * on it are not handled.
     */
    @BindView(R.id.tv_cust_can_borrower)
    TextView    tvBtnBorrow;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_loan);
        // Binding must come before initView, because initView writes to tvBtnBorrow, which is null
        // until ButterKnife fills it.
        ButterKnife.bind(this);
        initView();
    }

    private void initView()
    {
        // The extra is read under the key "fregihtPage". If it is absent, the layout's own text
        // stays. If loanAmt is null or empty, "300000" is shown instead.
        WhichProductCanUserRes whichProductCanUserRes = (WhichProductCanUserRes) getIntent().getSerializableExtra("fregihtPage");
        if (whichProductCanUserRes != null)
            tvBtnBorrow.setText(TextUtils.isEmpty(whichProductCanUserRes.loanAmt) ? "300000" : whichProductCanUserRes.loanAmt);
    }

    /**
     * Returns the activity itself; the back-button branch calls finish() through it.
     */
    public Activity getActivity()
    {
        return this;
    }

    /**
     * The pay and borrow ids fall through to the same branch, so both start the same loan request;
     * back only finishes this screen.
     */
    @OnClick({ R.id.iv_freight_back, R.id.tv_btn_borrow, R.id.tv_btn_pay })
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_freight_back:
                getActivity().finish();
                break;
            case R.id.tv_btn_pay:
            case R.id.tv_btn_borrow:
                requestLoan();
                break;
        }
    }

    /**
     * 货源贷款
     */
    private void requestLoan()
    {
        // The loading dialog shown here is dismissed in onError or at the start of handleResult,
        // so every reported outcome hides it.
        showLoading();//点击贷款按钮，显示加载框
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();//获取登陆信息
        CreditCustomerReq req = new CreditCustomerReq();
        // The request carries only these two values from the session's cached user info.
        req.custName = userInfo.userRealName;
        req.idNumber = userInfo.idCardNumber;
        UserApi.getAliUrl(req).subscribe(new ResponseObserver<DynamicUrlResp>() {
            @Override public void onSuccess(DynamicUrlResp data)
            {
                handleResult(data);
            }

            @Override public void onError(String msg)
            {
                dismissLoading();
                ToastUtils.showToast(msg);
            }

            // Dismissing first keeps the dialog from staying on screen when the launch below
            // throws and the toast path runs.
            public void handleResult(DynamicUrlResp dynamicUrlResp)
            {
                dismissLoading();
                if (dynamicUrlResp != null)
                    try
                    {
                        // Encoding lets the whole dynamic URL travel as the value of the single
                        // url query parameter without its own characters splitting the deep link.
                        String encodeUrl = URLEncoder.encode(dynamicUrlResp.dynamicUrl, "utf-8");
                        Uri alipayUri = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + encodeUrl);
                        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        mainIntent.setComponent(
                            new ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.splash.ShareDispenseActivity"));
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The intent passed to startActivity is the one parsed from the encoded
                        // URL, with its data replaced by the deep link built above.
                        Intent topicTaskIntent = Intent.parseUri(encodeUrl, Intent.URI_INTENT_SCHEME);
                        topicTaskIntent.setData(alipayUri);
                        startActivity(topicTaskIntent);
                    }
                    catch (Exception e)
                    {
                        // Any exception thrown by encoding, parsing or starting the activity lands
                        // here, and all of them show the same missing-app message.
                        ToastUtils.showToast("您未下载支付宝");
                        try {
                            // If no app can handle the market link, the ActivityNotFoundException
                            // is swallowed, so the user sees only the toast.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eg.android.AlipayGphone")));
                        } catch (ActivityNotFoundException ignored) {
                        }
                    }
            }
        });

    }
}
