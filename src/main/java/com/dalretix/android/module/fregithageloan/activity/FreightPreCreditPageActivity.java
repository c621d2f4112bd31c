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
import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.loantoc.truck.R;

import java.net.URLEncoder;

public class FreightPreCreditPageActivity extends BaseActivity {
    /**
     * Filled by the view binding during ButterKnife.bind in onCreate; it ends up holding either
     * the caller's credit amount or the fixed default text.
     */
    @BindView(R.id.tv_freight_limit)
    TextView tvFreightLimit;


    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_extengsion_limit);
        ButterKnife.bind(this);
        // The extra is the caller's WhichProductCanUserRes under the key "fregihtPage"; when it is
        // absent nothing is written, so the layout's own text stays.
        WhichProductCanUserRes whichProductCanUserRes = (WhichProductCanUserRes) getIntent().getSerializableExtra("fregihtPage");
        if (whichProductCanUserRes != null) {
            // creditAmt is parsed as a double only to test for zero, and the raw string is what
            // gets shown: "50000" appears as 50000 unformatted, while "", "0" or "0.00" all show
            // the fixed 300,000.
            if (!TextUtils.isEmpty(whichProductCanUserRes.creditAmt) && Double.valueOf(whichProductCanUserRes.creditAmt) != 0) {
                tvFreightLimit.setText(whichProductCanUserRes.creditAmt);
            } else {
                tvFreightLimit.setText("300,000");
            }
        }
    }

    @OnClick({R.id.iv_freight_back, R.id.tv_freight_go_borrow, R.id.tv_cust_service_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_freight_back:
                this.finish();
                break;
            case R.id.tv_freight_go_borrow:
                openAlipayRepay();
                break;
            case R.id.tv_cust_service_phone:
                // Passes a fixed service number to ActivityNavigator.dialPhone.
                ActivityNavigator.dialPhone(getActivity(), "4000000000");
                break;
        }
    }

    /**
     * Asks the server for a dynamic URL keyed on the logged-in user's real name and ID number.
     * A failed request shows the error message as a toast.
     */
    private void openAlipayRepay() {
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        CreditCustomerReq req = new CreditCustomerReq();
        req.custName = userInfo.userRealName;
        req.idNumber = userInfo.idCardNumber;
        // The success payload arrives untyped and is cast to DynamicUrlResp before being handed to
        // openAlipay.
        UserApi.getAliUrl(req).subscribe(new ResponseObserver() {
            @Override
            public void onSuccess(Object data) {
                openAlipay(((DynamicUrlResp) data));
            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });
    }

    private void openAlipay(DynamicUrlResp dynamicUrlResp) {
        if (dynamicUrlResp != null) {
            String serviceUrl = null;
            try {
                serviceUrl = URLEncoder.encode(dynamicUrlResp.dynamicUrl, "utf-8");
                String AlipayUrl = "alipays://platformapi/startapp" +
                        "?appId=" + "20000067" +
                        "&url=" + serviceUrl;

                Uri uri = Uri.parse(AlipayUrl);
                Intent intentAli = new Intent(Intent.ACTION_MAIN);
                intentAli.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.mobile.quinox.splash.ShareDispenseActivity");
                intentAli.setComponent(cn);
                intentAli.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                // parseUri builds an intent from the encoded URL, and setData then replaces its
                // data with the alipays link, so that link is what the system resolves; if no app
                // handles it, startActivity throws and the catch below runs.
                Intent intent = Intent.parseUri(serviceUrl, Intent.URI_INTENT_SCHEME);
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                // Every exception in the try block, from encoding through launch, lands here and
                // is reported as Alipay not being installed, and then the store page is tried.
                ToastUtils.showToast("您未下载支付宝");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eg.android.AlipayGphone")));
                } catch (ActivityNotFoundException ignored) {
                    // No app store either; the toast above already tells the user.
                }
            }

        }
    }
}
