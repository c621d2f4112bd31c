/*
 * Helpers for the SDK's Robolectric tests. resetSdk wipes the SDK singletons and stored sessions,
 * caller builds a plain host activity, and session fills a SignApi with a business id, a document
 * and one keyword-rule slot wired to a Recorder. Once SignApi has started its pad, started builds
 * that activity from the caller's recorded intent, find walks the view tree to reach pads and
 * buttons, and tap and stroke dispatch synthetic touch events into them. The tests call resetSdk
 * before building a session.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.org.bjca.anysign.android.api.cache.CacheManager;
import cn.org.bjca.anysign.android.api.callback.SignatureListener;
import cn.org.bjca.anysign.android.api.core.domain.SignatureData;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the SDK tests: a caller screen, a configured session, touches and view lookup.
 */
final class SdkTestSupport {

    /**
     * Contract id given to the document in session; the package test reads it back as the title of
     * the decrypted request.
     */
    static final String CONTRACT_ID = "C20190001";

    private SdkTestSupport() {
    }

    /** The SDK keeps process-wide singletons; each test starts from none. */
    static void resetSdk() throws Exception {
        // Nulls the static field named instance in each of the three classes by reflection; a
        // missing field throws, and the test's set-up fails.
        for (Class<?> c : new Class<?>[]{SignManager.class, SignatureManager.class, CacheManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The store is emptied and its callback set to null, so sessions and a listener from an
        // earlier test do not carry over.
        SignDataStore.getInstance().clearAll();
        SignDataStore.setCallback(null);
    }

    static Activity caller() {
        // setup() takes the activity through create, start and resume, so it is live enough to
        // start the pad activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Business id, document and one signature slot at position 0, as the guarantee screen sets them. */
    static SignApi session(Activity caller, Recorder listener) {
        SignApi api = new SignApi(caller);
        // Business id 66 is digits only and under 20 characters, which SignApiTest shows
        // lookupCode accepting with 0.
        api.lookupCode("66");
        api.addPageCapture(new SignData(11, "合同内容".getBytes(), CONTRACT_ID, "111"));
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
        // This keyword is what the package test later finds under signRule.kwRule.KW in the
        // decrypted request.
        rule.setKWRule(new SignRule.KWRule("乙方（借款人签字/盖章）", 80, 0, 1, 1));
        // Position 0; after addSignRequest the stored slot reports signIndex 200, as the tests
        // assert.
        SignSettings settings = new SignSettings(0, rule, new Signer("张三", "110101199001011234", Signer.SignerCardType.TYPE_IDENTITY_CARD));
        settings.title = "请张三签字";
        settings.width = 1;
        settings.height = 2;
        api.addSignRequest(settings);
        api.setListener(listener);
        return api;
    }

    /** Builds the screen the caller started last. */
    static <T extends Activity> ActivityController<T> started(Activity caller, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a later call gets the next
        // intent or null.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Depth-first with the parent before its children, so index 0 is the first match in tree
     * order, and the root itself counts when it matches.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }

    static void tap(View view) {
        // Down and up at the same point (10, 10) with no move in between.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
    }

    /** A stroke from (x0, y0) to (x1, y1) in ten moves. */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            // Each move covers a tenth of the way, and odd steps add 3 px in y so the path is not
            // straight; from (40, 60) to (260, 160), step 1 is (62, 73), step 2 is (84, 80) and
            // step 10 lands on (260, 160).
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10 + (i % 2) * 3);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled after dispatch, which hands the event back to MotionEvent's pool.
        event.recycle();
    }

    /** Keeps every callback the SDK makes. */
    static final class Recorder implements SignatureListener {
        /**
         * Each SignatureData from onResult, in arrival order.
         */
        final List<SignatureData> results = new ArrayList<>();
        /**
         * Dismiss and cancel callbacks as text such as "dismiss 0 SIGN_TYPE_SIGN"; the tests read
         * them by position.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onSignatureType(int signIndex, SignatureType signType) {
            events.add("dismiss " + signIndex + " " + signType);
        }

        @Override
        public void onResult(SignatureData signResult) {
            results.add(signResult);
        }

        @Override
        public void onCancel(int signIdx, SignatureType type) {
            events.add("cancel " + signIdx + " " + type);
        }
    }
}
