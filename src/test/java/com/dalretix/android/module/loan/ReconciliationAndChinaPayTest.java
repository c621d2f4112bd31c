/*
 * Drives the online reconciliation and ChinaPay repayment screens against the server that
 * LoanTestSupport starts and signs in to before each test. Each test opens a screen from a plain
 * host activity, acts on its views, and then checks both what the screen shows and what the
 * server's JSON data holds, so server state is the evidence that a request went through.
 * bindCardIntent puts a pay token into the server data and returns the bind-card intent that both
 * ChinaPay tests reuse. enterSmsCode types the code the server recorded for the phone. The polling
 * checks rely on advanceUntilToast stepping the main looper clock.
 */
package com.dalretix.android.module.loan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalretix.android.module.loan.repay.ChinaPayBackActivity;
import com.dalretix.android.module.loan.repay.ChinaPayBindCardActivity;
import com.dalretix.android.module.loan.repay.ChinaPayChangeCarActivity;
import com.dalretix.android.module.loan.repay.RepaySuccessActivity;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonObject;
import com.ixsanor.pay.PayInfo;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 and 11: online reconciliation with the bill export, and paying with ChinaPay. */
public class ReconciliationAndChinaPayTest extends LoanTestSupport {
    /**
     * Card number the borrower binds. The bind test expects binding to fail until markSigned has
     * been called for this number.
     */
    private static final String CARD = "6217000010009999";

    /**
     * Opens the reconciliation page from the repayment page's reconciliation link. The export must
     * leave a real PDF on external storage, and confirming must mark the loan reconciled in the
     * server data.
     */
    @Test
    public void reconciliationIsExportedAsPdfAndConfirmed() throws Exception {
        Activity check = openFrom(openPaybackDetail(), R.id.tv_online_reconciliation);
        RecyclerView list = (RecyclerView) check.findViewById(R.id.recyclerView);
        // header, 36 terms, footer
        assertEquals(38, list.getAdapter().getItemCount());
        // Row 0 is the header with the contract number. Row 1 is the first term, which must show
        // as repaid.
        assertEquals("合同编号：HT2025001", ((TextView) row(list, 0).findViewById(R.id.tv_contract)).getText().toString());
        assertEquals("第1期", ((TextView) row(list, 1).findViewById(R.id.tv_term_index)).getText().toString());
        assertEquals("已还款", ((TextView) row(list, 1).findViewById(R.id.tv_payback_state)).getText().toString());

        // Exporting goes through a confirmation dialog and then a send intent aimed at one fixed
        // package. The file travels as a content URI whose authority is the app's package name
        // plus ".provider".
        clickText(check.findViewById(R.id.title_bar), "导出账单");
        clickDialog("确定");
        Intent share = shadowOf(check).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm", share.getPackage());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(check.getPackageName() + ".provider", uri.getAuthority());
        // The bill is looked for at this fixed path under external storage. Comparing its first
        // four bytes with "%PDF" proves the file is a PDF, not merely present.
        File bill = new File(android.os.Environment.getExternalStorageDirectory(), "FREIGHT/bill.pdf");
        byte[] head = new byte[4];
        FileInputStream in = new FileInputStream(bill);
        in.read(head);
        in.close();
        assertEquals("%PDF", new String(head, "US-ASCII"));

        // The confirm button sits in row 37, the footer after the header and 36 terms. Confirming
        // must show the checked toast, finish the screen and set reconciled on the loan in the
        // server data.
        click(row(list, 37).findViewById(R.id.btn_confirm));
        clickDialog("确认");
        waitForToast(check.getString(R.string.account_checked_online));
        assertTrue(check.isFinishing());
        assertTrue(repayingLoan().get("reconciled").getAsBoolean());
    }

    /** The pay dialog's ChinaPay choice hands over the amount, a pay token and the order as JSON. */
    private Intent bindCardIntent(Activity from) throws Exception {
        // Adds a pay token for the loan to the server's payTokens object, creating that object
        // when it is absent. The bind and pay screens then find a token, as if the pay dialog had
        // requested one.
        JsonObject tokens = server.data().getAsJsonObject("payTokens");
        if (tokens == null) {
            tokens = new JsonObject();
            server.data().add("payTokens", tokens);
        }
        tokens.addProperty(REPAYING_LOAN, "PT1");
        // Builds the order JSON the screen receives as its last extra, serialised with fastjson.
        // Its order number equals the loan number, the amount is 100, and the term is 9 of 36.
        PayInfo info = new PayInfo();
        info.type = "1";
        info.orderNo = REPAYING_LOAN;
        info.periods = "9";
        info.payMoney = "100";
        info.totalPeriods = "36";
        ChinaPayBindCardActivity.start(from, null, REPAYING_LOAN, "100", "PT1", JSON.toJSONString(info));
        // The bind test starts the returned intent twice, once for each bind attempt.
        return started(from);
    }

    /**
     * Asks for the SMS code and, once the screen has the server's answer (its resend countdown
     * runs), types the code the server sent to the phone.
     */
    private void enterSmsCode(Activity screen, int sendButton, int codeField, String phone) throws Exception {
        // Keeping the previous code lets the wait tell a fresh code from one left by an earlier
        // request for the same phone. The wait also needs the button label to change, which shows
        // that the screen has handled the server's answer and started its countdown.
        String before = server.lastCode(phone);
        TextView send = (TextView) screen.findViewById(sendButton);
        String label = send.getText().toString();
        click(send);
        waitFor(() -> server.lastCode(phone) != null && !server.lastCode(phone).equals(before) && !label.equals(send.getText().toString()));
        ((EditText) screen.findViewById(codeField)).setText(server.lastCode(phone));
    }

