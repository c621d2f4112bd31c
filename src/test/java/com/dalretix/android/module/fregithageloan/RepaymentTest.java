package com.dalretix.android.module.fregithageloan;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalretix.android.module.fregithageloan.activity.FreStillDrawMoneyActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightReapayLoanActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightRepayBySlefActivity;
import com.dalretix.android.module.fregithageloan.activity.LoanDetailActivity;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonArray;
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

/** Job 7: repaying a freight loan (this month's amount, then early settlement) and a draw's detail. */
@RunWith(RobolectricTestRunner.class)
public class RepaymentTest {
    private StubServer server;
    private Activity home;
    private RecyclerView orders;

    @Before
    public void setUp() {
        server = startServer(new Edit() {
            @Override
            public void apply(JsonObject data) {
                JsonObject cash = new JsonObject();
                cash.addProperty("id", "CA2026009");
                cash.addProperty("applyAmt", "20000");
                cash.addProperty("applyTerm", "6");
                cash.addProperty("speed", "30020008");
                cash.addProperty("date", "today 10:00:00");
                JsonArray cashes = new JsonArray();
                cashes.add(cash);
                freight(data, GRANTED_ID).add("cashes", cashes);
            }
        });
        login(GRANTED_PHONE);
        home = open(FreStillDrawMoneyActivity.class);
        orders = (RecyclerView) home.findViewById(R.id.freight_still_draw_recycler);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders.getAdapter().getItemCount() == 2;
            }
        });
    }

    @After
    public void tearDown() {
        idle();
        server.stop();
    }

    private JsonArray repayments() {
        return server.data().getAsJsonObject("freight").getAsJsonObject(GRANTED_ID).getAsJsonArray("repayments");
    }

    /** The repayment page of the disbursed loan (row 1, after the draw in progress), once its plan is shown. */
    private Activity repayPage() {
        click(row(orders, 1).findViewById(R.id.ll_order_drawing_success));
        Intent next = waitForStarted(home);
        assertEquals(FreightReapayLoanActivity.class.getName(), next.getComponent().getClassName());
        final Activity repay = open(next);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(repay, R.id.tv_freight_loan_left_days).startsWith("剩余待还：");
            }
        });
        return repay;
    }

    @Test
    public void thisMonthsAmountIsSubmittedAndSettlementAfterIt() {
        Activity repay = repayPage();
        assertEquals(6, ((RecyclerView) repay.findViewById(R.id.rv_reapy_loan)).getAdapter().getItemCount());
        assertTrue(text(repay, R.id.tv_freight_repay_front_money).startsWith("¥"));

        click(repay, R.id.tv_freight_rapay_bymyself);
        Intent next = waitForStarted(repay);
        assertEquals("a", next.getStringExtra("RE_PAY_TYPE"));
        Activity normal = open(next);
        click(normal, R.id.tv_freight_confirm_repay);
        clickDialog("确定");
        waitForToast("申请成功");
        assertTrue(repay.isFinishing());
        JsonObject request = repayments().get(0).getAsJsonObject();
        assertEquals("a", request.get("repayType").getAsString());
        assertTrue(request.get("amount").getAsDouble() > 0);
        assertTrue(server.markPaid(request.get("repayNo").getAsString()));

        // early settlement: the trial total is shown and submitted
        repay = repayPage();
        click(repay, R.id.tv_freight_repay_advance);
        final Activity early = open(waitForStarted(repay));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(early, R.id.tv_freight_repay_principal_confirm).startsWith("¥");
            }
        });
        org.robolectric.shadows.ShadowToast.reset();
        click(early, R.id.tv_freight_confirm_repay);
        clickDialog("确定");
        waitForToast("申请成功");
        assertEquals("b", repayments().get(1).getAsJsonObject().get("repayType").getAsString());
    }

    @Test
    public void drawInProgressOpensItsDetail() {
        click(row(orders, 0).findViewById(R.id.ll_order_drawing_money));
        Intent next = waitForStarted(home);
        assertEquals(LoanDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = open(next);
        assertEquals("20000.00元", text(detail, R.id.tv_loan_order_money));
        assertEquals("6期", text(detail, R.id.tv_loan_order_limit));
    }
}
