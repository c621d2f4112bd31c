/*
 * Tests the home tab of MainActivity against the stub server that MainTestSupport starts. They
 * cover signed-out content and its redirects to login, and signed-in loan cards, freight amounts
 * and the credit-end pop-up. They also cover tool rows and their H5 targets, freight-entry routing
 * by product, and users who are unbound or who get bound at login. The helpers tap a row or view,
 * read the screen it started, and pull to refresh, then run the clock so the replies arrive. Each
 * check reads the screen started by the tap just before it, so the order of taps and reads
 * matters.
 */
package com.dalretix.android.module.mainpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.net.ServerConfig;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.Scanner;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 6: the home tab, signed out and in, its entries and their targets; the break-rules tip. */
public class HomePageTest extends MainTestSupport {
    /**
     * ID number of the bound customer; it keys the server's freight record and is the expected
     * extra of the loan detail screen.
     */
    private static final String ID = "110105198001010032";

    /**
     * Tool grid of the home tab; the tap positions used below index its rows.
     */
    private RecyclerView tools() {
        return (RecyclerView) view(R.id.recyclerView);
    }

    /** The page the next started browser shows. */
    private String page() throws Exception {
        // Fails unless the next started screen is the simple browser.
        return assertStarts(main, "SimpleBrowserActivity").getStringExtra("url");
    }

    /**
     * Returns the short class name, which tests match with endsWith because it can carry a leading
     * package part.
     */
    private String tapTool(int position) throws Exception {
        tap(tools(), position);
        return started(main).getComponent().getShortClassName();
    }

    /** Pulls to refresh and lets the replies arrive. */
    private void refresh() throws Exception {
        ((HomePageFragment) main.currentFragment).onRefresh();
        run(1500);
    }

    @Test
    public void signedOutHomeShowsHotCarsPagesAndSendsToLogin() throws Exception {
        // Signed out, because startServer logs out before each test.
        openMain(0);
        // Refreshes first so that hot cars and notices from the server are on screen before the
        // texts are read.
        refresh();
        String texts = shown(main.getWindow().getDecorView());
        // The full screen text is the assertion message, so a failure shows what was actually
        // shown.
        assertTrue(texts, texts.contains("J6P") && texts.contains("天龙") && texts.contains("绑定贷款订单"));
        assertEquals(View.VISIBLE, view(R.id.rl_notice_layout).getVisibility());
        // Each of these entries needs a user, so signed out each one must open login instead of
        // its target.
        for (int id : new int[]{R.id.tv_get_freightage, R.id.card_no_loan, R.id.btn_msg_box, R.id.tv_bind_loan_order}) {
            assertTrue(tapView(id).getComponent().getClassName().endsWith(".LoginActivity"));
        }
        // Signed out, tool row 3 also opens login; signed in, it opens the insurance list, as the
        // next test checks.
        assertTrue(tapTool(3).endsWith(".LoginActivity"));

        // H5 pages: calculator and hot cars from the app config, dealers, the IAS page
        tap(tools(), 1);
        // The expected URL is built from ServerConfig.getUrl(), so it follows whichever host the
        // config points at.
        assertEquals(ServerConfig.getUrl() + "static/html/calculator.html", page());
        // The hot-car list is the RecyclerView beside the banner, not the tool grid, so it is
        // looked up through the banner's parent.
        tap((RecyclerView) ((View) view(R.id.banner).getParent()).findViewById(R.id.recyclerView), 1);
        assertEquals(ServerConfig.getUrl() + "static/html/hotcar.html", page());
        tap(tools(), 5);
        // Only the file name is checked, because the rest of the dealer URL is not fixed here.
        assertTrue(page().contains("select-dealer.html"));
        click(view(R.id.rl_icon_ias));
        assertEquals("file:///android_asset/h5/applyIas/index.html", page());
    }

    @Test
    public void signedInHomeShowsLoansFreightAndTools() throws Exception {
        // Login comes before openMain so the first load already has the session.
        login(PHONE);
        openMain(0);
        // Two cards match the customer's repaying and applying loans; the wait also covers the
        // freight card appearing.
        waitFor(() -> cards() == 2 && view(R.id.cv_fre_loan_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(R.id.tv_apply_loan).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_bind_loan_order).getVisibility());
        // The drawable's resource id is the "new" icon, so unread messages are waiting.
        assertEquals(R.mipmap.top_btn_message_new, shadowOf(((ImageButton) view(R.id.btn_msg_box)).getDrawable()).getCreatedFromResId());
        // freight amounts as the status gateway gives them
        JsonObject status = JsonParser.parseString(new Scanner(new URL(ServerConfig.getUrl()
                + "ffop-fls-controller/interface/credit/loan/status/v2?idNumber=" + ID).openStream(), "UTF-8").useDelimiter("\\A").next())
                .getAsJsonObject().getAsJsonObject("data");
        // Expected values come from the same status endpoint, queried by ID number; the screen
        // shows only the integer part, e.g. "12000.50" gives "12000".
        assertEquals(status.get("avaiableAmt").getAsString().split("\\.")[0], text(R.id.tv_fre_user_loan_front));
        assertEquals(status.get("totalRepayAmt").getAsString().split("\\.")[0], text(R.id.tv_fre_should_pay_front));

        // the credit ends in 20 days: the pop-up offers to renew it, once a day
        Dialog creditEnd = showingDialog();
        // The dialog was captured above, before this click starts another screen.
        assertTrue(dialogShows("20天"));
        clickDialog("立即续授信");
        assertEquals("30056002", assertStarts(main, "LightBankBrowserActivity").getStringExtra("FLAG"));
        // Dismissed by hand so that the refresh below begins with no dialog showing.
        creditEnd.dismiss();
        refresh();
        // No dialog after the refresh shows that the pop-up does not come back on each load the
        // same day.
        assertNull(showingDialog());
        assertEquals(ID, tapView(R.id.btn_check_user_loan_detail).getStringExtra("ID_NUMBER"));

        // loan card and its buttons, tools
        assertTrue(tapView(R.id.tv_apply_loan).getComponent().getClassName().endsWith(".LoanApplyActivity"));
        // The loan number of the first card, the repaying loan.
        assertEquals("L2025001", tapView(R.id.tv_loan_info).getStringExtra("LOAN_NO"));
        click(view(R.id.btn_return_money_now));
        assertStarts(main, "PaybackSelectMonthActivity");
        tap(tools(), 2);
        // Signed in, tool row 2 opens the valuation page.
        assertEquals(ServerConfig.getUrl() + "static/html/valuation.html", page());
        assertTrue(tapTool(3).endsWith(".InsuranceApplyListActivity"));
    }

