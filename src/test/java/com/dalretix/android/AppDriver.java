package com.dalretix.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.modellib.net.RetrofitClient;
import com.dalretix.android.modellib.net.ServerConfig;
import com.dalretix.loantoc.truck.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the app under Robolectric: points it at the server replacement, starts
 * activities from the intents the app sends, answers permission requests as the system dialog
 * would, and runs the main looper while replies come back.
 */
public class AppDriver {

    /** Points the app at the server replacement on this machine. */
    public static void useLocalServer() {
        ServerConfig.setHost("127.0.0.1");
        RetrofitClient.updateBaseUrl();
    }

    /**
     * Clears what an earlier test left in static library state, as a new process would: the
     * FileProvider roots (each Robolectric test has a data folder of its own) and ButterKnife's
     * click guard, whose re-enabling post is dropped when a test ends.
     */
    public static void resetSharedState() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher intent of the manifest. */
    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.pm.ResolveInfo info = pm.resolveActivity(intent, 0);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper (and its clock) for the given time, letting network replies arrive. */
    public static void run(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean runUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static ShadowActivity.PermissionsRequest answeredRequest;

    /** Answers the activity's last permission request as a user allowing all of it would. */
    public static boolean grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answeredRequest) {
            return false;
        }
        answeredRequest = request;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** The activity the given one started last, started in turn, or null. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the shown views under the root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The shown view whose text is the given one, or null. */
    public static View findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after a minute (a busy machine answers slowly). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; !runUntil(condition); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    /** Signs in through the app's password login, as the screens before the tested one would have. */
    public static void login(String phone, String password) throws Exception {
        AtomicReference<Object> user = new AtomicReference<>();
        UserApi.loginByPasswordV2(phone, password, null, null).subscribe(user::set, user::set);
        waitFor(() -> user.get() != null);
        assertTrue(String.valueOf(user.get()), user.get() instanceof UserInfo && SessionManager.getInstance().isLoggedIn());
    }

    /** Waits until the activity starts another screen (the system's permission dialog aside) and returns its intent. */
    public static Intent started(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** Waits until the activity starts this screen and returns its intent. */
    public static Intent started(Activity from, Class<?> screen) throws Exception {
        Intent intent = started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Taps the enabled view, then lets frames run for 100 ms so that a window it opens is drawn.
     * A view of a window not drawn yet is not attached and would lose the post that lifts
     * ButterKnife's guard against a second tap: its window is drawn first. (Frames before any
     * tap would lay a list out anew and unbind the row view given.)
     */
    public static void click(View view) {
        assertNotNull("nothing to tap", view);
        assertTrue("disabled", view.isEnabled());
        if (!view.isAttachedToWindow()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the shown view with this text under the root. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no " + text, view);
        click(view);
    }

    /** Whether a dialog is showing with this text. */
    public static boolean dialogShows(String text) {
        return showingDialog() != null && findText(showingDialog().getWindow().getDecorView(), text) != null;
    }

    /** Taps the view with this text in the dialog on top. */
    public static void clickDialog(String text) {
        assertNotNull("no dialog", showingDialog());
        clickText(showingDialog().getWindow().getDecorView(), text);
    }

    /** The text of the last toast, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.toast_show);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    /** Lays out the list so its rows are bound, and returns the row view at an adapter position. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }
}
