/*
 * Tests the message box screen against the stub server. Car-loan messages are fetched, stored in
 * the device database through DBFlow, and read back on a later start. Freight messages appear in a
 * separate list. The home page's message icon switches from "new" to plain. The last test adds one
 * message per url kind and checks, by the screen each row starts, where clicking it leads.
 */
package com.dalretix.android.module.mainpage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.data.model.Message2;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the message box: car-loan messages synced and kept on the device, freight messages, targets. */
public class MsgBoxTest extends MainTestSupport {

    /**
     * The resource id the message button's drawable was created from, which tells the "new" icon
     * from the plain one.
     */
    private int icon() {
        return shadowOf(((ImageButton) view(R.id.btn_msg_box)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Waits until the list reaches count rows, then returns it.
     */
    private static RecyclerView list(MsgBoxActivity box, int id, int count) throws Exception {
        return rows((RecyclerView) box.findViewById(id), count);
    }

    @Test
    public void messagesAreSyncedKeptAndOpened() throws Exception {
        // Added before login under the customer's ID number, so the very first fetch already
        // includes this freight message.
        server.data().getAsJsonObject("freight").getAsJsonObject("110105198001010032").add("messages",
                JsonParser.parseString("[{\"title\":\"运费贷还款提醒\",\"message\":\"本期运费贷将于10日扣款\",\"date\":\"2026-01-01\"}]"));
        login(PHONE);
        openMain(0);
        waitFor(() -> icon() == R.mipmap.top_btn_message_new);
        Intent open = tapView(R.id.btn_msg_box);
        MsgBoxActivity box = (MsgBoxActivity) start(open);
        // Starting the box has already switched the main page's icon back to plain.
        assertEquals(R.mipmap.top_btn_message, icon());
        RecyclerView messages = list(box, R.id.recycler_view, 1);
        assertTrue(shown(row(messages, 0)).contains("还款提醒"));
        // The device database holds exactly the one car-loan message shown.
        assertEquals(1, SQLite.select().from(Message2.class).queryList().size());

        click(box.findViewById(R.id.ll_freight_msg));
        // Opening the freight list hides the car-loan list's refresh layout.
        assertEquals(View.GONE, box.findViewById(R.id.refreshLayout).getVisibility());
        assertTrue(shown(row(list(box, R.id.recycler_view_freight, 1), 0)).contains("运费贷还款提醒"));

        click(row(messages, 0));
        // The message row passes the loan as a serializable Loan under "args_loan".
        assertEquals("L2025001", ((Loan) assertStarts(box, "LoanPaybackDetailActivity").getSerializableExtra("args_loan")).loanNo);
        // read back from the device when the server has nothing newer
        box.finish();
        // Restarting from the same intent still shows the message, now read back from the device.
        MsgBoxActivity again = (MsgBoxActivity) start(open);
        assertTrue(shown(row(list(again, R.id.recycler_view, 1), 0)).contains("还款提醒"));
    }

    @Test
    public void eachMessageTypeOpensItsTarget() throws Exception {
        login(PHONE);
        JsonArray inbox = customer(PHONE).getAsJsonArray("messages");
        // One url per handler: three names of app actions and a full http address that is opened
        // as is.
        String[] urls = {"SubmitRepaymentPlan", "EarlyClearanceWin", "OnlineReconciliation", "http://127.0.0.1:8080/app/static/html/notice.html"};
        for (int i = 0; i < urls.length; i++) {
            // Dates in 2099 sort these above the seeded reminder, newest last added; only i == 1
            // gets the settlement order number ST001.
            inbox.add(JsonParser.parseString("{\"date\":\"2099-01-0" + (i + 1) + " 10:00:00\",\"orderNo\":\"" + (i == 1 ? "ST001" : "L2025001") + "\",\"messageType\":0,"
                    + "\"title\":\"消息" + i + "\",\"message\":\"内容\",\"url\":\"" + urls[i] + "\"}"));
        }
        MsgBoxActivity box = (MsgBoxActivity) start(new Intent(RuntimeEnvironment.getApplication(), MsgBoxActivity.class));
        // Five rows: the four added plus the customer's seeded reminder.
        RecyclerView messages = list(box, R.id.recycler_view, 5);
        // newest first: the H5 notice, reconciliation, settlement (its order number is the settlement's), repayment plan, the reminder
        click(row(messages, 0));
        // Row 0 is the newest, i == 3, whose url goes straight to the browser.
        assertEquals(urls[3], assertStarts(box, "SimpleBrowserActivity").getStringExtra("url"));
        click(row(messages, 1));
        assertStarts(box, "CheckAccountOnlineActivity");
        click(row(messages, 2));
        assertEquals("ST001", assertStarts(box, "AdvanceClearActivity").getStringExtra("applyNo"));
        click(row(messages, 3));
        // The loan's plan is already confirmed, so the first click only shows a toast.
        waitForToast("还款计划书已确认");
        // Marking the plan unconfirmed makes the same row open the plan screen on the next click.
        customer(PHONE).getAsJsonArray("loans").get(0).getAsJsonObject().addProperty("isEnsurePlan", "N");
        click(row(messages, 3));
        assertStarts(box, "RepayPlanProjectActivity");
    }
}
