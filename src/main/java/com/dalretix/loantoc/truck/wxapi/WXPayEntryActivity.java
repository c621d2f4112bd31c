package com.dalretix.loantoc.truck.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalretix.baselibs.event.EventBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns a payment's result to this screen (its name is fixed by WeChat: the app package
 * + ".wxapi.WXPayEntryActivity"). The result goes to PayHelper as the "WEIXIN_PAY_EVENT" event.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /** errCode 0 paid, -2 cancelled by the user, anything else failed. */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String result = resp.errCode == BaseResp.ErrCode.ERR_OK ? "WEIXIN_PAY_SUCCESS"
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "WEIXIN_PAY_CANCELED" : "WEIXIN_PAY_FAILED";
            EventBus.getInstance().sendEvent("WEIXIN_PAY_EVENT", result);
        }
        finish();
    }
}
