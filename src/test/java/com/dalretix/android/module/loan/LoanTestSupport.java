package com.dalretix.android.module.loan;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.module.loan.repay.LoanPaybackDetailActivity;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static com.dalretix.android.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

/** Server replacement, sign-in and the repayment page shared by the loan tests. */
@RunWith(RobolectricTestRunner.class)
abstract class LoanTestSupport {
    static final String PHONE = "13800000001";
    static final String REPAYING_LOAN = "L2025001";
    static final String APPLYING_LOAN = "L2026002";
    StubServer server;

    /** Starts the server replacement and signs in the borrower of its data. */
    @Before
    public void signIn() throws Exception {
        server = StubServer.start();
        useLocalServer();
        login(PHONE, "abc12345");
    }

    @After
    public void tearDown() {
        idle();
        if (server != null) server.stop();
    }

    /** The borrower in the server's data. */
    JsonObject customer() {
        return server.data().getAsJsonArray("customers").get(0).getAsJsonObject();
    }

    /** Its loan being repaid. */
    JsonObject repayingLoan() {
        return customer().getAsJsonArray("loans").get(0).getAsJsonObject();
    }

    /** A plain screen to start the tested ones from. */
    static FragmentActivity home() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Taps the view of the screen and opens the screen it starts. */
    static Activity openFrom(Activity screen, int view) throws Exception {
        click(screen.findViewById(view));
        return start(started(screen));
    }

    /** Waits until the view shows this text. */
    static void waitForText(TextView view, String text) throws Exception {
        waitFor(() -> text.equals(view.getText().toString()));
    }

    /** Waits until billing holds a pay token for the order, then for the pay dialog that opens with it. */
    Dialog payDialog(String order) throws Exception {
        waitFor(() -> server.data().getAsJsonObject("payTokens") != null && server.data().getAsJsonObject("payTokens").has(order));
        waitFor(() -> showingDialog() != null && showingDialog().findViewById(R.id.rb_ali_pay) != null);
        return showingDialog();
    }

    /**
     * Lets the clock run to each repeated status query as soon as the answer before it has
     * scheduled it, until this toast shows.
     */
    static void advanceUntilToast(String text) throws Exception {
        for (int i = 0; i < 40 && !text.equals(toast()); i++) {
            waitFor(() -> text.equals(toast()) || queryScheduled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        }
        waitForToast(text);
    }

    /** Whether the main looper holds a task due 5 s or more from now: a repeated query (cursor blinks and frames are sooner). */
    static boolean queryScheduled() {
        return shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() >= 5000;
    }

    /** The repayment page of the repaying loan, as the loan list opens it, once its plan is shown. */
    static Activity openPaybackDetail() throws Exception {
        Activity home = home();
        Loan loan = new Loan();
        loan.loanNo = REPAYING_LOAN;
        LoanPaybackDetailActivity.start(home, loan, "1/2");
        Activity detail = start(started(home));
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_repayment_tip)).getText().length() > 0);
        return detail;
    }
}
