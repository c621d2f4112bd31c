package com.dalretix.android.module.welcome;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalretix.android.AppDriver;
import com.dalretix.android.modellib.data.SessionManager;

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

/** Server replacement, screen opening and typing shared by the sign-in tests. */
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
        AppDriver.idle();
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

    /** Opens the screen the intent names, and destroys it when the test ends. */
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
        AppDriver.click(a.findViewById(id));
    }

    /** Types the text into the field, taps the button and waits for the toast that refuses it. */
    static void refused(Activity a, int field, String text, int button, String toast) throws Exception {
        type(a, field, text);
        click(a, button);
        awaitToast(toast);
    }

    /** Waits for a shown dialog holding this text. */
    static void awaitDialog(String text) throws Exception {
        AppDriver.waitFor(() -> AppDriver.dialogShows(text));
    }

    /** Waits for a toast with this text, then forgets the toasts shown. */
    static void awaitToast(String text) throws Exception {
        AppDriver.waitForToast(text);
        ShadowToast.reset();
    }

    /** Waits for the code the server sent to this phone. */
    String awaitCode(String phone) throws Exception {
        AppDriver.waitFor(() -> server.lastCode(phone) != null);
        return server.lastCode(phone);
    }
}
