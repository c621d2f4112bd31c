/*
 * Tests binding the signed-in account to an order by ID number, phone and SMS code, using the
 * helpers and server from InsureTestBase and AppDriver. form signs in, taps through the
 * GoBindOrderActivity prompt and types the ID and phone. sendAndTypeCode requests a code and
 * copies the one the server recorded for PHONE into the form. The tests cover a successful binding
 * and its return to the main page, server refusals and a spent code, the ID scan stopping at the
 * OCR licence refusal, and the freight wording switched on by a stored preference.
 */
package com.dalretix.android.module.bindingorder;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalretix.android.AppDriver;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.module.fregithageloan.activity.lightbank.LightBankBrowserActivity;
import com.dalretix.android.module.insurance.InsureTestBase;
import com.dalretix.android.module.mainpage.MainActivity;
import com.dalretix.baselibs.util.SharedPrefsHelper;
import com.dalretix.loantoc.truck.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Binding the account to the lender's order: ID number, phone and SMS code (type 7). */
public class BindingOrderTest extends InsureTestBase {
    private static final String ID = "110105198001010032";

    /** The binding form, as the prompt opens it, with the ID number and the phone typed. */
    private Activity form(String id) throws Exception {
        signIn();
        Activity prompt = open(GoBindOrderActivity.class);
        tap(prompt, "去绑定");
        // The prompt finishes itself once it starts the form, which next then returns.
        assertTrue(prompt.isFinishing());
        Activity form = next(prompt);
        type(form.findViewById(R.id.identify_id), id);
        type(form.findViewById(R.id.phone_num_edit), PHONE);
        return form;
    }

    private void sendAndTypeCode(Activity form) throws Exception {
        tap(form, "获取验证码");
        // Waits until the server holds a code for PHONE, then types exactly that code, so no fixed
        // code is assumed.
        waitFor(() -> server.lastCode(PHONE) != null);
        type(form.findViewById(R.id.verify_code), server.lastCode(PHONE));
    }

    @Test
    public void bindsWithSmsCodeThenGoesBackToTheLoans() throws Exception {
        Activity form = form(ID);
        // With the ID and phone already typed, the bind button stays disabled until a code is
        // entered.
        assertFalse(form.findViewById(R.id.binding).isEnabled());
        sendAndTypeCode(form);
        assertTrue(form.findViewById(R.id.binding).isEnabled());
        tap(form, "绑定");
        Activity success = next(form);
        assertTrue(form.isFinishing());
        // A successful binding stores the ID number in the session's user info.
        assertEquals(ID, SessionManager.getInstance().getUserInfo().idCardNumber);
        assertTrue(shows(success, "绑定成功"));
        tap(success, "返回车贷");
        Intent main = shadowOf(success).getNextStartedActivity();  // the car-finance tab, user info refreshed
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The return tap asks MainActivity for tab position 1 with action 2, and the success
        // screen finishes.
        assertEquals(1, main.getIntExtra("tabPosition", -1));
        assertEquals(2, main.getIntExtra("action", -1));
        assertTrue(success.isFinishing());
    }

    @Test
    public void refusalsShowTheirMessages() throws Exception {
        Activity form = null;
        // Each refusal is keyed by the ID number, and each one gets a fresh form and a fresh code;
        // afterwards form holds the second of these forms.
        for (String[] refusal : new String[][]{{"110105199001010000", "系统中没有对应订单"}, {"320102198506150049", "手机号和身份证不匹配"}}) {
            form = form(refusal[0]);
            sendAndTypeCode(form);
            tap(form, "绑定");
            waitForToast(refusal[1]);
        }
        // Resubmitting the second form with the same code gets a refusal about the code itself,
        // and the form stays open.
        tap(form, "绑定");  // the code was used up
        waitForToast("验证码错误或已失效");
        assertFalse(form.isFinishing());
    }

    @Test
    public void idCardScanEndsAtTheOcrLicenceRefusal() throws Exception {
        Activity form = form("");
        form.findViewById(R.id.take_photo_id).performClick();
        // The photo button first requests permissions; once they are granted, the scan ends in the
        // recognition-failure toast.
        assertTrue(AppDriver.grantRequestedPermissions(form));
        waitForToast("图像识别失败");
        // Every started intent is drained; one with a component would mean the camera or another
        // screen had opened.
        for (Intent started; (started = shadowOf(form).getNextStartedActivity()) != null; ) {
            assertNull("only the permission dialog", started.getComponent());
        }
        assertEquals("", ((EditText) form.findViewById(R.id.identify_id)).getText().toString());
    }

    @Test
    public void freightWordingAndItsCompletion() throws Exception {
        signIn();
        // Setting LOAN_SUCCESS_LIST_JSON to FREIGHT switches both screens to the identity-check
        // wording.
        SharedPrefsHelper.getInstance().putDefault(RuntimeEnvironment.getApplication(), "LOAN_SUCCESS_LIST_JSON", "FREIGHT");
        Activity form = open(BindingOrderActivity.class);
        assertTrue(shows(form, "身份认证") && shows(form, "验证"));
        Activity success = open(BindingOrderSuccessActivity.class);
        assertTrue(shows(success, "认证成功"));
        tap(success, "完成");
        // Completing opens LightBankBrowserActivity with the ID number as an extra and leaves
        // LOAN_SUCCESS_LIST_JSON empty. The default x shows the key now holds an empty string
        // rather than being absent.
        Intent browser = shadowOf(success).getNextStartedActivity();
        assertEquals(LightBankBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(ID, browser.getStringExtra("ID_NUMBER"));
        assertEquals("", SharedPrefsHelper.getInstance().getDefault(success, "LOAN_SUCCESS_LIST_JSON", "x"));
    }
}
