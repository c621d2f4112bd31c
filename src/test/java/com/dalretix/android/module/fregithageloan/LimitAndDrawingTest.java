/*
 * Covers the granted customer's side of the freight loan: the limit page, the draw form and its
 * repayment plan, the draw's contract pages, and the freight tab's draw card. Most tests sign in
 * with the unchanged stub data. The contract test instead seeds one draw through signInWithDraw.
 * The renewal test changes the live server record after sign-in, so the app reads the new status
 * on its next request. Results are checked on the form and through the server's first stored draw
 * and the stored preferences.
 */
package com.dalretix.android.module.fregithageloan;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalretix.android.module.fregithageloan.activity.CreditRealLimitActivity;
import com.dalretix.android.module.fregithageloan.activity.DrawingMoneyActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightBrowserActivity;
import com.dalretix.android.module.fregithageloan.activity.WaitingCreditActivity;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.math.BigDecimal;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the granted limit, the freight tab's draw card and the draw form with its amount rule. */
public class LimitAndDrawingTest extends FreightTestSupport {

    @Test
    public void grantedLimitOpensTheDrawFormWhichChecksTheAmountAndApplies() throws Exception {
        signIn(GRANTED_PHONE, null);
        Activity limit = open(CreditRealLimitActivity.class);
        waitFor(() -> "200,000".equals(text(limit, R.id.tv_freight_real_limit)));
        // The borrow button asks for confirmation before the draw form starts.
        click(limit, R.id.tv_freight_real_go_borrow);
        clickDialog("确定");
        Activity form = start(started(limit, DrawingMoneyActivity.class));
        // The repayment day comes from the server, so it marks the form as loaded before its
        // defaults are read.
        waitFor(() -> "每月10日".equals(text(form, R.id.tv_freight_repay_day)));
        assertEquals("3期", text(form, R.id.tv_freight_borrow_how_long));
        assertEquals("等额本息", text(form, R.id.tv_freight_how_to_repay));
        assertEquals("支付运费", text(form, R.id.tv_freight_how_to_use));
        pick(form, R.id.tv_freight_how_to_use, 1);
        assertEquals("购买燃油", text(form, R.id.tv_freight_how_to_use));

        EditText amount = (EditText) form.findViewById(R.id.et_draw_money);
        amount.setText("3000");
        RecyclerView plan = (RecyclerView) form.findViewById(R.id.freight_repayment_recycler);
        // Entering an amount builds a plan with one row per term, so 3 rows for the default 3
        // terms.
        waitFor(() -> plan.getAdapter().getItemCount() == 3);
        assertTrue(text(form, R.id.tv_freight_tatol_interest).matches("\\d+\\.\\d\\d"));
        pick(form, R.id.tv_freight_borrow_how_long, 1);
        // Picking the second term choice rebuilds the plan with 6 rows.
        waitFor(() -> plan.getAdapter().getItemCount() == 6);

        click(form, R.id.tv_freight_apply);
        started(form, FreightBrowserActivity.class);
        assertEquals("30020009", pref("speed_id"));
        JsonObject cash = cash();
        assertEquals(pref("cash_id"), cash.get("id").getAsString());
        assertEquals("6", cash.get("applyTerm").getAsString());
        // The stored term and purpose id match the second rows picked above; the draw id matches
        // the one the app kept.
        assertEquals("2", cash.get("loanPurposeId").getAsString());
    }

    @Test
    public void cashContractPagesWaitForTheLenderThenOpenTheDrawAgreement() throws Exception {
        signInWithDraw("CA2026003", "10000", "3", "30020009");
        Activity browser = open(FreightBrowserActivity.class);
        WebView web = (WebView) browser.findViewById(R.id.web_view);
        // The response is not needed; only the return URL passed on the next line moves the flow
        // on.
        submitPage(waitForPage(web, "h5/ampCash"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://uat-amp.loan.example");
        js(web, "local_obj", "showSource", submitPage(waitForPage(web, "h5/clsCash")));

        // the page polls the status until the lender passes the draw, then opens the draw agreement
        Activity waiting = start(started(browser, WaitingCreditActivity.class));
        // The decision comes after the waiting page has started, so its polling is what finds the
        // pass.
        server.decideFreight(GRANTED_ID, true);
        started(waiting, FreightBrowserActivity.class);
        // This status is the one GuaranteeTest starts from.
        assertEquals("30020003", pref("speed_id"));
    }

    @Test
    public void freightTabShowsTheAvailableLimitAndLoansAndStartsADraw() throws Exception {
        signIn(GRANTED_PHONE, null);
        Activity main = freightTab();
        TextView available = (TextView) main.findViewById(R.id.tv_freight_still_limit);
        waitFor(() -> available.isShown() && available.getText().length() > 0);
        RecyclerView loans = (RecyclerView) main.findViewById(R.id.freight_still_draw_recycler);
        assertEquals(1, loans.getAdapter().getItemCount());
        // available: the whole limit (200,000) less the principal the loan still owes, in whole yuan
        String owed = ((TextView) row(loans, 0).findViewById(R.id.tv_freight_no_repay_principal)).getText().toString();
        // Strips the currency sign and the commas. For example, "¥50,000.00" leaves 150000.00,
        // which must be shown as "150,000".
        BigDecimal left = new BigDecimal("200000").subtract(new BigDecimal(owed.replaceAll("[¥,]", "")));
        // Ensures the seeded loan still owes principal, so the subtraction is actually tested.
        assertTrue(left.compareTo(new BigDecimal("200000")) < 0);
        assertEquals(left.intValue(), Integer.parseInt(available.getText().toString().replace(",", "")));

        click(main, R.id.tv_freight_still_draw_btn);
        clickDialog("确定");
        started(main, DrawingMoneyActivity.class);
        // Starting a draw stores a non-empty draw id before the form opens.
        assertTrue(pref("cash_id").length() > 0);
    }

    @Test
    public void renewedCreditBringsTheDrawButtonBack() throws Exception {
        signIn(GRANTED_PHONE, null);
        JsonObject record = server.data().getAsJsonObject("freight").getAsJsonObject(GRANTED_ID);
        // Set after sign-in but before the tab opens, so the tab's first request already sees this
        // status.
        record.addProperty("speed", "30019007");
        Activity main = freightTab();
        waitFor(() -> "重新授信".equals(text(main, R.id.tv_freight_still_draw_btn)));

        record.addProperty("speed", "30019006");
        // Pulling the tab down fetches the changed status again; the button text and the limit
        // view follow it.
        refresh((SwipeRefreshLayout) main.findViewById(R.id.fre_fragment_refresh));
        waitFor(() -> "我要提款".equals(text(main, R.id.tv_freight_still_draw_btn)));
        assertTrue(main.findViewById(R.id.ll_still_limit_view).isShown());
    }
}
