/*
 * Drives early settlement and the sleep loan against the server that LoanTestSupport starts. Early
 * settlement runs from choosing vehicles and a date, through a trial sheet, to an application. The
 * application number, read from the server data, then reopens the settlement screen in its pay
 * mode. The sleep loan runs from choosing terms, through a trial, to an application and its status
 * page. Both flows end in payDialog, keyed by the order number the server recorded, so a pay token
 * must exist under that number.
 */
package com.dalretix.android.module.loan;

import android.app.Activity;
import android.content.Intent;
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
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: early settlement (choose, trial, apply, pay) and the sleep loan (choose, trial, apply, status). */
public class SettlementAndSleepTest extends LoanTestSupport {

    /**
     * Both vehicles start out selected, but next stays disabled until a settlement date has been
     * chosen.
     */
    @Test
    public void earlySettlementIsTriedAppliedForAndPaid() throws Exception {
        Activity detail = openPaybackDetail();
        click(detail.findViewById(R.id.tv_advance_clear));
        Activity select = start(started(detail, SelectClearItemActivity.class));
        RecyclerView vehicles = (RecyclerView) select.findViewById(R.id.recyclerView);
        waitFor(() -> vehicles.getAdapter().getItemCount() == 2);
        assertTrue(((CheckBox) select.findViewById(R.id.cb_all)).isChecked());
        assertTrue(((CheckBox) row(vehicles, 1).findViewById(R.id.checkbox)).isChecked());
        assertFalse(select.findViewById(R.id.bt_next).isEnabled());

        // the picker opens on tomorrow, the first day allowed
        click(select.findViewById(R.id.tv_select_time));
        // Accepting the picker's default date enables next. The trial intent must carry clearType
        // 1.
        clickDialog("完成");
        assertTrue(select.findViewById(R.id.bt_next).isEnabled());
        click(select.findViewById(R.id.bt_next));
        Intent trialIntent = started(select, AdvanceClearActivity.class);
        assertEquals(1, trialIntent.getIntExtra("clearType", 0));
        Activity trial = start(trialIntent);
        RecyclerView sheet = (RecyclerView) trial.findViewById(R.id.recyclerView);
        assertEquals(3, sheet.getAdapter().getItemCount());
        assertEquals("1", ((TextView) row(sheet, 1).findViewById(R.id.tv_pos)).getText().toString());
        assertTrue(((TextView) trial.findViewById(R.id.tv_pay_money)).getText().toString().startsWith("¥"));

        // Submitting must open the success page, set RESULT_OK for the calling screen, and finish
        // the trial. The application number is then read from the loan's unPaySettleApplyNo in the
        // server data.
        click(trial.findViewById(R.id.btn_submit));
        started(trial, AdvanceClearSuccessActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(trial).getResultCode());
        assertTrue(trial.isFinishing());
        String applyNo = repayingLoan().get("unPaySettleApplyNo").getAsString();

        // the application is then paid from its number
        AdvanceClearActivity.startAdvanceQuery(detail, applyNo);
        Activity pay = start(started(detail));
        Button payButton = (Button) pay.findViewById(R.id.btn_submit);
        waitFor(payButton::isEnabled);
        assertEquals("立即支付", payButton.getText().toString());
        click(payButton);
        // The pay token is looked up under the settlement's orderNo from the server data, not
        // under the application number.
        payDialog(server.data().getAsJsonArray("settlements").get(0).getAsJsonObject().get("orderNo").getAsString());
    }

    @Test
    public void sleepLoanIsTriedAppliedForAndShownPending() throws Exception {
        Activity more = openFrom(openPaybackDetail(), R.id.tv_more);
        click(more.findViewById(R.id.layout_return_money_sleepy));
        Activity sleep = start(started(more, SleepLoanSelectMonthActivity.class));
        RecyclerView terms = (RecyclerView) sleep.findViewById(R.id.recyclerView);

        // nothing chosen yet
        click(sleep.findViewById(R.id.btn_test));
        assertEquals("请选择休眠期数", toast());
        // terms 20 and 21
        click(row(terms, 19));
        click(row(terms, 20));
        assertTrue(((CheckBox) row(terms, 19).findViewById(R.id.checkbox)).isChecked());
        // Apply stays disabled until a trial has run. The trial list must have one row per chosen
        // term, and apply is then enabled.
        assertFalse(sleep.findViewById(R.id.btn_apply).isEnabled());
        click(sleep.findViewById(R.id.btn_test));
        View test = sleep.findViewById(R.id.test_layout);
        waitFor(() -> test.getVisibility() == View.VISIBLE);
        assertEquals(2, ((RecyclerView) sleep.findViewById(R.id.test_recycler_view)).getAdapter().getItemCount());
        assertTrue(sleep.findViewById(R.id.btn_apply).isEnabled());

        click(sleep.findViewById(R.id.btn_apply));
        // Exactly one recorded application, with periods "20,21", shows that both chosen terms
        // were sent in order, joined by a comma.
        waitFor(() -> server.data().getAsJsonArray("sleeps") != null && server.data().getAsJsonArray("sleeps").size() == 1);
        JsonObject applied = server.data().getAsJsonArray("sleeps").get(0).getAsJsonObject();
        assertEquals("20,21", applied.get("periods").getAsString());
        payDialog(applied.get("applySleepNo").getAsString());

        // unpaid, the application shows as waiting on the more-actions page
        Activity moreAgain = Robolectric.buildActivity(LoanMoreActivity.class, more.getIntent()).setup().get();
        click(moreAgain.findViewById(R.id.layout_return_money_sleepy));
        Activity status = start(started(moreAgain, SleepLoanStatusActivity.class));
        assertEquals("待支付", ((TextView) status.findViewById(R.id.tv_apply_status)).getText().toString());
        assertEquals("休眠期数：20,21", ((TextView) status.findViewById(R.id.tv_periods)).getText().toString());
    }
}
