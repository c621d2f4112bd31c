/*
 * Signs the new customer in with the stub data unchanged and opens the limit page directly,
 * skipping the main page. Each test then clicks an entry on that page and checks which screen was
 * started. Only then does it start that screen and look at what the server filled in. Lists are
 * filled asynchronously, so row counts are awaited with waitFor before any row is read.
 */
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

import org.junit.Before;
import org.junit.Test;

import static com.dalretix.android.AppDriver.*;
import static com.dalretix.android.module.mainpage.MainTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: the agreements list and the loan calculator, both opened from the limit page. */
public class AgreementsAndCalculatorTest extends FreightTestSupport {
    private Activity limit;

    @Before
    public void setUp() throws Exception {
        signIn(NEW_PHONE, null);
        limit = open(CreditExtengsionLimitActivity.class);
    }

    @Test
    public void agreementsListOpensEachAgreement() throws Exception {
        click(limit, R.id.tv_freight_protocol);
        Activity agreements = start(started(limit, FregitageProtocolActivity.class));
        RecyclerView list = (RecyclerView) agreements.findViewById(R.id.freight_recyclerView);
        // The agreement rows come from the server, so the adapter count is polled rather than read
        // at once.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Row index 1 is the second agreement; its label must be the credit-authorisation title.
        assertEquals("个人征信授权书", ((TextView) row(list, 1).findViewById(R.id.tv_adapter_freight_protocol)).getText().toString());

        // Tapping that same second row must open the generic browser on the second protocol page.
        tap(list, 1);
        Intent page = started(agreements, SimpleBrowserActivity.class);
        assertTrue(page.getStringExtra("url").endsWith("static/html/protocol2.html"));
    }

    @Test
    public void calculatorShowsTheTrialPlan() throws Exception {
        click(limit, R.id.tv_freight_calculate_loan);
        Activity calculator = start(started(limit, CalculateLoanActivity.class));
        // The calculator's submit button shares its id with the limit page's entry, so each click
        // is resolved against its own activity.
        click(calculator, R.id.tv_freight_calculate_loan);

        Activity result = start(started(calculator, CalculageLoanResultActivity.class));
        RecyclerView plan = (RecyclerView) result.findViewById(R.id.loan_recycler);
        waitFor(() -> plan.getAdapter().getItemCount() == 12); // the fixed trial: 151 over 12 terms
        String first = ((TextView) row(plan, 0).findViewById(R.id.tv_freight_repay_descible)).getText().toString();
        // Each plan row must read as a principal part followed by an interest part.
        assertTrue(first, first.startsWith("本金：¥") && first.contains(" + 利息：¥"));
    }
}
