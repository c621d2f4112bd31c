/*
 * Drives the app from its launcher intent against a local StubServer. It covers both answers to
 * the privacy-policy dialog and the case where no server is running. launchToPolicy starts the
 * server, opens the splash screen and waits for the dialog, and the tests then accept or decline
 * it. Accepting also needs the requested permissions granted before the splash hands over to the
 * main page.
 */
package com.dalretix.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.module.mainpage.MainActivity;
import com.dalretix.android.module.welcome.SplashActivity;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.loantoc.truck.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start-up job: from the manifest's launcher through the privacy policy and the permission
 * request to the main page, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Set only by launchToPolicy and null in tests that never start the stub server, which is why
     * tearDown checks it before stopping it.
     */
    private StubServer server;

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Leaves the splash screen showing the policy dialog, with its text and both agreement links
     * checked. It returns the splash so callers can click in the dialog and inspect what the
     * splash starts.
     */
    private Activity launchToPolicy() throws Exception {
        server = StubServer.start();
        AppDriver.useLocalServer();
        final Activity splash = AppDriver.start(AppDriver.launcherIntent());
        assertTrue(splash instanceof SplashActivity);
        assertTrue("policy dialog", AppDriver.runUntil(() -> AppDriver.showingDialog() != null));
        assertNotNull(AppDriver.findText(AppDriver.showingDialog().getWindow().getDecorView(), "隐私政策"));
        for (String link : new String[]{"《用户协议》", "《隐私政策》"}) assertNotNull(link, AppDriver.findText(AppDriver.showingDialog().getWindow().getDecorView(), link));
        return splash;
    }

    @Test
    public void agreedPolicyLeadsToTheMainPageWithTheServersData() throws Exception {
        Activity splash = launchToPolicy();
        Dialog dialog = AppDriver.showingDialog();
        AppDriver.findText(dialog.getWindow().getDecorView(), "同意并继续").performClick();
        // runUntil keeps the app running until grantRequestedPermissions reports a request it
        // answered, and then until the splash has queued its next activity.
        assertTrue(AppDriver.runUntil(() -> AppDriver.grantRequestedPermissions(splash)));
        assertTrue(AppDriver.runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // Agreeing stores a non-empty IS_AGREE_POLICY value, and the app configuration from the
        // stub server is already in the session before the main page opens.
        assertTrue(!"".equals(SharedPrefsHelper.getInstance().getDefault(splash, "IS_AGREE_POLICY", "")));
        assertNotNull("app config loaded", SessionManager.getInstance().getAppConfig());

        // follow starts the activity the splash queued; the three tab labels are looked up through
        // their string resources and then found as text in the page.
        Activity main = AppDriver.follow(splash);
        assertTrue(main instanceof MainActivity);
        assertTrue(splash.isFinishing());
        for (int tab : new int[]{R.string.home, R.string.car_finance, R.string.mine}) {
            assertNotNull(AppDriver.findText(main.getWindow().getDecorView(), main.getString(tab)));
        }
    }

    @Test
    public void declinedPolicyClosesTheSplash() throws Exception {
        Activity splash = launchToPolicy();
        AppDriver.findText(AppDriver.showingDialog().getWindow().getDecorView(), "不同意").performClick();
        assertTrue(splash.isFinishing());
        // Declining finishes the splash without storing the agreement flag or starting another
        // screen.
        assertEquals("", SharedPrefsHelper.getInstance().getDefault(splash, "IS_AGREE_POLICY", ""));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutTheServerTheSplashWaits() throws Exception {
        // Points the app at the local address without starting StubServer, so nothing answers
        // there. After running for 2000, the splash has shown no dialog, started nothing and is
        // still open.
        AppDriver.useLocalServer();
        Activity splash = AppDriver.start(AppDriver.launcherIntent());
        AppDriver.run(2000);
        assertNull(AppDriver.showingDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(!splash.isFinishing());
    }
}
