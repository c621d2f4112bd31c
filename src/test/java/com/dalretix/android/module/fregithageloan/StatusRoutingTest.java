/*
 * Checks LoanHelper.routeByErrorCode against a table of status codes and their target screens. It
 * then follows a draw through the audit page and exercises the draw form's input checks. The
 * routing test needs no sign-in: it calls the helper with a bare activity and takes each intent
 * off that activity's shadow. Taking the intent removes it, so each read sees only the route just
 * made. Shared preferences carry state between calls: each route stores its code, and one flag
 * redirects some codes.
 */
package com.dalretix.android.module.fregithageloan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;

import com.dalretix.android.module.fregithageloan.activity.CreditFailAcitivity;
import com.dalretix.android.module.fregithageloan.activity.CreditRealLimitActivity;
import com.dalretix.android.module.fregithageloan.activity.CreditResultActivity;
import com.dalretix.android.module.fregithageloan.activity.DrawingMoneyActivity;
import com.dalretix.android.module.fregithageloan.activity.FreStillDrawMoneyActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightBrowserActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightInfoSuppleActivity;
import com.dalretix.android.module.fregithageloan.activity.SignEnsureProtocolActivity;
import com.dalretix.android.module.fregithageloan.activity.UploadStepOneActivity;
import com.dalretix.android.module.fregithageloan.activity.WaitCreditActivity;
import com.dalretix.android.module.fregithageloan.activity.WaitingCreditActivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.loantoc.truck.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The status codes the screens route on, and the draw form's own checks. */
public class StatusRoutingTest extends FreightTestSupport {

    @Test
    public void eachStatusOpensItsStepAndIsStoredForIt() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Object[][] routes = {
                {"30019002", UploadStepOneActivity.class}, {"30019008", FreightInfoSuppleActivity.class},
                {"30019003", FreightBrowserActivity.class}, {"30019004", FreightBrowserActivity.class},
                {"30019005", FreightBrowserActivity.class}, {"30019009", WaitCreditActivity.class},
                {"30019006", CreditRealLimitActivity.class}, {"30019007", CreditFailAcitivity.class},
                {"30020002", DrawingMoneyActivity.class}, {"30020009", FreightBrowserActivity.class},
                {"30020010", FreightBrowserActivity.class}, {"30020008", WaitingCreditActivity.class},
                {"30020003", FreightBrowserActivity.class}, {"30020004", SignEnsureProtocolActivity.class},
                {"30020005", WaitCreditActivity.class}, {"30020011", WaitCreditActivity.class}};
        for (Object[] route : routes) {
            LoanHelper.routeByErrorCode(from, (String) route[0]);
            Intent started = shadowOf(from).getNextStartedActivity();
            // The status code is passed as the assertion message, so a failure names the row that
            // routed wrong.
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), started.getComponent().getClassName());
            // Every routed code must also be saved under speed_id; the pref helper reads it back.
            assertEquals(route[0], pref("speed_id"));
        }
        // once the cash contract pages were done, their codes wait for the lender instead
        setPref("IS_OVER_BOOK_IN_CASH", true);
        LoanHelper.routeByErrorCode(from, "30020010");
        assertEquals(WaitingCreditActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        // "may apply" is no step of its own
        LoanHelper.routeByErrorCode(from, "30019010");
        // 30019010 starts no intent, so the shadow has nothing to return.
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void auditPageFollowsTheDrawToDisbursement() throws Exception {
        signInWithDraw("CA2026005", "10000", "3", "30020005");
        Activity audit = open(WaitCreditActivity.class);
        assertEquals("提款审核中", text(audit, R.id.tv_fre_credit_status));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) audit.findViewById(R.id.freight_wait_refresh);

        // Before the server decides, a refresh moves the audit page on to
        // FreStillDrawMoneyActivity.
        refresh(refresh);
        started(audit, FreStillDrawMoneyActivity.class);

        // Deciding the freight application on the server changes what the next refresh reads,
        // which now leads to the result screen and its toast.
        server.decideFreight(GRANTED_ID, true);
        refresh(refresh);
        started(audit, CreditResultActivity.class);
        assertEquals("恭喜您放款成功!", toast());
    }

    @Test
    public void aDrawAwaitingItsUpdateIsSubmittedFromTheAuditPage() throws Exception {
        signInWithDraw("CA2026005", "10000", "3", "30020011");
        // The page opened for this code starts a second WaitCreditActivity, and the test goes on
        // with that second instance.
        Activity audit = start(started(open(WaitCreditActivity.class), WaitCreditActivity.class));
        assertEquals("提款审核中", text(audit, R.id.tv_fre_credit_status));
        // Opening the page submitted the pending draw, and the server's cash entry now carries
        // speed 30020005.
        assertEquals("30020005", cash().get("speed").getAsString());
    }

    @Test
    public void drawFormNeedsAnAmountInThousandsAndADrawRecord() throws Exception {
        signIn(GRANTED_PHONE, null);
        Activity form = open(DrawingMoneyActivity.class);
        EditText amount = (EditText) form.findViewById(R.id.et_draw_money);
        // The checks run in order: an empty amount, then an amount that is not a multiple of 1000
        // (1500 fails, 2000 passes), then the draw record, which a user signed in with no draw
        // lacks.
        click(form, R.id.tv_freight_apply);
        assertEquals("请输入提款金额", toast());
        amount.setText("1500");
        click(form, R.id.tv_freight_apply);
        assertEquals("提款金额只能1000的倍数！请重新输入", toast());
        amount.setText("2000");
        click(form, R.id.tv_freight_apply);
        assertEquals("提款Id不正确", toast());
    }
}
