package com.dalretix.android.module.fregithageloan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.dalretix.android.AppDriver;
import com.dalretix.android.module.mainpage.MainTestSupport;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;

import static com.dalretix.android.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

/** Server replacement, sign-in and screen driving shared by the freight tests. */
@RunWith(RobolectricTestRunner.class)
abstract class FreightTestSupport {
    /** 王建国: credit granted (200,000), one freight loan repaying. */
    static final String GRANTED_PHONE = "13800000001";
    static final String GRANTED_ID = "110105198001010032";
    /** 李华: pre-credit 300,000, nothing applied yet (an account is added for her). */
    static final String NEW_PHONE = "13800000002";
    static final String NEW_ID = "320102198506150049";
    StubServer server;

    interface Edit {
        void apply(JsonObject data);
    }

    @After
    public void tearDown() {
        idle();
        if (server != null) server.stop();
    }

    /** Starts the server replacement with the data (edited) plus an account for 李华, points the app at it and signs in. */
    void signIn(String phone, Edit edit) throws Exception {
        resetSharedState();
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject account = new JsonObject();
        account.addProperty("telphone", NEW_PHONE);
        account.addProperty("password", "abc12345");
        account.addProperty("custId", "C1002");
        account.addProperty("idCardNumber", NEW_ID);
        data.getAsJsonArray("accounts").add(account);
        if (edit != null) edit.apply(data);
        server = StubServer.start(data);
        useLocalServer();
        login(phone, "abc12345");
    }

    /** Signs 王建国 in with one draw at this status, which the app has stored as the draw in hand. */
    void signInWithDraw(String id, String amount, String term, String speed) throws Exception {
        signIn(GRANTED_PHONE, cash(id, amount, term, speed));
        setPref("speed_id", speed);
        setPref("cash_id", id);
    }

    /** 王建国's first draw as the server holds it. */
    JsonObject cash() {
        return server.data().getAsJsonObject("freight").getAsJsonObject(GRANTED_ID).getAsJsonArray("cashes").get(0).getAsJsonObject();
    }

    /** The customer's freight record in the data. */
    static JsonObject freight(JsonObject data, String idNumber) {
        for (com.google.gson.JsonElement c : data.getAsJsonArray("customers")) {
            if (idNumber.equals(c.getAsJsonObject().get("idNumber").getAsString())) return c.getAsJsonObject().getAsJsonObject("freight");
        }
        throw new AssertionError(idNumber);
    }

    /** An edit giving 王建国 one draw at this status. */
    static Edit cash(String id, String amount, String term, String speed) {
        return data -> {
            JsonObject cash = new JsonObject();
            cash.addProperty("id", id);
            cash.addProperty("applyAmt", amount);
            cash.addProperty("applyTerm", term);
            cash.addProperty("speed", speed);
            cash.addProperty("date", "today 10:00:00");
            JsonArray cashes = new JsonArray();
            cashes.add(cash);
            freight(data, GRANTED_ID).add("cashes", cashes);
        };
    }

    /** From the launcher through the privacy policy to the main page, then a tap on its 运费贷 tab; returns the main page. */
    static Activity freightTab() throws Exception {
        // frames only as the clock runs: the home tab's notice ticker animates without end
        ShadowChoreographer.setPaused(true);
        Activity main = start(MainTestSupport.launch());
        run(300);
        View label = findText(main.findViewById(R.id.bottom_navigation), main.getString(R.string.freight_loan));
        // the label sits in the tab's own view, which takes the tap
        AppDriver.click((View) label.getParent().getParent());
        run(300);
        return main;
    }

    static String pref(String key) {
        return String.valueOf(SharedPrefsHelper.getInstance().getDefault(RuntimeEnvironment.getApplication(), key, ""));
    }

    static void setPref(String key, Object value) {
        SharedPrefsHelper.getInstance().putDefault(RuntimeEnvironment.getApplication(), key, value);
    }

    static Activity open(Class<? extends Activity> screen) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static void click(Activity activity, int id) {
        AppDriver.click(activity.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the form's field until its picker shows (its choices come from the server), picks the rows (one index per wheel shown) and submits it. */
    static void pick(Activity form, int field, int... rows) throws Exception {
        waitFor(() -> {
            click(form, field);
            return dialogShows("完成");
        });
        List<WheelView> wheels = new ArrayList<>();
        collect(showingDialog().getWindow().getDecorView(), wheels);
        for (int i = 0; i < rows.length; i++) {
            wheels.get(i).setCurrentItem(rows[i]);
            if (i + 1 < rows.length) {
                // a new first choice refills the wheels after it
                wheels.get(i).setCurrentItem(rows[i]);
            }
        }
        clickDialog("完成");
    }

    private static void collect(View root, List<WheelView> out) {
        if (root instanceof WheelView && root.getVisibility() == View.VISIBLE) out.add((WheelView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), out);
        }
    }

    /** Pulls the layout down, as a refreshing finger does. */
    static void refresh(SwipeRefreshLayout layout) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        idle();
    }

    /** Waits until the browser loads the partner page whose path contains this, and returns its URL. */
    static String waitForPage(WebView web, String path) throws Exception {
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().contains(path));
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Calls a method of the page's JavaScript bridge, as its script does. */
    static void js(WebView web, String bridge, String method, String arg) throws Exception {
        Object object = shadowOf(web).getJavascriptInterface(bridge);
        Method m = object.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(object, arg);
        idle();
    }

    /** A partner H5 page as the user submits it (the WebView stand-in loads nothing): the page answered. */
    static String submitPage(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new byte[0]);
        }
        try (Scanner s = new Scanner(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
