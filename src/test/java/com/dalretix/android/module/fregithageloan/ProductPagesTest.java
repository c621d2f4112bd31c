/*
 * Signs the granted user in with a chosen product and status patched into the server data, then
 * opens product pages and checks what they show and which outside intents they fire. whichProduct
 * subscribes to the same API call the home page makes and waits until the success callback fills
 * an AtomicReference. mflPage uses that reply twice: to assert which page the server names, and as
 * the extra the page reads. Hand-offs to Alipay or to the app store are checked through the
 * intents recorded on each page's shadow.
 */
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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicReference;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the product pages the home page opens, amounts from the server, the Alipay hand-off. */
public class ProductPagesTest extends FreightTestSupport {

    /** 王建国 signed in, offered this product at this status. */
    private void signInWith(String product, String speed) throws Exception {
        // The lambda edits the seeded data before sign-in, giving this user's freight entry the
        // product and speed that the server later reports.
        signIn(GRANTED_PHONE, data -> {
            JsonObject f = freight(data, GRANTED_ID);
            f.addProperty("product", product);
            f.addProperty("speed", speed);
        });
    }

    /** What the home page asks before opening a product page (and passes as the "fregihtPage" extra). */
    private WhichProductCanUserRes whichProduct() throws Exception {
        AtomicReference<WhichProductCanUserRes> res = new AtomicReference<>();
        CreditProductReq req = new CreditProductReq();
        req.idNumber = GRANTED_ID;
        // onError does nothing, so an error reply never sets the reference; only a success ends
        // the wait below.
        UserApi.getWhichProductCanUse(req).subscribe(new ResponseObserver<WhichProductCanUserRes>() {
            @Override
            public void onSuccess(WhichProductCanUserRes r) {
                res.set(r);
            }

            @Override
            public void onError(String errMsg) {
            }
        });
        waitFor(() -> res.get() != null);
        return res.get();
    }

    /** Signs in at this status of the mfl product and opens the page the server names, as the home page does. */
    private Activity mflPage(String speed, String freightPage, Class<? extends Activity> screen) throws Exception {
        signInWith("mfl", speed);
        WhichProductCanUserRes res = whichProduct();
        assertEquals(freightPage, res.freightPage);
        // Passes the whole reply under the extra key spelled as the pages read it, the same way
        // the home page does.
        return start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("fregihtPage", res));
    }

    @Test
    public void productPageOffersPortalAndAlipayWithTheServersUrl() throws Exception {
        signInWith("select", "30019010");
        Activity page = open(FreightProductPageActivity.class);

        click(page, R.id.tv_first_product);
        // The first product starts the portal browser at once, so its intent is read with no wait.
        assertEquals(LightBankBrowserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        click(page, R.id.tv_second_product);
        // The second product fires its intent only after a server reply, so the test polls the
        // shadow before taking the intent.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent alipay = shadowOf(page).getNextStartedActivity();
        String url = "http://127.0.0.1:8080/app/h5/mfl?idNumber=" + GRANTED_ID;
        // The expected URI embeds the server's page address, URL-encoded, as the url parameter;
        // for example ":" becomes %3A and "/" becomes %2F.
        assertEquals("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url, "utf-8"), alipay.getDataString());
    }

    @Test
    public void preCreditPageShowsServerLimitAndFallsBackToTheStoreWithoutAlipay() throws Exception {
        Activity page = mflPage("30019010", "mflCredit", FreightPreCreditPageActivity.class);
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
        // Only the data URI is compared, so the page may add flags or a package to its store
        // intent.
        assertEquals(market.getData(), shadowOf(page).getNextStartedActivity().getData());
    }

    @Test
    public void loanPageShowsAvailableAmountAndHandsOffToAlipay() throws Exception {
        Activity page = mflPage("30019006", "mflLoan", FreightLoanPageActivity.class);
        // The amount shown must equal the loanAmt of the reply that was passed in, read back from
        // the page's own intent.
        assertEquals(((WhichProductCanUserRes) page.getIntent().getSerializableExtra("fregihtPage")).loanAmt, text(page, R.id.tv_cust_can_borrower));

        click(page, R.id.tv_btn_pay);
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent alipay = shadowOf(page).getNextStartedActivity();
        // Only the scheme is checked here, unlike the full URI checked on the product page.
        assertEquals("alipays", alipay.getData().getScheme());
    }
}
