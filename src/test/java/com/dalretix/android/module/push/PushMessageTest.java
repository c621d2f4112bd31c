/*
 * Drives the push module under Robolectric: each test first re-runs PushManager.init on the
 * current Application. It then feeds custom messages in as broadcasts and reads back what reached
 * the notification manager, the started-activity queue or the push SDK's preferences. The helpers
 * receive, target and pushService are how the tests reach those three places. After every
 * broadcast or alias change the main looper is idled, so queued work has finished before any
 * assertion reads its result. Notifications are checked by index in the order their messages were
 * received.
 */
package com.dalretix.android.module.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalretix.android.feature.loancalculator.LoanCalculatorActivity;
import com.dalretix.android.module.browser.SimpleBrowserActivity;
import com.dalretix.android.module.loan.PushNotifyShowDialogActivity;
import com.dalretix.android.module.mainpage.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push set up by the Application: alias and tags, and messages turned into notifications that
 * open their targets.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * One Application instance per test, so broadcasts, preferences and shadows all refer to the
     * same object.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The Application has set push up. Robolectric keeps statics from test to test, so the set-up
     * an earlier test's Application made is made again for this one.
     */
    @Before
    public void pushSetUpForThisApp() {
        // Fails early if the Application's own start-up did not create the message helper, since
        // every message test below depends on it.
        assertNotNull(PushManager.getInstance().getMessageHelper());
        // Done by reflection because the field is private; it must be cleared before init, since
        // the init call on the next line is what makes the set-up again.
        ReflectionHelpers.setField(PushManager.getInstance(), "context", null);
        PushManager.getInstance().init(app, false);
    }

    @After
    public void idle() {
        // Runs every task posted to the main looper; tests also call it directly after each
        // change, and running it after each test keeps late work from leaking into the next one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aliasAndTagsAreSetAndTheAliasClearedOnLogout() {
        // A non-empty registration ID shows the push SDK registered during set-up, before alias
        // and tags are set.
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        PushManager.getInstance().setAlias("13800000001");
        PushManager.getInstance().setTags(new HashSet<>(Arrays.asList("truck", "loan")));
        // Alias and tags reach the preferences only after the main looper runs, hence the idle
        // before reading them.
        idle();
        assertEquals("13800000001", pushService().getString("alias", null));
        assertEquals(new HashSet<>(Arrays.asList("truck", "loan")), pushService().getStringSet("tags", null));

        // logout clears it with ""
        PushManager.getInstance().setAlias("");
        idle();
        // The empty alias removes the key rather than storing an empty string, so the lookup falls
        // back to its null default.
        assertNull(pushService().getString("alias", null));
    }

    @Test
    public void messagesBuildNotificationsThatOpenTheirTargets() {
        // Two type 4 messages with different urls check that the second notification does not
        // overwrite the first one's target.
        receive("{\"title\":\"活动\",\"content\":\"新车上市\",\"extras\":{\"type\":4,\"url\":\"https://h5.example/a.html\"}}");
        receive("{\"title\":\"活动\",\"content\":\"限时优惠\",\"extras\":{\"type\":4,\"url\":\"https://h5.example/b.html\"}}");
        // For type 2 the url holds a page name and, after the '#', its parameter; here the
        // parameter becomes the loanNo extra checked below.
        receive("{\"content\":\"本期账单已出\",\"extras\":{\"type\":2,\"url\":\"RepaymentPlan#L2025001\"}}");
        // a message-box page with no parameter still gets its notification
        receive("{\"content\":\"新消息\",\"extras\":{\"type\":2,\"url\":\"MessageBox\"}}");

        // Notifications in posting order: indexes 0 and 1 are the two web pages, 2 is the bill and
        // 3 is the message box.
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Four, one per message, including the message-box one with no parameter.
        assertEquals(4, posted.size());
        assertEquals("新车上市", shadowOf(posted.get(0)).getContentText().toString());
        // The bill message has no title, so its notification is expected to carry the fixed app
        // title instead.
        assertEquals("卡车贷", shadowOf(posted.get(2)).getContentTitle().toString());

        // each web notification keeps its own page
        Intent first = target(posted.get(0));
        assertEquals(SimpleBrowserActivity.class.getName(), first.getComponent().getClassName());
        // The second notification must keep its own b page rather than share the first one's
        // intent.
        assertEquals("https://h5.example/b.html", target(posted.get(1)).getStringExtra("url"));
        // Starting the browser with the saved intent shows that the url extra reaches the page it
        // actually loads.
        ActivityController<SimpleBrowserActivity> page = Robolectric.buildActivity(SimpleBrowserActivity.class, first).setup();
        assertEquals("https://h5.example/a.html", shadowOf(page.get().getBrowser()).getLastLoadedUrl());

        // the bill notification opens the main screen, which routes to the repayment plan
        Intent plan = target(posted.get(2));
        assertEquals(MainActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("L2025001", plan.getStringExtra("loanNo"));
        // Action 3 and typeAction -1 are what the main screen routes on; the default of 0 makes a
        // missing extra fail the check.
        assertEquals(3, plan.getIntExtra("action", 0));
        assertEquals(-1, plan.getIntExtra("typeAction", 0));
    }

    @Test
    public void textMessageInFrontOpensTheDialogScreen() {
        // With an activity in the foreground, a type 1 message is expected to start the dialog
        // screen directly.
        Robolectric.buildActivity(LoanCalculatorActivity.class).setup();
        receive("{\"content\":\"系统维护通知\",\"extras\":{\"type\":1}}");

        // Read from the Application's queue, because the dialog is started from the app context
        // and not from the calculator screen.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertNotNull(dialog);
        assertEquals(PushNotifyShowDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("系统维护通知", dialog.getStringExtra("content"));
        assertEquals(2, dialog.getIntExtra("typeAction", 0));
    }

    /** Delivers a custom message as the push service does. */
    private void receive(String message) {
        // Built like the push SDK's own delivery: the custom-message action with the JSON in
        // EXTRA_MESSAGE, limited to this package, with the package name as its category.
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra(JPushInterface.EXTRA_MESSAGE, message)
                .setPackage(app.getPackageName())
                .addCategory(app.getPackageName());
        app.sendBroadcast(intent);
        // The broadcast is handled on the main looper, so idling makes the notification or the
        // started activity visible to the next assertion.
        idle();
    }

    private static Intent target(Notification notification) {
        // A notification's target is the intent saved inside its content PendingIntent.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private android.content.SharedPreferences pushService() {
        // The push SDK's preferences file, where the first test reads the alias and tags keys.
        return app.getSharedPreferences("jpush_service", Context.MODE_PRIVATE);
    }
}
