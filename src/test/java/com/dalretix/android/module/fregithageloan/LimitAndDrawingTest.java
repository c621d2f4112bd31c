package com.dalretix.android.module.fregithageloan;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalretix.android.module.fregithageloan.activity.CreditRealLimitActivity;
import com.dalretix.android.module.fregithageloan.activity.DrawingMoneyActivity;
import com.dalretix.android.module.fregithageloan.activity.FreStillDrawMoneyActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightBrowserActivity;
import com.dalretix.android.module.fregithageloan.activity.WaitingCreditActivity;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.dalretix.android.module.fregithageloan.FreightTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the granted limit, the draw home page and the draw form with its amount rule. */
@RunWith(RobolectricTestRunner.class)
public class LimitAndDrawingTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = startServer(null);
        login(GRANTED_PHONE);
    }

    @After
    public void tearDown() {
        idle();
        server.stop();
    }

    @Test
    public void grantedLimitOpensTheDrawFormWhichChecksTheAmountAndApplies() {
        Activity limit = open(CreditRealLimitActivity.class);
        waitForText((TextView) limit.findViewById(R.id.tv_freight_real_limit), "200,000");
        click(limit, R.id.tv_freight_real_go_borrow);
        clickDialog("确定");
        Intent next = waitForStarted(limit);
        assertEquals(DrawingMoneyActivity.class.getName(), next.getComponent().getClassName());

        final Activity form = open(next);
        waitForText((TextView) form.findViewById(R.id.tv_freight_repay_day), "每月10日");
        assertEquals("3期", text(form, R.id.tv_freight_borrow_how_long));
        assertEquals("等额本息", text(form, R.id.tv_freight_how_to_repay));
        assertEquals("支付运费", text(form, R.id.tv_freight_how_to_use));
        click(form, R.id.tv_freight_how_to_use);
        pick(1);
        assertEquals("购买燃油", text(form, R.id.tv_freight_how_to_use));

        EditText amount = (EditText) form.findViewById(R.id.et_draw_money);
        amount.setText("3000");
        final RecyclerView plan = (RecyclerView) form.findViewById(R.id.freight_repayment_recycler);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plan.getAdapter().getItemCount() == 3;
            }
        });
        assertTrue(text(form, R.id.tv_freight_tatol_interest).matches("\\d+\\.\\d\\d"));
        click(form, R.id.tv_freight_borrow_how_long);
        pick(1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plan.getAdapter().getItemCount() == 6;
            }
        });

        click(form, R.id.tv_freight_apply);
        next = waitForStarted(form);
        assertEquals(FreightBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30020009", pref("speed_id"));
        JsonObject cash = server.data().getAsJsonObject("freight").getAsJsonObject(GRANTED_ID).getAsJsonArray("cashes").get(0).getAsJsonObject();
        assertEquals(pref("cash_id"), cash.get("id").getAsString());
        assertEquals("6", cash.get("applyTerm").getAsString());
        assertEquals("2", cash.get("loanPurposeId").getAsString());
    }

    @Test
    public void cashContractPagesWaitForTheLenderThenOpenTheDrawAgreement() throws Exception {
        server.stop();
        server = startServer(new Edit() {
            @Override
            public void apply(JsonObject data) {
                JsonObject cash = new JsonObject();
                cash.addProperty("id", "CA2026003");
                cash.addProperty("applyAmt", "10000");
                cash.addProperty("applyTerm", "3");
                cash.addProperty("speed", "30020009");
                cash.addProperty("date", "today 10:00:00");
                com.google.gson.JsonArray cashes = new com.google.gson.JsonArray();
                cashes.add(cash);
                freight(data, GRANTED_ID).add("cashes", cashes);
            }
        });
        login(GRANTED_PHONE);
        setPref("speed_id", "30020009");
        setPref("cash_id", "CA2026003");
        Activity browser = open(FreightBrowserActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) browser.findViewById(R.id.web_view);
        submitPage(CreditApplicationTest.waitForPage(web, "h5/ampCash"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://uat-amp.loan.example");
        String cls = CreditApplicationTest.waitForPage(web, "h5/clsCash");
        Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
        java.lang.reflect.Method showSource = bridge.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        showSource.invoke(bridge, submitPage(cls));
        Intent next = waitForStarted(browser);
        assertEquals(WaitingCreditActivity.class.getName(), next.getComponent().getClassName());

        // the page polls the status until the lender passes the draw, then opens the draw agreement
        Activity waiting = open(next);
        server.decideFreight(GRANTED_ID, true);
        next = waitForStarted(waiting);
        assertEquals(FreightBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30020003", pref("speed_id"));
    }

    @Test
    public void drawHomeShowsLimitAndLoansAndStartsADraw() {
        Activity home = open(FreStillDrawMoneyActivity.class);
        waitForText((TextView) home.findViewById(R.id.tv_freight_still_limit), "200,000");
        // the first disbursed loan seen is announced once
        clickDialog("确定");
        RecyclerView loans = (RecyclerView) home.findViewById(R.id.freight_still_draw_recycler);
        assertEquals(1, loans.getAdapter().getItemCount());
        assertTrue(((TextView) row(loans, 0).findViewById(R.id.tv_freight_repay_front_money)).getText().toString().startsWith("¥"));

        click(home, R.id.tv_freight_still_draw_btn);
        clickDialog("确定");
        Intent next = waitForStarted(home);
        assertEquals(DrawingMoneyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pref("cash_id").length() > 0);
    }
}
