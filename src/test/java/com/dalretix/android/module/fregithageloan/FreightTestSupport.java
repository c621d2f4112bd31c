package com.dalretix.android.module.fregithageloan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.contrarywind.view.WheelView;
import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.net.RetrofitClient;
import com.dalretix.android.modellib.net.ServerConfig;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.functions.Consumer;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Server replacement, sign-in and screen driving shared by the freight tests. */
final class FreightTestSupport {
    /** 王建国: credit granted (200,000), one freight loan repaying. */
    static final String GRANTED_PHONE = "13800000001";
    static final String GRANTED_ID = "110105198001010032";
    /** 李华: pre-credit 300,000, nothing applied yet (an account is added for her). */
    static final String NEW_PHONE = "13800000002";
    static final String NEW_ID = "320102198506150049";

    interface Edit {
        void apply(JsonObject data);
    }

    private FreightTestSupport() {
    }

    static JsonObject data() {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The customer's freight record in the data. */
    static JsonObject freight(JsonObject data, String idNumber) {
        for (com.google.gson.JsonElement c : data.getAsJsonArray("customers")) {
            if (idNumber.equals(c.getAsJsonObject().get("idNumber").getAsString())) return c.getAsJsonObject().getAsJsonObject("freight");
        }
        throw new AssertionError(idNumber);
    }

    /** Starts the server replacement with the data (edited) plus an account for 李华, and points the app at it. */
    static StubServer startServer(Edit edit) {
        com.dalretix.android.AppDriver.resetSharedState();
        JsonObject data = data();
        JsonObject account = new JsonObject();
        account.addProperty("telphone", NEW_PHONE);
        account.addProperty("password", "abc12345");
        account.addProperty("custId", "C1002");
        account.addProperty("idCardNumber", NEW_ID);
        data.getAsJsonArray("accounts").add(account);
        if (edit != null) edit.apply(data);
        StubServer server = null;
        for (int i = 0; server == null; i++) {
            try {
                server = StubServer.start(data);
            } catch (IllegalStateException busy) {
                // another run holds the port for a while
                if (i > 120) throw busy;
                sleep(1000);
            }
        }
        ServerConfig.setHost("127.0.0.1");
        RetrofitClient.updateBaseUrl();
        return server;
    }

    /** Signs in through the app's login call. */
    static void login(String phone) {
        final AtomicReference<Object> result = new AtomicReference<>();
        UserApi.loginByPasswordV2(phone, "abc12345", null, null).subscribe(new Consumer<UserInfo>() {
            @Override
            public void accept(UserInfo user) {
                result.set(user);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                result.set(e);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
        assertTrue(String.valueOf(result.get()), result.get() instanceof UserInfo);
        assertTrue(SessionManager.getInstance().isLoggedIn());
    }

    static String pref(String key) {
        return String.valueOf(SharedPrefsHelper.getInstance().getDefault(RuntimeEnvironment.getApplication(), key, ""));
    }

    static void setPref(String key, Object value) {
        SharedPrefsHelper.getInstance().putDefault(RuntimeEnvironment.getApplication(), key, value);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) fail("timed out");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void waitForText(final TextView view, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(lastToast());
            }
        });
    }

    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        TextView text = (TextView) toast.getView().findViewById(R.id.toast_show);
        return text == null ? null : text.getText().toString();
    }

    /** Waits until the activity starts another screen and returns its intent. */
    static Intent waitForStarted(final Activity from) {
        final AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started.set(shadowOf(from).getNextStartedActivity());
                return started.get() != null;
            }
        });
        return started.get();
    }

    /** Opens the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view showing this text in the dialog on top. */
    static void clickDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in dialog", view);
        click(view);
    }

    /** Picks the rows of the picker dialog on top (one index per wheel shown) and submits it. */
    static void pick(int... rows) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.List<WheelView> wheels = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        for (int i = 0; i < rows.length; i++) {
            wheels.get(i).setCurrentItem(rows[i]);
            if (i + 1 < rows.length) {
                // a new first choice refills the wheels after it
                wheels.get(i).setCurrentItem(rows[i]);
            }
        }
        clickDialog("完成");
    }

    private static void collect(View root, java.util.List<WheelView> out) {
        if (root instanceof WheelView && root.getVisibility() == View.VISIBLE) out.add((WheelView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), out);
        }
    }

    /** Lays out the list so its rows are bound, and returns the row view at an adapter position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Taps the row at an adapter position, as a finger would (lists whose clicks come from a touch listener). */
    static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    /** A partner H5 page as the user submits it (the WebView stand-in loads nothing): the page answered. */
    static String submitPage(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
            try (Scanner s = new Scanner(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
