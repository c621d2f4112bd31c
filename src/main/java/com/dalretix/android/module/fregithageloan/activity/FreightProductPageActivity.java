/*
 * Shows two freight loan product entries and a back button. The session's UserInfo is read once in
 * onCreate and shared by both entries. The first entry opens LightBankBrowserActivity with the
 * user's ID number. The second requests a dynamic URL from UserApi.getAliUrl with the user's real
 * name and ID number, and openAlipay then launches that URL inside Alipay. With no user in the
 * session, both entries do nothing.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.net.req.CreditCustomerReq;
import com.dalretix.android.modellib.net.resp.DynamicUrlResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.fregithageloan.activity.lightbank.LightBankBrowserActivity;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseActivity;
import com.dalretix.loantoc.truck.R;

import java.net.URLEncoder;

public class FreightProductPageActivity extends BaseActivity {

    /**
     * Stays null when the session has no user; onViewClicked checks it before either product path,
     * so openAlipayDynamic reads it without its own check.
     */
    private UserInfo userInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_page);
        ButterKnife.bind(this);
        userInfo = SessionManager.getInstance().getUserInfo();
    }

    public Activity getActivity() {
        return this;
    }

    @OnClick({R.id.tv_first_product, R.id.tv_second_product, R.id.iv_freight_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_freight_back:
                getActivity().finish();
                break;
            case R.id.tv_first_product:
                // With no session user the tap is ignored and no message is shown.
                if (userInfo != null){
                    LightBankBrowserActivity.start(getActivity(), userInfo.idCardNumber);
                }
                break;
            case R.id.tv_second_product:
                if (userInfo != null){
                    openAlipayDynamic();
                }
                break;
        }
    }

    /**
     * 支付宝动态口令
     */
    private void openAlipayDynamic() {
        CreditCustomerReq req = new CreditCustomerReq();
        req.custName = userInfo.userRealName;
        req.idNumber = userInfo.idCardNumber;
        // On failure the server's error text is shown as a toast; on success the untyped payload
        // is cast to DynamicUrlResp.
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


                // setData replaces the data that parseUri derived from the encoded URL with the
                // alipays link, so that link is what gets launched.
                Intent intent = Intent.parseUri(serviceUrl, Intent.URI_INTENT_SCHEME);
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showToast("您未下载支付宝");
                try {
                    // If no store app can open the market link either, the exception is swallowed
                    // and only the toast remains.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eg.android.AlipayGphone")));
                } catch (ActivityNotFoundException ignored) {
                }
            }

        }
    }
}
