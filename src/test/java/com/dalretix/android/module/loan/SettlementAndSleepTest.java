package com.dalretix.android.module.loan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalretix.android.module.loan.clear.AdvanceClearActivity;
import com.dalretix.android.module.loan.clear.AdvanceClearSuccessActivity;
import com.dalretix.android.module.loan.clear.SelectClearItemActivity;
import com.dalretix.android.module.loan.info.LoanMoreActivity;
import com.dalretix.android.module.loan.sleeploan.SleepLoanSelectMonthActivity;
import com.dalretix.android.module.loan.sleeploan.SleepLoanStatusActivity;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static com.dalretix.android.module.loan.LoanTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: early settlement (choose, trial, apply, pay) and the sleep loan (choose, trial, apply, status). */
@RunWith(RobolectricTestRunner.class)
public class SettlementAndSleepTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = startServer();
        login();
    }

    @After
    public void tearDown() {
        idle();
        server.stop();
    }

    private JsonObject repayingLoan() {
        return server.data().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("loans").get(0).getAsJsonObject();
    }

    @Test
    public void earlySettlementIsTriedAppliedForAndPaid() {
        FragmentActivity detail = openPaybackDetail();
        click(detail.findViewById(R.id.tv_advance_clear));
        Intent selectIntent = waitForStarted(detail);
        assertEquals(SelectClearItemActivity.class.getName(), selectIntent.getComponent().getClassName());
        final Activity select = open(selectIntent);
        final RecyclerView vehicles = (RecyclerView) select.findViewById(R.id.recyclerView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return vehicles.getAdapter().getItemCount() == 2;
            }
        });
        assertTrue(((CheckBox) select.findViewById(R.id.cb_all)).isChecked());
        assertTrue(((CheckBox) row(vehicles, 1).findViewById(R.id.checkbox)).isChecked());
        assertFalse(select.findViewById(R.id.bt_next).isEnabled());

        // the picker opens on tomorrow, the first day allowed
        click(select.findViewById(R.id.tv_select_time));
        clickDialog("完成");
        assertTrue(select.findViewById(R.id.bt_next).isEnabled());
        click(select.findViewById(R.id.bt_next));
        final Intent[] trialIntent = {waitForStarted(select)};
        assertEquals(AdvanceClearActivity.class.getName(), trialIntent[0].getComponent().getClassName());
        assertEquals(1, trialIntent[0].getIntExtra("clearType", 0));
        Activity trial = open(trialIntent[0]);
        RecyclerView sheet = (RecyclerView) trial.findViewById(R.id.recyclerView);
        assertEquals(3, sheet.getAdapter().getItemCount());
        assertEquals("1", ((TextView) row(sheet, 1).findViewById(R.id.tv_pos)).getText().toString());
        assertTrue(((TextView) trial.findViewById(R.id.tv_pay_money)).getText().toString().startsWith("¥"));

        click(trial.findViewById(R.id.btn_submit));
        Intent successIntent = waitForStarted(trial);
        assertEquals(AdvanceClearSuccessActivity.class.getName(), successIntent.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(trial).getResultCode());
        assertTrue(trial.isFinishing());
        String applyNo = repayingLoan().get("unPaySettleApplyNo").getAsString();

        // the application is then paid from its number
        AdvanceClearActivity.startAdvanceQuery(detail, applyNo);
        Activity pay = open(waitForStarted(detail));
        final Button payButton = (Button) pay.findViewById(R.id.btn_submit);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return payButton.isEnabled();
            }
        });
        assertEquals("立即支付", payButton.getText().toString());
        click(payButton);
        final String orderNo = server.data().getAsJsonArray("settlements").get(0).getAsJsonObject().get("orderNo").getAsString();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonObject tokens = server.data().getAsJsonObject("payTokens");
                return tokens != null && tokens.has(orderNo);
            }
        });
        waitForPayDialog();
    }

    @Test
    public void sleepLoanIsTriedAppliedForAndShownPending() {
        FragmentActivity detail = openPaybackDetail();
        click(detail.findViewById(R.id.tv_more));
        Activity more = open(waitForStarted(detail));
        click(more.findViewById(R.id.layout_return_money_sleepy));
        Intent sleepIntent = waitForStarted(more);
        assertEquals(SleepLoanSelectMonthActivity.class.getName(), sleepIntent.getComponent().getClassName());
        Activity sleep = open(sleepIntent);
        RecyclerView terms = (RecyclerView) sleep.findViewById(R.id.recyclerView);

        // nothing chosen yet
        click(sleep.findViewById(R.id.btn_test));
        assertEquals("请选择休眠期数", lastToast());
        // terms 20 and 21
        click(row(terms, 19));
        click(row(terms, 20));
        assertTrue(((CheckBox) row(terms, 19).findViewById(R.id.checkbox)).isChecked());
        assertFalse(sleep.findViewById(R.id.btn_apply).isEnabled());
        click(sleep.findViewById(R.id.btn_test));
        final View test = sleep.findViewById(R.id.test_layout);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return test.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(2, ((RecyclerView) sleep.findViewById(R.id.test_recycler_view)).getAdapter().getItemCount());
        assertTrue(sleep.findViewById(R.id.btn_apply).isEnabled());

        click(sleep.findViewById(R.id.btn_apply));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonArray sleeps = server.data().getAsJsonArray("sleeps");
                return sleeps != null && sleeps.size() == 1;
            }
        });
        JsonObject applied = server.data().getAsJsonArray("sleeps").get(0).getAsJsonObject();
        assertEquals("20,21", applied.get("periods").getAsString());
        final String applySleepNo = applied.get("applySleepNo").getAsString();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonObject tokens = server.data().getAsJsonObject("payTokens");
                return tokens != null && tokens.has(applySleepNo);
            }
        });
        waitForPayDialog();

        // unpaid, the application shows as waiting on the more-actions page
        Activity moreAgain = Robolectric.buildActivity(LoanMoreActivity.class, more.getIntent()).setup().get();
        click(moreAgain.findViewById(R.id.layout_return_money_sleepy));
        Intent statusIntent = waitForStarted(moreAgain);
        assertEquals(SleepLoanStatusActivity.class.getName(), statusIntent.getComponent().getClassName());
        Activity status = open(statusIntent);
        assertEquals("待支付", ((TextView) status.findViewById(R.id.tv_apply_status)).getText().toString());
        assertEquals("休眠期数：20,21", ((TextView) status.findViewById(R.id.tv_periods)).getText().toString());
    }
}
