package com.dalretix.android.module.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretix.android.AppDriver;
import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.loantoc.truck.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Server replacement, screen opening, typing and waiting shared by the sign-in tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class WelcomeTestBase {
    static final String PHONE = "13800000001", PASSWORD = "abc12345";
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
        AppDriver.useLocalServer();
        SessionManager.getInstance().logout();
    }

    @After
    public void stopServer() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
        RxJavaPlugins.setComputationSchedulerHandler(null);
        server.stop();
    }

    /** Opens the screen as its opener's intent would. */
    static Activity open(Class<? extends Activity> type) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        opened.add(Robolectric.buildActivity(type, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(View view) {
        assertTrue(view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button with this text in the dialog on top. */
    static void clickDialog(String text) {
        assertNotNull(AppDriver.showingDialog());
        click(AppDriver.findText(AppDriver.showingDialog().getWindow().getDecorView(), text));
    }

    /** Waits for a shown dialog holding this text. */
    static void awaitDialog(String text) throws Exception {
        await(() -> AppDriver.showingDialog() != null
                && AppDriver.findText(AppDriver.showingDialog().getWindow().getDecorView(), text) != null);
    }

    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        assertTrue("timed out", AppDriver.runUntil(condition));
    }

    /** Waits for a toast with this text, then forgets the toasts shown. */
    static void awaitToast(String text) throws Exception {
        await(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && text.equals(((TextView) toast.getView().findViewById(R.id.toast_show)).getText().toString());
        });
        ShadowToast.reset();
    }

    /** Waits until the screen starts another one and gives its intent, checking the screen named. */
    static Intent awaitStarted(Activity from, Class<?> expected) throws Exception {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Waits for the code the server sent to this phone. */
    String awaitCode(String phone) throws Exception {
        await(() -> server.lastCode(phone) != null);
        return server.lastCode(phone);
    }

    /** Signs in through the app's login call, as the screens below the tested one would have. */
    static void login(String phone, String password) throws Exception {
        UserApi.loginByPasswordV2(phone, password, null, "2.2.9").subscribe(u -> { }, e -> { });
        await(() -> SessionManager.getInstance().isLoggedIn());
    }
}