    @Test
    public void violationToolShowsTheBreakRulesTip() throws Exception {
        login(PHONE);
        openMain(0);
        tap(tools(), 4);
        // The tip is an activity, so it is started explicitly and then driven here.
        Activity tip = start(assertStarts(main, "BreakRulesTipDialogActivity"));
        // The tip screen itself starts a browser on the external vehicle list, which page() reads.
        assertTrue(page().startsWith("https://mwz.autohome.com.cn/h5/vehicle/list"));
        assertTrue(dialogShows(tip.getString(R.string.break_rules_tip)));
        clickDialog(tip.getString(R.string.i_know));
        // Acknowledging the tip finishes its screen.
        assertTrue(tip.isFinishing());
    }

    @Test
    public void freightEntryFollowsWhichProductCanUse() throws Exception {
        login(PHONE);
        // The stub's record is changed in place, so the next refresh's reply reflects every edit.
        JsonObject record = server.data().getAsJsonObject("freight").getAsJsonObject(ID);
        record.addProperty("speed", "30019001");
        openMain(0);
        // Pairs of a product value and the expected screen; "mfl" appears twice, before and after
        // the speed changes.
        String[][] cases = {{"select", "FreightProductPageActivity"}, {"mfl", "FreightPreCreditPageActivity"},
                {"fls", "LightBankBrowserActivity"}, {"mfl", "FreightLoanPageActivity"}};
        for (String[] c : cases) {
            record.addProperty("product", c[0]);
            // The record keeps its edits, so the new speed stays set from this case on, turning
            // the "mfl" target into the loan page.
            if ("FreightLoanPageActivity".equals(c[1])) record.addProperty("speed", "30019006");
            refresh();
            Intent page = tapView(R.id.tv_get_freightage);
            assertTrue(c[1], page.getComponent().getClassName().endsWith("." + c[1]));
            // Both "mfl" targets must carry a serializable extra under that key.
            if ("mfl".equals(c[0])) assertNotNull(page.getSerializableExtra("fregihtPage"));
        }
        // With no product at all, the entry opens nothing and shows a toast instead.
        record.remove("product");
        refresh();
        click(view(R.id.tv_get_freightage));
        assertEquals("您不符合运费贷", toast());
    }

    @Test
    public void unboundUserIsAskedToBindAndVerify() throws Exception {
        // No ID number is given, so this account is bound to no customer.
        addAccount(NEW_PHONE, null);
        login(NEW_PHONE);
        openMain(0);
        assertEquals(View.GONE, view(R.id.tv_apply_loan).getVisibility());
        assertTrue(tapView(R.id.tv_bind_loan_order).getComponent().getClassName().endsWith(".GoBindOrderActivity"));
        // The bind tap stores "APP" under this key, and the freight path below stores "FREIGHT",
        // recording which flow started verification.
        assertEquals("APP", SharedPrefsHelper.getInstance().getDefault(main, "LOAN_SUCCESS_LIST_JSON", ""));
        click(view(R.id.tv_get_freightage));
        clickDialog("去认证");
        assertStarts(main, "BindingOrderActivity");
        assertEquals("FREIGHT", SharedPrefsHelper.getInstance().getDefault(main, "LOAN_SUCCESS_LIST_JSON", ""));
        // Even without a bound loan, the no-loan card leads to the loan application.
        assertTrue(tapView(R.id.card_no_loan).getComponent().getClassName().endsWith(".LoanApplyActivity"));
    }

    @Test
    public void userWithIdCardIsBoundAtLogin() throws Exception {
        // 李华's account carries her ID number but is not yet linked to her loans
        addAccount("13800000002", "320102198506150049");
        // Opened signed out; the login and the intent below then follow as they would from the
        // login screen.
        ActivityController<MainActivity> controller = openMain(0);
        login("13800000002");
        // Action 1 asks the home tab to load the user's loans, which also binds the account
        // through its ID number.
        controller.newIntent(new Intent().putExtra("tabPosition", 0).putExtra("action", 1));
        // One card shows the ID number found its customer and that customer's single loan.
        waitFor(() -> cards() == 1);
        assertEquals("C1002", SessionManager.getInstance().getUserInfo().buUserId);
    }
}
