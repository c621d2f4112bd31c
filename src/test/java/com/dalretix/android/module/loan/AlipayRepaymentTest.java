package com.dalretix.android.module.loan;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dalretix.baselibs.event.EventBus;
import com.dalretix.baselibs.event.EventListener;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixsanor.pay.PayHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Paying a repayment through Alipay, which answers unpaid: the user declines to retry and the
 * trade ends closed, reported to the repayment page and to the user.
 */
public class AlipayRepaymentTest extends LoanTestSupport {
    private final List<Object> finished = new ArrayList<>();
    private final EventListener finishListener = new EventListener() {
        @Override
        public void onEvent(String key, Object data) {
            finished.add(data);
        }
    };

    @Before
    public void listen() {
        EventBus.getInstance().addListener("PAY_FINISH_EVENT", finishListener);
    }

    @After
    public void stopListening() {
        EventBus.getInstance().removeListener("PAY_FINISH_EVENT", finishListener);
    }

    @Test
    public void unpaidAlipayIsReportedAndTheTradeClosed() throws Exception {
        Activity money = openFrom(openFrom(openPaybackDetail(), R.id.btn_payback), R.id.btn_next);
        ((EditText) money.findViewById(R.id.total_money)).setText("100");
        click(money.findViewById(R.id.pay_btn));

        // pay token and fee, then the channels the server offers
        Dialog payDialog = payDialog(REPAYING_LOAN);
        RadioButton ali = (RadioButton) payDialog.findViewById(R.id.rb_ali_pay);
        assertEquals(View.VISIBLE, ali.getVisibility());
        ali.setChecked(true);
        click(payDialog.findViewById(R.id.bt_pay));

        // the order is created, Alipay answers unpaid: retry is offered
        waitFor(() -> dialogShows("支付未成功，是否重新支付？"));
        assertTrue(PayHelper.isPaying(REPAYING_LOAN, "1"));
        JsonObject trade = lastTrade();
        assertEquals("2", trade.get("payType").getAsString());
        assertEquals("0", trade.get("status").getAsString());

        // declining tells the server, which closes the trade; the repayment page is told it ended
        // and the user that the repayment failed
        clickDialog("否");
        waitForToast("还款失败,请重新支付!");
        assertEquals("2", lastTrade().get("status").getAsString());
        assertEquals(REPAYING_LOAN + "1", finished.get(0));
        assertFalse(PayHelper.isPaying(REPAYING_LOAN, "1"));
    }

    private JsonObject lastTrade() {
        JsonElement trades = server.data().get("trades");
        return trades.getAsJsonArray().get(trades.getAsJsonArray().size() - 1).getAsJsonObject();
    }
}
