/*
 * Covers the repayment path that starts from the repayment page: choosing terms, entering an
 * amount and reaching the pay dialog; the success page refreshing the repayment page; and the
 * more-actions page with its e-invoices and card replacement. Each test opens the repayment page
 * with openPaybackDetail, which waits until the tip text has loaded. Screen text is compared with
 * the borrower data that the server holds. Changing that data between steps, as with the bank
 * name, is how a reload is detected.
 */
package com.dalretix.android.module.loan;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalretix.android.module.loan.info.ApplyChangeBankNoSuccessActivity;
import com.dalretix.android.module.loan.info.ElectronicInvoiceListActivity;
import com.dalretix.android.module.loan.info.ElectronicInvoiceViewActivity;
import com.dalretix.android.module.loan.info.LoanMoreActivity;
import com.dalretix.android.module.loan.info.RepaymentCardInfoActivity;
import com.dalretix.android.module.loan.info.ReplaceBankCardActivity;
import com.dalretix.android.module.loan.repay.PaybackMoneyShowActivity;
import com.dalretix.android.module.loan.repay.PaybackSelectMonthActivity;
import com.dalretix.android.module.loan.repay.RepaySuccessActivity;
import com.dalretix.loantoc.truck.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 5-7: repayment management and paying, more actions with the e-invoices, changing the card. */
public class RepaymentTest extends LoanTestSupport {

    /**
     * The page indicator must show the "1/2" that openPaybackDetail passes in. The tip must name
     * the bank and the last four digits of the card.
     */
    @Test
    public void termsAreChosenAndTheAmountGoesToPayment() throws Exception {
        Activity detail = openPaybackDetail();
        assertEquals("1/2", ((TextView) detail.findViewById(R.id.tv_page_indicator)).getText().toString());
        String tip = ((TextView) detail.findViewById(R.id.tv_repayment_tip)).getText().toString();
        assertTrue(tip, tip.contains("中国建设银行(尾号4567)"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_remain_period)).getText().toString().startsWith("剩余待还："));

        click(detail.findViewById(R.id.btn_payback));
        Activity select = start(started(detail, PaybackSelectMonthActivity.class));
        RecyclerView terms = (RecyclerView) select.findViewById(R.id.recyclerView);
        assertTrue(terms.getAdapter().getItemCount() > 1);
        // Totals are compared as numbers after every character except digits and dots is stripped,
        // so currency signs and grouping commas do not matter. For example, "￥1,234.50" becomes
        // "1234.50".
        String oneTerm = ((TextView) select.findViewById(R.id.tv_total)).getText().toString();
        // the next term joins the selection and the total grows
        click(row(terms, 1));
        String twoTerms = ((TextView) select.findViewById(R.id.tv_total)).getText().toString();
        assertTrue(oneTerm + " < " + twoTerms, Double.parseDouble(twoTerms.replaceAll("[^0-9.]", "")) > Double.parseDouble(oneTerm.replaceAll("[^0-9.]", "")));

        click(select.findViewById(R.id.btn_next));
        Activity money = start(started(select, PaybackMoneyShowActivity.class));
        EditText amount = (EditText) money.findViewById(R.id.total_money);
        // The amount field must open with the two-term total. Its grouping commas are removed
        // before it is compared with the stripped total.
        assertEquals(twoTerms.replaceAll("[^0-9.]", ""), amount.getText().toString().replace(",", ""));
        // two terms are listed one by one under the principal
        assertEquals(2, ((android.view.ViewGroup) money.findViewById(R.id.benjin_item_container)).getChildCount());

        // Each invalid amount gets its own toast: zero, less than 1, a lone dot that is no number,
        // and more than is due for the chosen terms.
        amount.setText("0");
        click(money.findViewById(R.id.pay_btn));
        assertEquals("还款金额不能为0！", toast());
        amount.setText("0.5");
        click(money.findViewById(R.id.pay_btn));
        assertEquals("还款金额不能小于1元！", toast());
        amount.setText(".");
        click(money.findViewById(R.id.pay_btn));
        assertEquals("请输入还款金额！", toast());
        amount.setText("99999999");
        click(money.findViewById(R.id.pay_btn));
        assertEquals("输入的还款金额不能大于当期应还金额！", toast());

