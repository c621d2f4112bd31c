/*
 * Tests the "mine" tab of MainActivity and the screens it opens, first signed out, where most rows
 * redirect to login, and then signed in. They cover the invite page's WebView and share bridge,
 * the unverified-user path, and the host switch that repoints ServerConfig and signs out. They
 * also cover changing the phone number, logout clearing the push alias, and the loan and truck
 * lists. The screen and open helpers tap a row through tapView, then either name the started
 * screen or start it so its views can be driven. The push alias is read back from shared
 * preferences, found through PushManager's private context field by reflection.
 */
package com.dalretix.android.module.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.net.ServerConfig;
import com.dalretix.android.module.mainpage.MainTestSupport;
import com.dalretix.android.module.push.PushManager;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.loantoc.truck.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 7 and 8: the "mine" tab and the screens it opens: personal info, settings, about, my loans, my trucks. */
public class MineTest extends MainTestSupport {

    private String screen(int row) throws Exception {
        // The regex drops everything up to the last dot, e.g. "com.example.LoginActivity" becomes
        // "LoginActivity".
        return tapView(row).getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Taps the row of the "mine" tab and opens the screen it starts. */
    private Activity open(int row) throws Exception {
        // start turns the captured intent into a running activity whose views can be found and
        // clicked.
        return start(tapView(row));
    }

    /** The alias the push service keeps, read through the context push was set up with (once per process). */
    private static String jpushAlias() throws Exception {
        // The field is private, so it is read by reflection and made accessible first.
        Field context = PushManager.class.getDeclaredField("context");
        context.setAccessible(true);
        // Returns null when no alias is stored in the "jpush_service" preferences.
        return ((Context) context.get(PushManager.getInstance())).getSharedPreferences("jpush_service", Context.MODE_PRIVATE).getString("alias", null);
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void mineTabFollowsTheLogin() throws Exception {
        // Opened signed out on tab 2; the controller is kept for the pause and resume below.
        ActivityController<com.dalretix.android.module.mainpage.MainActivity> controller = openMain(2);
        assertEquals(View.GONE, view(R.id.rl_user_info).getVisibility());
        // Every one of these rows needs a user, so each must open login.
        for (int id : new int[]{R.id.tv_login, R.id.avatar, R.id.mine_loan_layout, R.id.mine_truck_layout, R.id.settings_layout,
                R.id.user_insure_layout, R.id.mine_face_credit, R.id.user_mine_invite}) {
            assertEquals("LoginActivity", screen(id));
        }
        // About and the FAQ page work without signing in.
        assertEquals("AboutActivity", screen(R.id.about_us_layout));
        assertEquals("SimpleBrowserActivity", screen(R.id.user_common_question));

        // back from login: the header shows the user, the rows their screens
        login(PHONE);
        // Pausing and resuming plays the return from login, so the header is filled with the new
        // session.
        controller.pause().resume();
        assertEquals("王建国", text(R.id.tv_name));
        // The number is masked: first three and last four digits, with stars between.
        assertEquals("138****0001", text(R.id.tv_telephone));
        assertEquals(View.VISIBLE, view(R.id.iv_verified).getVisibility());
        assertEquals("PersonalInfoActivity", screen(R.id.rl_user_info));
        assertEquals("MyLoanListActivity", screen(R.id.mine_loan_layout));
        assertEquals("MyTruckListActivity", screen(R.id.mine_truck_layout));
        assertEquals("SettingActivity", screen(R.id.settings_layout));
        assertEquals("CarInsureActivity", screen(R.id.user_insure_layout));
        assertTrue(tapView(R.id.mine_face_credit).getBooleanExtra("isFaceCredit", false));
        // The invite URL must end with the user's own phone number.
        assertTrue(tapView(R.id.user_mine_invite).getStringExtra("URL").endsWith("phoneNumber=" + PHONE));
    }

    @Test
    public void invitePage() throws Exception {
        login(PHONE);
        openMain(2);
        Activity invite = open(R.id.user_mine_invite);
        ShadowWebView web = shadowOf((WebView) invite.findViewById(R.id.fre_web_view));
        // The WebView shadow records the last URL loaded into the page.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("invite.html?phoneNumber=" + PHONE));
        clickText(invite.getWindow().getDecorView(), "规则");
        // Tapping the rules text switches the page to detail.html.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("detail.html"));

        // the page shares the invite link through the Umeng stand-in, which reports no share service
        Object share = web.getJavascriptInterface("runInvite");
        // Called by reflection as the page's JavaScript would call it; setAccessible allows the
        // call even if the bridge class is not public.
        Method dialog = share.getClass().getMethod("showShareDialog", String.class);
        dialog.setAccessible(true);
        dialog.invoke(share, "https://ffo.lender.example/invite.html?phoneNumber");
        idle();
        // The share attempt must leave the invite screen open.
        assertFalse(invite.isFinishing());

        // back, with no page history in the test's WebView, closes the screen
        click(((ViewGroup) ((ViewGroup) invite.findViewById(R.id.fre_title_bar)).getChildAt(0)).getChildAt(0));
        // The back button is the first child of the title bar's first child.
        assertTrue(invite.isFinishing());
    }

    @Test
    public void unverifiedUserAndServerSwitch() throws Exception {
        addAccount(NEW_PHONE, null);
        login(NEW_PHONE);
        openMain(2);
        assertEquals("新用户", text(R.id.tv_name));
        // An unverified user gets no verified badge.
        assertEquals(View.GONE, view(R.id.iv_verified).getVisibility());
        // face credit asks for the real-name check first
        click(view(R.id.mine_face_credit));
        clickDialog("去认证");
        assertStarts(main, "BindingOrderActivity");
        // Same key and value as the home tab's freight path, so both flows mark verification the
        // same way.
        assertEquals("FREIGHT", SharedPrefsHelper.getInstance().getDefault(main, "LOAN_SUCCESS_LIST_JSON", ""));

        // the server switch lists the hosts; picking one points the app at it and signs out
        String kept = ServerConfig.hosts[0];
        // Host 0 temporarily points at the local address, where the stub server listens; finally
        // restores it, because later tests read the same static array.
        ServerConfig.hosts[0] = "127.0.0.1";
        try {
            click(view(R.id.switchEnv));
            ListView hosts = ((AlertDialog) showingDialog()).getListView();
            // One list row per configured host.
            assertEquals(ServerConfig.hosts.length, hosts.getCount());
            assertEquals(ServerConfig.hosts[1], hosts.getItemAtPosition(1));
            hosts.performItemClick(null, 0, 0);
        } finally {
            ServerConfig.hosts[0] = kept;
        }
        assertEquals("http://127.0.0.1:8080/app/", ServerConfig.getUrl());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // After the switch, the main page reopens on tab 0 with action 0, the logout action.
        Intent reopen = assertStarts(main, "MainActivity");
        assertEquals(0, reopen.getIntExtra("tabPosition", -1));
        assertEquals(0, reopen.getIntExtra("action", -1));
    }

    @Test
    public void personalInfoSettingsAndAbout() throws Exception {
        login(PHONE);
        openMain(2);
        Activity info = open(R.id.rl_user_info);
        TextView phone = (TextView) info.findViewById(R.id.tv_info);
        assertEquals("138****0001", phone.getText().toString());
        click(info.findViewById(R.id.phone_info_layout));
        // The change is started for a result with request code 1; its intent is kept to send the
        // result back later.
        ShadowActivity.IntentForResult change = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(1, change.requestCode);
        Activity changing = start(assertStarts(info, "ChangePhoneNumberActivity"));
        type(changing, R.id.et_old_phone, PHONE);
        type(changing, R.id.et_password, "abc12345");
        type(changing, R.id.et_new_phone_number, "13900000001");
        click(changing.findViewById(R.id.btn_send_sms));
        run(500);
        // The SMS code is read from the stub server's last code sent to the new number.
        type(changing, R.id.et_sms_code, server.lastCode("13900000001"));
        click(changing.findViewById(R.id.btn_confirm));
        run(1000);
        // The change screen reports RESULT_OK once the server accepts the code.
        assertEquals(Activity.RESULT_OK, shadowOf(changing).getResultCode());
        // receiveResult hands the result straight to the info screen, which then shows the new
        // masked number.
        shadowOf(info).receiveResult(change.intent, Activity.RESULT_OK, null);
        assertEquals("139****0001", phone.getText().toString());

        Activity about = open(R.id.about_us_layout);
        assertEquals("2.2.9", ((TextView) about.findViewById(R.id.version)).getText().toString());
        click(about.findViewById(R.id.tv_link_user_agreement));
        assertEquals(ServerConfig.getUrl() + "static/html/agreementZc.html", assertStarts(about, "SimpleBrowserActivity").getStringExtra("url"));

        // logout clears the session and the push alias and reopens the main page
        PushManager.getInstance().setAlias("13900000001");
        // Gives the alias call time to store its value before reading it back.
        run(300);
        assertEquals("13900000001", jpushAlias());
        Activity settings = open(R.id.settings_layout);
        click(settings.findViewById(R.id.change_pwd_layout));
        // The change-password screen gets the new number, so the session followed the phone
        // change.
        assertEquals("13900000001", assertStarts(settings, "RetrievePasswordActivity").getStringExtra("phone"));
        click(settings.findViewById(R.id.btn_logout));
        clickDialog(settings.getString(R.string.confirm));
        // Logout reopens the main page with action 0, the logout action.
        assertEquals(0, assertStarts(settings, "MainActivity").getIntExtra("action", -1));
        assertTrue(settings.isFinishing());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // The stored alias is gone after logout.
        assertNull(jpushAlias());
    }

    @Test
    public void myLoansAndMyTrucks() throws Exception {
        login(PHONE);
        openMain(2);
        Activity loans = open(R.id.mine_loan_layout);
        // Two rows: the customer's repaying loan and the applying loan.
        RecyclerView list = rows((RecyclerView) loans.findViewById(R.id.recycler_view), 2);
        assertTrue(shown(row(list, 0)).contains("还款中"));
        assertTrue(shown(row(list, 1)).contains("申请中"));
        tap(list, 0);
        assertStarts(loans, "LoanPaybackDetailActivity");
        tap(list, 1);
        // The applying loan opens its info screen with its loan number.
        assertEquals("L2026002", assertStarts(loans, "LoanInfoActivity").getStringExtra("LOAN_NO"));
        click(loans.findViewById(R.id.tv_loan_apply));
        // The apply button sends the user to tab 1, the car finance tab.
        assertEquals(1, assertStarts(loans, "MainActivity").getIntExtra("tabPosition", -1));

        // a header row counts the vehicles of all the user's loans
        Activity trucks = open(R.id.mine_truck_layout);
        // Four rows: one header row plus three vehicles.
        RecyclerView cars = rows((RecyclerView) trucks.findViewById(R.id.recycler_view), 4);
        assertEquals("[共3辆车]", shown(row(cars, 0)));
        assertTrue(shown(row(cars, 1)).contains("京A12345"));

        // an account not bound to a customer has neither
        addAccount(NEW_PHONE, null);
        // The session now belongs to the new account; the same main page is reused without
        // reopening it.
        login(NEW_PHONE);
        for (int row : new int[]{R.id.mine_loan_layout, R.id.mine_truck_layout}) {
            Activity screen = open(row);
            // Each screen shows its empty layout and hides the list.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.recycler_view).getVisibility());
        }
    }
}
