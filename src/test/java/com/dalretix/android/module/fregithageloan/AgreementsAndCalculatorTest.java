package com.dalretix.android.module.fregithageloan;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalretix.android.module.browser.SimpleBrowserActivity;
import com.dalretix.android.module.fregithageloan.activity.CalculageLoanResultActivity;
import com.dalretix.android.module.fregithageloan.activity.CalculateLoanActivity;
import com.dalretix.android.module.fregithageloan.activity.CreditExtengsionLimitActivity;
import com.dalretix.android.module.fregithageloan.activity.FregitageProtocolActivity;
import com.dalretix.loantoc.truck.R;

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

/** Job 4: the agreements list and the loan calculator, both opened from the limit page. */
@RunWith(RobolectricTestRunner.class)
public class AgreementsAndCalculatorTest {
    private StubServer server;
    private Activity limit;

    @Before
    public void setUp() {
        server = startServer(null);
        login(NEW_PHONE);
        limit = open(CreditExtengsionLimitActivity.class);
    }

    @After
    public void tearDown() {
        idle();
        server.stop();
    }

    private static void waitForRows(final RecyclerView list, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    @Test
    public void agreementsListOpensEachAgreement() {
        click(limit, R.id.tv_freight_protocol);
        Intent next = waitForStarted(limit);
        assertEquals(FregitageProtocolActivity.class.getName(), next.getComponent().getClassName());
        Activity agreements = open(next);
        RecyclerView list = (RecyclerView) agreements.findViewById(R.id.freight_recyclerView);
        waitForRows(list, 2);
        assertEquals("个人征信授权书", ((TextView) row(list, 1).findViewById(R.id.tv_adapter_freight_protocol)).getText().toString());

        tapRow(list, 1);
        Intent page = waitForStarted(agreements);
        assertEquals(SimpleBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("static/html/protocol2.html"));
    }

    @Test
    public void calculatorShowsTheTrialPlan() {
        click(limit, R.id.tv_freight_calculate_loan);
        Intent next = waitForStarted(limit);
        assertEquals(CalculateLoanActivity.class.getName(), next.getComponent().getClassName());
        Activity calculator = open(next);
        click(calculator, R.id.tv_freight_calculate_loan);
        next = waitForStarted(calculator);
        assertEquals(CalculageLoanResultActivity.class.getName(), next.getComponent().getClassName());

        Activity result = open(next);
        RecyclerView plan = (RecyclerView) result.findViewById(R.id.loan_recycler);
        waitForRows(plan, 12); // the fixed trial: 151 over 12 terms
        String first = ((TextView) row(plan, 0).findViewById(R.id.tv_freight_repay_descible)).getText().toString();
        assertTrue(first, first.startsWith("本金：¥") && first.contains(" + 利息：¥"));
    }
}
