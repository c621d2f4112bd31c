package com.dalretix.android.module.fregithageloan;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalretix.android.AppDriver;
import com.dalretix.android.module.fregithageloan.activity.FreightReapayLoanActivity;
import com.dalretix.android.module.fregithageloan.activity.LoanDetailActivity;
import com.dalretix.android.module.fregithageloan.activity.WaitingCreditActivity;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: from the freight tab, repaying a freight loan (this month's amount, then early settlement) and a draw's detail. */
public class RepaymentTest extends FreightTestSupport {
    private Activity home;
    private RecyclerView orders;

    @Before
    public void setUp() throws Exception {
        signIn(GRANTED_PHONE, cash("CA2026009", "20000", "6", "30020008"));
        home = freightTab();
        orders = (RecyclerView) home.findViewById(R.id.freight_still_draw_recycler);
        waitFor(() -> orders.getAdapter().getItemCount() == 2);
    }

    private JsonArray repayments() {
        return server.data().getAsJsonObject("freight").getAsJsonObject(GRANTED_ID).getAsJsonArray("repayments");
    }

    /** The repayment page of the disbursed loan (row 1, after the draw in progress), once its plan is shown. */
    private Activity repayPage() throws Exception {
        AppDriver.click(row(orders, 1).findViewById(R.id.ll_order_drawing_success));
        Activity repay = start(started(home, FreightReapayLoanActivity.class));
        waitFor(() -> text(repay, R.id.tv_freight_loan_left_days).startsWith("剩余待还："));
        return repay;
    }

    @Test
    public void thisMonthsAmountIsSubmittedAndSettlementAfterIt() throws Exception {
        Activity repay = repayPage();
        assertEquals(6, ((RecyclerView) repay.findViewById(R.id.rv_reapy_loan)).getAdapter().getItemCount());
        assertTrue(text(repay, R.id.tv_freight_repay_front_money).startsWith("¥"));

        click(repay, R.id.tv_freight_rapay_bymyself);
        Activity normal = start(started(repay));
        assertEquals("a", normal.getIntent().getStringExtra("RE_PAY_TYPE"));
        click(normal, R.id.tv_freight_confirm_repay);
        clickDialog("确定");
        waitForToast("申请成功");
        assertTrue(repay.isFinishing());
        // the confirm screen closes too, so the repayment can't be sent twice
        assertTrue(normal.isFinishing());
        JsonObject request = repayments().get(0).getAsJsonObject();
        assertEquals("a", request.get("repayType").getAsString());
        assertTrue(request.get("amount").getAsDouble() > 0);
        assertTrue(server.markPaid(request.get("repayNo").getAsString()));

        // early settlement: the trial total is shown and submitted
        repay = repayPage();
        click(repay, R.id.tv_freight_repay_advance);
        Activity early = start(started(repay));
        waitFor(() -> text(early, R.id.tv_freight_repay_principal_confirm).startsWith("¥"));
        org.robolectric.shadows.ShadowToast.reset();
        click(early, R.id.tv_freight_confirm_repay);
        clickDialog("确定");
        waitForToast("申请成功");
        assertEquals("b", repayments().get(1).getAsJsonObject().get("repayType").getAsString());
    }

    @Test
    public void anOverdueTermShowsWhatItOwes() throws Exception {
        // seven months on, every unpaid term is overdue, the last one too
        server.setToday(java.time.LocalDate.now().plusMonths(7));
        View last = row((RecyclerView) repayPage().findViewById(R.id.rv_reapy_loan), 5);
        assertTrue(((TextView) last.findViewById(R.id.tv_freight_repay_state)).getText().toString().startsWith("逾期-"));
        assertEquals("逾期金额 " + ((TextView) last.findViewById(R.id.tv_freight_repay_this_time)).getText(),
                ((TextView) last.findViewById(R.id.tv_freight_overdue_money)).getText().toString());
    }

    @Test
    public void drawInProgressOpensItsDetail() throws Exception {
        AppDriver.click(row(orders, 0).findViewById(R.id.ll_order_drawing_money));
        Activity detail = start(started(home, LoanDetailActivity.class));
        assertEquals("20000.00元", text(detail, R.id.tv_loan_order_money));
        assertEquals("6期", text(detail, R.id.tv_loan_order_limit));

        // its progress node hands the draw back to the freight tab, which routes it by its status
        AppDriver.click(row(orders, 0).findViewById(R.id.tv_freight_order_node_b));
        started(home, WaitingCreditActivity.class);
    }
}