        // a valid amount asks billing for a pay token (no payment is pending for the loan)
        amount.setText("100");
        // "100" passes all four checks. payDialog then waits until the server holds a pay token
        // for the loan and the pay dialog shows.
        click(money.findViewById(R.id.pay_btn));
        payDialog(REPAYING_LOAN);
    }

    /**
     * Creating RepaySuccessActivity while the repayment page is open must make that page reload.
     * The bank name changed in the server data beforehand must then appear in its tip.
     */
    @Test
    public void successPageRefreshesTheRepaymentPage() throws Exception {
        Activity detail = openPaybackDetail();
        TextView tip = (TextView) detail.findViewById(R.id.tv_repayment_tip);
        repayingLoan().addProperty("bankName", "中国农业银行");
        Activity success = Robolectric.buildActivity(RepaySuccessActivity.class).setup().get();
        waitFor(() -> tip.getText().toString().contains("中国农业银行"));
        click(success.findViewById(R.id.tv_back_to_home));
        // The success page's back-to-home link must start the app's main page.
        assertEquals("com.dalretix.android.module.mainpage.MainActivity", started(success).getComponent().getClassName());
    }

    /**
     * Goes from the repayment page's more link to the invoice list and PDF viewer, then to the
     * card page and its replacement form.
     */
    @Test
    public void moreActionsOpenTheInvoicePdfAndChangeTheCard() throws Exception {
        Activity detail = openPaybackDetail();
        click(detail.findViewById(R.id.tv_more));
        Activity more = start(started(detail, LoanMoreActivity.class));
        // The bank name and last digits come from the loan in the server data.
        assertEquals("中国建设银行(4567)", ((TextView) more.findViewById(R.id.tv_bank_card_num)).getText().toString());

        // e-invoices: the list, then the PDF downloaded and shown
        click(more.findViewById(R.id.layout_invoice));
        Activity invoices = start(started(more, ElectronicInvoiceListActivity.class));
        RecyclerView list = (RecyclerView) invoices.findViewById(R.id.recyclerView);
        // The invoice list fills in only after its request returns, so the test waits for its
        // single row before reading it.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View invoice = row(list, 0);
        assertEquals("FP2025001", ((TextView) invoice.findViewById(R.id.tv_invoice_id)).getText().toString());
        click(invoice);
        // The view intent carries the local path of the downloaded PDF and the source URL as
        // "pdfUrl". The file must be non-empty and must begin with "%PDF".
        Intent viewIntent = started(invoices, ElectronicInvoiceViewActivity.class);
        File pdf = new File(viewIntent.getStringExtra("pdf_file_path"));
        assertTrue(pdf.length() > 0);
        byte[] head = new byte[4];
        java.io.FileInputStream in = new java.io.FileInputStream(pdf);
        in.read(head);
        in.close();
        assertEquals("%PDF", new String(head, "US-ASCII"));
        Activity viewer = start(viewIntent);
        // The viewer's copy action must put exactly the pdfUrl extra on the clipboard.
        clickText(viewer.findViewById(R.id.title_bar), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(viewIntent.getStringExtra("pdfUrl"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // the repayment card, then its replacement
        click(more.findViewById(R.id.payback_bankcard_layout));
        Activity card = start(started(more, RepaymentCardInfoActivity.class));
        assertEquals("尾号4567", ((TextView) card.findViewById(R.id.tv_bank_num)).getText().toString());
        clickText(card.findViewById(R.id.title_bar), "更换");
        Activity replace = start(started(card, ReplaceBankCardActivity.class));
        // The replacement form shows the borrower's ID number masked in the middle.
        assertEquals("110105********0032", ((TextView) replace.findViewById(R.id.tv_idcard_number)).getText().toString());
        ((EditText) replace.findViewById(R.id.et_bank_num)).setText("6222 0000 1111 2222");
        // The number is typed with spaces. After confirming, it must be stored in the loan's
        // bankChange without them: "6222 0000 1111 2222" becomes "6222000011112222".
        click(replace.findViewById(R.id.btn_next));
        clickDialog("确认");
        started(replace, ApplyChangeBankNoSuccessActivity.class);
        assertEquals("6222000011112222", repayingLoan().getAsJsonObject("bankChange").get("newBankNo").getAsString());
    }
}
