/*
 * Checks, under Robolectric, what the Application set in the manifest prepares before and around
 * screens. It covers the shared application and main-thread handler kept in AppContext, the OCR
 * state, and the foreground flag driven by an activity's lifecycle. It also covers the toast and
 * event paths that go through that context. The tests read process-wide singletons, so work still
 * queued on the main looper is run after each test.
 */
package com.dalretix.android;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretix.android.feature.loancalculator.LoanCalculatorActivity;
import com.dalretix.baselibs.AppContext;
import com.dalretix.baselibs.OcrState;
import com.dalretix.baselibs.event.AppEventBus;
import com.dalretix.baselibs.event.EventBus;
import com.dalretix.baselibs.event.EventListener;
import com.dalretix.baselibs.util.OcrHelper;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Application declared in the manifest runs its set-up before any screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Runs tasks still queued on the paused main looper, such as event deliveries or lifecycle
     * callbacks, so they do not fire during a later test.
     */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applicationSetsUpContextOcrAndForegroundState() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertSame(app, AppContext.getApplication());
        assertSame(Looper.getMainLooper(), AppContext.getMainHandler().getLooper());
        // the OCR licence is refused, so a scan asks for it again and does not open the camera
        assertEquals(2, OcrState.state);
        // Only a created activity is needed here; startBankCardScan returns false instead of
        // starting a scan.
        assertFalse(OcrHelper.startBankCardScan(Robolectric.buildActivity(LoanCalculatorActivity.class).create().get()));

        assertFalse(App.AppState.isInFront());
        // setup() runs create, start and resume, and that is what turns the foreground flag on;
        // the flag goes off again once the activity is paused, stopped and destroyed.
        ActivityController<LoanCalculatorActivity> screen = Robolectric.buildActivity(LoanCalculatorActivity.class).setup();
        assertTrue(App.AppState.isInFront());
        screen.pause().stop().destroy();
        assertFalse(App.AppState.isInFront());
    }

    @Test
    public void toastAndEventsGoThroughTheAppContext() {
        ToastUtils.showToast("已提交");
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses its own layout, so the text is read from the toast_show TextView inside
        // its view.
        assertEquals("已提交", ((TextView) toast.getView().findViewById(R.id.toast_show)).getText().toString());

        final Object[] received = new Object[1];
        EventBus.getInstance().addListener("idcardFillSuccess", new EventListener() {
            @Override
            public void onEvent(String key, Object data) {
                received[0] = data;
            }
        });
        // Posting on AppEventBus reaches a listener registered on EventBus under the same key. The
        // main looper is idled before the check so that a delivery queued on the main thread has
        // run.
        AppEventBus.getInstance().post("idcardFillSuccess", "ok");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok", received[0]);
    }
}
