package com.dalretix.android.module.fregithageloan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.net.req.CreditProductReq;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.modellib.net.resp.WhichProductCanUserRes;
import com.dalretix.android.module.fregithageloan.activity.FreightLoanPageActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightPreCreditPageActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightProductPageActivity;
import com.dalretix.android.module.fregithageloan.activity.lightbank.LightBankBrowserActivity;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static com.dalretix.android.module.fregithageloan.FreightTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the product pages the home page opens, amounts from the server, the Alipay hand-off. */
@RunWith(RobolectricTestRunner.class)
public class ProductPagesTest {
    private StubServer server;

    @After
    public void tearDown() {
        idle();
        if (server != null) server.stop();
    }

    private void start(final String product, final String speed) {
        server = startServer(new Edit() {
            @Override
            public void apply(JsonObject data) {
                JsonObject f = freight(data, GRANTED_ID);
                f.addProperty("product", product);
                f.addProperty("speed", speed);
            }
        });
        login(GRANTED_PHONE);
    }

    /** What the home page asks before opening a product page (and passes as the "fregihtPage" extra). */
    private WhichProductCanUserRes whichProduct() {
        final AtomicReference<WhichProductCanUserRes> res = new AtomicReference<>();
        CreditProductReq req = new CreditProductReq();
        req.idNumber = GRANTED_ID;
        UserApi.getWhichProductCanUse(req).subscribe(new ResponseObserver<WhichProductCanUserRes>() {
            @Override
            public void onSuccess(WhichProductCanUserRes r) {
                res.set(r);
            }

            @Override
            public void onError(String errMsg) {
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return res.get() != null;
            }
        });
        return res.get();
    }

    @Test
    public void productPageOffersPortalAndAlipayWithTheServersUrl() throws Exception {
        start("select", "30019010");
        Activity page = open(FreightProductPageActivity.class);

        click(page, R.id.tv_first_product);
        assertEquals(LightBankBrowserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        click(page, R.id.tv_second_product);
        Intent alipay = waitForStarted(page);
        String url = "http://127.0.0.1:8080/app/h5/mfl?idNumber=" + GRANTED_ID;
        assertEquals("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "utf-8"), alipay.getDataString());
    }

    @Test
    public void preCreditPageShowsServerLimitAndFallsBackToTheStoreWithoutAlipay() {
        start("mfl", "30019010");
        WhichProductCanUserRes res = whichProduct();
        assertEquals("mflCredit", res.freightPage);
        Activity page = open(new Intent(RuntimeEnvironment.getApplication(), FreightPreCreditPageActivity.class).putExtra("fregihtPage", res));
        assertEquals("200000", text(page, R.id.tv_freight_limit));
        click(page, R.id.tv_cust_service_phone);
        assertEquals("tel:4000000000", shadowOf(page).getNextStartedActivity().getDataString());

        // no Alipay installed: only the app store answers
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.eg.android.AlipayGphone"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
        click(page, R.id.tv_freight_go_borrow);
        waitForToast("您未下载支付宝");
        assertEquals(market.getData(), shadowOf(page).getNextStartedActivity().getData());

    }

    @Test
    public void loanPageShowsAvailableAmountAndHandsOffToAlipay() {
        start("mfl", "30019006");
        WhichProductCanUserRes res = whichProduct();
        assertEquals("mflLoan", res.freightPage);
        Activity page = open(new Intent(RuntimeEnvironment.getApplication(), FreightLoanPageActivity.class).putExtra("fregihtPage", res));
        assertEquals(res.loanAmt, text(page, R.id.tv_cust_can_borrower));

        click(page, R.id.tv_btn_pay);
        Intent alipay = waitForStarted(page);
        assertEquals("alipays", alipay.getData().getScheme());
    }
}
