package com.dalretix.android.module.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalretix.android.AppDriver;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the main page and "mine" tests: the server replacement (signed out at start), sign-in and screen driving. */
@RunWith(RobolectricTestRunner.class)
public abstract class MainTestSupport {
    /** 王建国: bound customer with a repaying and an applying loan and freight credit. */
    public static final String PHONE = "13800000001";
    /** An account {@link #addAccount} adds: no ID card, no loans. */
    public static final String NEW_PHONE = "13800000009";

    protected StubServer server;
    protected MainActivity main;

    /** Starts the server replacement. */
    @Before
    public void startServer() {
        server = StubServer.start();
        // frames only as the clock runs: the notice ticker animates without end
        ShadowChoreographer.setPaused(true);
        useLocalServer();
        resetSharedState();
        SessionManager.getInstance().logout();
    }

    @After
    public void stopServer() {
        idle();
        server.stop();
    }

    public void addAccount(String phone, String idNumber) {
        server.data().getAsJsonArray("accounts").add(JsonParser.parseString("{\"telphone\":\"" + phone
                + "\",\"password\":\"abc12345\",\"name\":\"新用户\"" + (idNumber == null ? "" : ",\"idCardNumber\":\"" + idNumber + "\"") + "}"));
    }

    /** The server's customer record with this phone. */
    public JsonObject customer(String phone) {
        for (JsonElement c : server.data().getAsJsonArray("customers")) {
            if (phone.equals(c.getAsJsonObject().get("telphone").getAsString())) return c.getAsJsonObject();
        }
        throw new AssertionError(phone);
    }

    /** Signs in through the app's password login. */
    public static void login(String phone) throws Exception {
        AppDriver.login(phone, "abc12345");
    }

    /** From the launcher through the privacy policy and the permission request; returns the intent of the main page. */
    public static Intent launch() throws Exception {
        Activity splash = start(launcherIntent());
        waitFor(() -> showingDialog() != null);
        clickDialog("同意并继续");
        waitFor(() -> grantRequestedPermissions(splash));
        Intent intent = assertStarts(splash, "MainActivity");
        // the splash's permission request, answered above, leaves its intent behind
        shadowOf(splash).getNextStartedActivity();
        return intent;
    }

    /** Starts MainActivity as the splash screen and the navigator do, on this tab. */
    public ActivityController<MainActivity> openMain(int tab) throws Exception {
        Intent intent = MainActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("tabPosition", tab);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        run(500);
        return controller;
    }

    public View view(int id) {
        return main.findViewById(id);
    }

    /** The loan cards of the home tab, -1 before they are loaded. */
    public int cards() {
        ViewPager cards = (ViewPager) view(R.id.view_pager_ask_loan);
        return cards.getAdapter() == null ? -1 : cards.getAdapter().getCount();
    }

    public String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the view of the main page and returns the intent of the screen it starts. */
    public Intent tapView(int id) throws Exception {
        click(view(id));
        return started(main);
    }

    /** Asserts the next started screen has this class name (without package). */
    public static Intent assertStarts(Activity from, String screen) throws Exception {
        Intent intent = started(from);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().endsWith("." + screen));
        return intent;
    }

    /** Waits until the list has this many rows. */
    public static RecyclerView rows(RecyclerView list, int count) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Taps the row as a finger would (lists with a touch listener). */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Texts shown under the view. */
    public static String shown(View root) {
        return texts(root).toString();
    }
}
