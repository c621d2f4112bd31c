package com.dalretix.android.module.mainpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalretix.android.AppDriver;
import com.dalretix.android.modellib.api.UserApi;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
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

    /** Starts the server replacement, waiting while another run holds the port. */
    @Before
    public void startServer() throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                server = StubServer.start();
                // frames only as the clock runs: the notice ticker animates without end
                ShadowChoreographer.setPaused(true);
                AppDriver.useLocalServer();
                AppDriver.resetSharedState();
                SessionManager.getInstance().logout();
                return;
            } catch (IllegalStateException busy) {
                if (i == 300) throw busy;
                Thread.sleep(100);
            }
        }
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
        AtomicReference<Object> result = new AtomicReference<>();
        UserApi.loginByPasswordV2(phone, "abc12345", null, null).subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), SessionManager.getInstance().isLoggedIn());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        assertTrue("timed out", AppDriver.runUntil(condition));
    }

    /** Starts MainActivity as the splash screen and the navigator do, on this tab. */
    public ActivityController<MainActivity> openMain(int tab) throws Exception {
        Intent intent = MainActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("tabPosition", tab);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        AppDriver.run(500);
        return controller;
    }

    public View view(int id) {
        return main.findViewById(id);
    }

    public String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the view of the main page and returns the intent of the screen it starts. */
    public Intent tapView(int id) throws Exception {
        click(view(id));
        return started(main);
    }

    /** Waits until a screen is started (the last one first) and returns its intent. */
    public static Intent started(Activity from) throws Exception {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            next.set(shadowOf(from).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** Asserts the next started screen has this class name (without package). */
    public static Intent assertStarts(Activity from, String screen) throws Exception {
        Intent intent = started(from);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().endsWith("." + screen));
        return intent;
    }

    /** Taps a view between two frames; the first attaches a new window, so ButterKnife's click guard is lifted after the tap. */
    public static void click(View view) {
        assertNotNull(view);
        frame();
        view.performClick();
        frame();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the button with this text of the dialog on top. */
    public static void clickDialog(String text) {
        assertNotNull("no dialog", AppDriver.showingDialog());
        click(AppDriver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    public static String lastToast() {
        TextView text = ShadowToast.getLatestToast() == null ? null : (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_show);
        return text == null ? null : text.getText().toString();
    }

    /** Lays out the list so its rows are bound and returns the row at the adapter position. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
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
        return AppDriver.texts(root).toString();
    }
}
