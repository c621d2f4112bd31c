/*
 * Checks the selection rules of the payback and sleep-loan month pickers on hand-built plans, and
 * the plan list, settlement notice and early-settlement checks on screens fed by the stub server.
 * plan() builds a RepayPlanInfoResp in which each term costs 100.00, with statuses taken in order
 * from the arguments and 0 for the rest. The two picker screens are built directly from an intent
 * carrying that plan. The other tests change the repaying loan, the server's date or its data
 * before opening the payback detail, so the screen loads the edited state.
 */
package com.dalretix.android.module.loan;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalretix.android.modellib.data.model.DividePayment;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.net.resp.RepayPlanInfoResp;
import com.dalretix.android.module.loan.clear.AdvanceClearActivity;
import com.dalretix.android.module.loan.repay.PaybackSelectMonthActivity;
import com.dalretix.android.module.loan.sleeploan.SleepLoanSelectMonthActivity;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the loan jobs rest on: which terms can be paid or put to sleep, order and status of terms, blocking states, dates. */
public class LoanRulesTest extends LoanTestSupport {

    /**
     * Terms are numbered from 1, and term i takes statuses[i-1] when given, otherwise 0; plan(5,
     * 2, 3, 3, 0, 0) gives 2, 3, 3, 0, 0, and plan(12) gives twelve zeros. orderPerid is the term
     * count as text.
     */
    private static RepayPlanInfoResp plan(int terms, int... statuses) {
        RepayPlanInfoResp plan = new RepayPlanInfoResp();
        plan.divideList = new ArrayList<>();
        for (int i = 1; i <= terms; i++) {
            DividePayment d = new DividePayment();
            d.divideNo = i;
            d.divideCash = "100.00";
            d.status = i <= statuses.length ? statuses[i - 1] : 0;
            plan.divideList.add(d);
        }
        plan.orderPerid = String.valueOf(terms);
        plan.contractNo = "HT1";
        return plan;
    }

    private static boolean checked(RecyclerView list, int position) {
        return ((CheckBox) row(list, position).findViewById(R.id.checkbox)).isChecked();
    }

    @Test
    public void paybackTermsAreTakenInOrderWithOverdueTermsAlwaysIncluded() throws Exception {
        // term 1 paid, 2 and 3 overdue, 4 current, 5 later
        RepayPlanInfoResp plan = plan(5, 2, 3, 3, 0, 0);
        // Term 4 is the current one, so terms 2 to 4 are preselected: two overdue terms plus the
        // current term.
        plan.currentTerm = 4;
        Loan loan = new Loan();
        loan.loanNo = REPAYING_LOAN;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaybackSelectMonthActivity.class)
                .putExtra("loan", loan).putExtra("repayPlanInfo", plan);
        Activity select = Robolectric.buildActivity(PaybackSelectMonthActivity.class, intent).setup().get();
        RecyclerView terms = (RecyclerView) select.findViewById(R.id.recyclerView);
        TextView total = (TextView) select.findViewById(R.id.tv_total);
        // The paid term 1 is left out, leaving four rows for terms 2 to 5; three preselected terms
        // at 100.00 each make 300.00.
        assertEquals(4, terms.getAdapter().getItemCount());
        assertTrue(checked(terms, 0) && checked(terms, 1) && checked(terms, 2));
        assertEquals(MoneyFormatter.formatYuan("300.00"), total.getText().toString());