    /**
     * Binding fails first because the card is unsigned, then succeeds once the server marks the
     * card signed. The payment that follows stays pending until the server marks its trade paid.
     */
    @Test
    public void cardIsBoundOnceSignedThenPaysOnceBillingConfirms() throws Exception {
        Intent bindIntent = bindCardIntent(home());
        Activity unsigned = start(bindIntent);
        // The name comes from the signed-in borrower in the server data.
        assertEquals("王建国", ((TextView) unsigned.findViewById(R.id.tv_cp_user_name)).getText().toString());
        // Tapping bind with an empty card field is expected to give only the card-number toast.
        click(unsigned.findViewById(R.id.btn_bind_card));
        assertEquals("请输入银行卡号!", toast());
        ((EditText) unsigned.findViewById(R.id.et_cp_bankcard_no)).setText(CARD);
        ((EditText) unsigned.findViewById(R.id.et_cp_bank_phone)).setText(PHONE);
        enterSmsCode(unsigned, R.id.btn_cp_send_sms, R.id.et_bank_sms_code, PHONE);
        // ChinaPay has not signed the card yet
        click(unsigned.findViewById(R.id.btn_bind_card));
        waitForToast("银联签约未完成，请稍后重试");

        // The second attempt starts a new screen from the same intent, so the form starts empty
        // and is filled in again.
        server.markSigned(CARD);
        Activity bind = start(bindIntent);
        ((EditText) bind.findViewById(R.id.et_cp_bankcard_no)).setText(CARD);
        ((EditText) bind.findViewById(R.id.et_cp_bank_phone)).setText(PHONE);
        enterSmsCode(bind, R.id.btn_cp_send_sms, R.id.et_bank_sms_code, PHONE);
        click(bind.findViewById(R.id.btn_bind_card));
        // After a successful bind, the screen asks whether to pay now. Confirming must open
        // ChinaPayBackActivity, and the bound card must now be stored on the customer in the
        // server data.
        waitFor(() -> dialogShows("是否去支付"));
        clickDialog("确定");
        Intent payIntent = started(bind, ChinaPayBackActivity.class);
        assertEquals(CARD, customer().getAsJsonObject("card").get("cardNo").getAsString());

        Activity pay = start(payIntent);
        assertEquals("￥100", ((TextView) pay.findViewById(R.id.tv_cp_should_pay)).getText().toString());
        enterSmsCode(pay, R.id.btn_china_pay_sms, R.id.et_china_pay_code, PHONE);
        click(pay.findViewById(R.id.btn_cp_pay));
        // billing answers "processing" until it is marked paid; the poll repeats 10 s later
        waitFor(() -> server.data().getAsJsonArray("trades") != null && server.data().getAsJsonArray("trades").size() == 1);
        waitFor(LoanTestSupport::queryScheduled);
        assertNull(shadowOf(pay).getNextStartedActivity());
        // markPaid needs the trade's serial from the server data, and it must return true for it.
        String serial = server.data().getAsJsonArray("trades").get(0).getAsJsonObject().get("serial").getAsString();
        assertTrue(server.markPaid(serial));
        // Each round of advanceUntilToast moves the clock 10 s, so the pending query runs and sees
        // the paid trade. The success page must then start, and the pay screen must finish.
        advanceUntilToast("支付成功");
        started(pay, RepaySuccessActivity.class);
        assertTrue(pay.isFinishing());
    }

    /**
     * Here the customer already has a card, so the pay screen is opened directly with it. The bind
     * intent is built only to get the pay token and its "orderInfoJson" extra.
     */
    @Test
    public void unpaidChinaPayPollingEndsAndTheCardCanBeChanged() throws Exception {
        JsonObject card = new JsonObject();
        card.addProperty("cardNo", CARD);
        card.addProperty("cardMobile", PHONE);
        customer().add("card", card);
        Activity home = home();
        Intent bindIntent = bindCardIntent(home);
        ChinaPayBackActivity.start(home, CARD, REPAYING_LOAN, "100", "PT1", bindIntent.getStringExtra("orderInfoJson"), PHONE);
        Activity pay = start(started(home));
        enterSmsCode(pay, R.id.btn_china_pay_sms, R.id.et_china_pay_code, PHONE);
        click(pay.findViewById(R.id.btn_cp_pay));
        // billing keeps answering "processing": the poll repeats every 10 s and gives up after 18 answers
        advanceUntilToast("查询超时，请稍后确认是否完成支付");
        // After the timeout, the pay screen stays open and no success page starts.
        assertNull(shadowOf(pay).getNextStartedActivity());

        // change to another signed card
        clickText(pay.findViewById(R.id.title_bar), "换卡");
        // The change screen must show the current card. markSigned for the new card is called
        // before the change tap, so the change is expected to succeed.
        Activity change = start(started(pay, ChinaPayChangeCarActivity.class));
        assertEquals(CARD, ((TextView) change.findViewById(R.id.tv_cp_old_bank_card)).getText().toString());
        String newCard = "6217000010008888";
        ((EditText) change.findViewById(R.id.et_cp_new_card)).setText(newCard);
        enterSmsCode(change, R.id.btn_china_pay_sms, R.id.et_china_pay_code, PHONE);
        server.markSigned(newCard);
        click(change.findViewById(R.id.btn_change));
        waitForToast("更换银行卡成功!");
        // A successful change must start a screen whose accountNo extra is the new card, finish
        // the old pay screen, and replace the card in the server data.
        assertEquals(newCard, started(change).getStringExtra("accountNo"));
        assertTrue(pay.isFinishing());
        assertEquals(newCard, customer().getAsJsonObject("card").get("cardNo").getAsString());
    }
}
