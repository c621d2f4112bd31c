package com.dalretix.android.module.mainpage;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.module.loan.LoanListFragment;
import com.dalretix.android.module.loan.apply.LoanApplyFragment;
import com.dalretix.android.module.loan.apply.LoanApplyingFragment;
import com.dalretix.android.module.loan.repay.LoanPaybackDetailFragment;
import com.dalretix.baselibs.event.EventBus;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 1 and 3: the main page from the launcher, its tabs and extras; the car finance tab's screen for the user's loans. */
public class MainActivityTest extends MainTestSupport {

    @Test
    public void launcherOpensTheTabsAndExtrasDriveThem() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch()).setup();
        main = controller.get();
        run(500);
        assertTrue(main.currentFragment instanceof HomePageFragment);
        assertTrue(shown(main.getWindow().getDecorView()).contains("J6P"));

        TabLayout bar = (TabLayout) view(R.id.bottom_navigation);
        bar.getTabAt(2).select();
        assertTrue(main.currentFragment instanceof MineFragment);
        controller.newIntent(new Intent().putExtra("tabPosition", 1));
        assertTrue(main.currentFragment instanceof CarFinanceFragment);
        assertEquals(1, bar.getSelectedTabPosition());

        // action 1 after a login: the home tab loads the user's loans
        login(PHONE);
        controller.newIntent(new Intent().putExtra("tabPosition", 0).putExtra("action", 1));
        waitFor(() -> cards() == 2);
        // action 2 refreshes the user info and loans from the server
        customer(PHONE).getAsJsonArray("loans").remove(1);
        controller.newIntent(new Intent().putExtra("action", 2));
        waitFor(() -> cards() == 1);
        // action 3 shows the push message dialog with the push extras
        controller.newIntent(new Intent().putExtra("action", 3).putExtra("url", "RepaymentPlan").putExtra("loanNo", "L2025001"));
        assertEquals("L2025001", assertStarts(main, "PushNotifyShowDialogActivity").getStringExtra("loanNo"));
        // action 0 (sent after a logout) opens login and resets the home tab
        SessionManager.getInstance().logout();
        EventBus.getInstance().sendEvent("logout", "logout");
        controller.newIntent(new Intent().putExtra("action", 0));
        assertStarts(main, "LoginActivity");
        assertEquals(View.VISIBLE, view(R.id.card_no_loan).getVisibility());
    }

    private Fragment child() {
        return main.currentFragment.getChildFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Leaves the tab and comes back, which reloads the loans, until the child screen has this type. */
    private void reshow(Class<?> type) throws Exception {
        TabLayout bar = (TabLayout) view(R.id.bottom_navigation);
        bar.getTabAt(0).select();
        bar.getTabAt(1).select();
        waitFor(() -> type.isInstance(child()));
    }

    @Test
    public void carFinanceShowsTheScreenForTheUsersLoans() throws Exception {
        openMain(1);
        assertTrue(child() instanceof LoanApplyFragment);
        assertEquals(View.GONE, view(R.id.layout_title).getVisibility());

        // a loan awaits early settlement and the last application lacks the ID number
        JsonArray loans = customer(PHONE).getAsJsonArray("loans");
        loans.get(0).getAsJsonObject().addProperty("unPaySettleApplyNo", "ST001");
        server.data().getAsJsonArray("accounts").get(0).getAsJsonObject().add("applications", JsonParser.parseString("[{\"id\":1,\"idNo\":\"\"}]"));
        login(PHONE);
        reshow(LoanListFragment.class);
        View redPoint = ((TabLayout) view(R.id.bottom_navigation)).getTabAt(1).getCustomView().findViewById(R.id.iv_red_point);
        waitFor(() -> view(R.id.rl_notice_layout).getVisibility() == View.VISIBLE && redPoint.getVisibility() == View.VISIBLE);
        assertEquals("ST001", tapView(R.id.marqueeView).getStringExtra("applyNo"));

        // one repaying loan: its repayment page, with "more"
        JsonElement applying = loans.remove(1);
        reshow(LoanPaybackDetailFragment.class);
        assertEquals(View.VISIBLE, view(R.id.tv_more).getVisibility());
        run(1000);
        click(view(R.id.tv_more));
        assertStarts(main, "LoanMoreActivity");
        // one loan in application: its progress
        loans.set(0, applying);
        reshow(LoanApplyingFragment.class);
        assertEquals(View.GONE, view(R.id.tv_more).getVisibility());
    }
}
