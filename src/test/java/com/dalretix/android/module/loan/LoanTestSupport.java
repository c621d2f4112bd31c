package com.dalretix.android.module.loan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretix.android.modellib.api.UserApi;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.loan.repay.LoanPaybackDetailActivity;
import com.dalretix.android.modellib.net.RetrofitClient;
import com.dalretix.android.modellib.net.ServerConfig;
import com.dalretix.loantoc.truck.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.functions.Consumer;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Server replacement, sign-in and screen driving shared by the loan tests. */
final class LoanTestSupport {
    static final String PHONE = "13800000001";
    static final String REPAYING_LOAN = "L2025001";
    static final String APPLYING_LOAN = "L2026002";

    private LoanTestSupport() {
    }

    /** Starts the server replacement with its data and points the app at it. */
    static StubServer startServer() {
        StubServer server = null;
        // another build on this machine may hold port 8080 for a while
        for (int i = 0; server == null; i++) {
            try {
                server = StubServer.start();
            } catch (IllegalStateException e) {
                if (i == 600) throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw new AssertionError(interrupted);
                }
            }
        }
        ServerConfig.setHost("127.0.0.1");
        RetrofitClient.updateBaseUrl();
        return server;
    }

    /** Signs in the borrower of the test data through the app's login call. */
    static void login() {
        final AtomicReference<Object> result = new AtomicReference<>();
        UserApi.loginByPasswordV2(PHONE, "abc12345", null, null).subscribe(new Consumer<UserInfo>() {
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 30 s (the whole suite may share two cores). */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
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

    /** Waits until the view shows this text. */
    static void waitForText(final TextView view, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /** Waits for a toast with this text. */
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
        if (toast == null || toast.getView() == null) return null;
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
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view and lets the click debounce settle. */
    static void click(View view) {
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Taps the visible view showing exactly this text inside root. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view with text " + text, view);
        click(view);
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

    /** Taps the button of the dialog on top showing this text (a CommonDialog or a picker). */
    static void clickDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        clickText(dialog.getWindow().getDecorView(), text);
    }

    /** Waits for the pay dialog, which opens once billing has answered with the pay token and the fees. */
    static Dialog waitForPayDialog() {
        final Dialog[] dialog = new Dialog[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                dialog[0] = ShadowDialog.getLatestDialog();
                return dialog[0] != null && dialog[0].isShowing() && dialog[0].findViewById(R.id.rb_ali_pay) != null;
            }
        });
        return dialog[0];
    }

    /** Lays out the list so its rows are bound, and returns the row view at an adapter position. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * Lets the clock run to each repeated status query as soon as the answer before it has
     * scheduled it, until this toast shows.
     */
    static void advanceUntilToast(final String text) {
        for (int i = 0; i < 40 && !text.equals(lastToast()); i++) {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text.equals(lastToast()) || queryScheduled();
                }
            });
            advance(10000);
        }
        waitForToast(text);
    }

    /** Whether the main looper holds a task due 5 s or more from now: a repeated query (cursor blinks and frames are sooner). */
    static boolean queryScheduled() {
        return shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() >= 5000;
    }

    /** Lets delayed work (polling, dialog delays) run. */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The repayment page of the repaying loan, as the loan list opens it, once its plan is shown. */
    static FragmentActivity openPaybackDetail() {
        Activity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Loan loan = new Loan();
        loan.loanNo = REPAYING_LOAN;
        LoanPaybackDetailActivity.start(home, loan, "1/2");
        final FragmentActivity detail = open(waitForStarted(home));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.tv_repayment_tip)).getText().length() > 0;
            }
        });
        return detail;
    }

}