        click(row(terms, 0));     // an overdue term stays in
        assertTrue(checked(terms, 0));
        click(row(terms, 3));     // the next term joins
        // Four chosen terms make 400.00.
        assertEquals(MoneyFormatter.formatYuan("400.00"), total.getText().toString());
        click(row(terms, 2));     // only the last chosen term can leave
        assertTrue(checked(terms, 2));
        // Unchecking the last chosen term brings the total back to 300.00.
        click(row(terms, 3));
        assertFalse(checked(terms, 3));
        assertEquals(MoneyFormatter.formatYuan("300.00"), total.getText().toString());
    }

    @Test
    public void sleepTermsRunFromTheFourthToTheThirdLastAndAtMostThree() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SleepLoanSelectMonthActivity.class)
                .putExtra("loanNo", REPAYING_LOAN).putExtra("repayPlanInfo", plan(12));
        Activity sleep = Robolectric.buildActivity(SleepLoanSelectMonthActivity.class, intent).setup().get();
        RecyclerView terms = (RecyclerView) sleep.findViewById(R.id.recyclerView);
        // Term 3 lies before the sleep range and does not become checked.
        click(row(terms, 2));                 // term 3
        assertFalse(checked(terms, 2));
        // Of 12 terms the third last is term 10, so term 11 is outside the range and disabled.
        assertFalse(row(terms, 10).findViewById(R.id.checkbox).isEnabled());   // term 11
        // Clicking terms 4 to 7 checks only 4, 5 and 6, because a fourth choice is refused.
        for (int position = 3; position <= 6; position++) click(row(terms, position));   // terms 4 to 7
        assertTrue(checked(terms, 3) && checked(terms, 4) && checked(terms, 5));
        assertFalse(checked(terms, 6));
    }

    @Test
    public void planListsOverdueTermsFirstAndPaidTermsLast() throws Exception {
        // Moving the server's clock two months ahead makes the earliest unpaid terms overdue.
        server.setToday(LocalDate.now().plusMonths(2));
        Activity detail = openPaybackDetail();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // There are 37 items for 36 terms; position 0 is not a term, overdue terms come first with
        // their indicator, and the paid term is last.
        waitFor(() -> list.getAdapter().getItemCount() == 37);
        View first = row(list, 1);
        assertEquals("已逾期", ((TextView) first.findViewById(R.id.tv_payback_state)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.v_indicator).getVisibility());
        assertEquals("已还款", ((TextView) row(list, 36).findViewById(R.id.tv_payback_state)).getText().toString());
        assertEquals("未还款", ((TextView) row(list, 3).findViewById(R.id.tv_payback_state)).getText().toString());
    }

    @Test
    public void pendingSettlementBlocksRepaymentAndIsShownAsANotice() throws Exception {
        // A pending settlement number shows the notice and blocks payback with a toast; the
        // notice's link opens the settlement screen with that number.
        repayingLoan().addProperty("unPaySettleApplyNo", "SQ1");
        Activity detail = openPaybackDetail();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_notice_layout).getVisibility());
        click(detail.findViewById(R.id.btn_payback));
        assertEquals("请先处理提前结清", toast());
        click(detail.findViewById(R.id.tv_advance_clear));
        assertEquals("SQ1", started(detail, AdvanceClearActivity.class).getStringExtra("applyNo"));
    }

    @Test
    public void earlySettlementNeedsThreeOpenTermsAndItsPaymentDay() throws Exception {
        // 34 of the 36 terms paid
        for (com.google.gson.JsonElement term : repayingLoan().getAsJsonArray("plan")) {
            JsonObject t = term.getAsJsonObject();
            // The loop stops at the first term past 34, so it relies on the plan being in
            // ascending divideNo order.
            if (t.get("divideNo").getAsInt() > 34) break;
            // Paying capital plus interest on the due date marks a term as fully paid on time.
            t.addProperty("paid", t.get("capital").getAsBigDecimal().add(t.get("interest").getAsBigDecimal()));
            t.addProperty("realDate", t.get("date").getAsString());
        }
        Activity detail = openPaybackDetail();
        click(detail.findViewById(R.id.tv_advance_clear));
        // Two open terms are fewer than the three that early settlement needs.
        assertEquals("您目前剩余两期未还，无法申请提前结清", toast());

        // an application whose payment day has passed can no longer be paid
        JsonObject settlement = new JsonObject();
        // The settlement's payment day was yesterday and its status is "0", so it exists but can
        // no longer be paid.
        settlement.addProperty("applyNo", "SQ9");
        settlement.addProperty("orderNo", "JQ9");
        settlement.addProperty("loanNo", REPAYING_LOAN);
        settlement.addProperty("endPayTime", LocalDate.now().minusDays(1).toString());
        settlement.addProperty("payMoney", "1000.00");
        settlement.add("vehicleList", new JsonArray());
        settlement.addProperty("status", "0");
        JsonArray settlements = new JsonArray();
        settlements.add(settlement);
        server.data().add("settlements", settlements);
        AdvanceClearActivity.startAdvanceQuery(detail, "SQ9");
        Activity pay = start(started(detail));
        TextView button = (TextView) pay.findViewById(R.id.btn_submit);
        // The button text changes to the overdue label once loaded, and the button stays disabled
        // while the end date is shown.
        waitForText(button, "已逾期");
        assertFalse(button.isEnabled());
        assertEquals("结清日期：" + LocalDate.now().minusDays(1), ((TextView) pay.findViewById(R.id.tv_end_pay_time)).getText().toString());
    }
}
