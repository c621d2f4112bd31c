/*
 * Covers three routes to a new password: forgot-password from the login screen, reset from
 * settings with the phone passed in, and the reset screen opened by a login refusal. verify sends
 * a code, enters it and opens the reset screen. setPassword fills both fields and confirms.
 * assertPassword logs out and logs in again with the new password, which proves the new password
 * was accepted. The settings route also checks the three validation messages before a good
 * password logs the user out.
 */
package com.dalretix.android.module.welcome;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.module.bindingorder.GoBindOrderActivity;
import com.dalretix.android.module.mainpage.MainActivity;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.android.module.welcome.password.ResetPasswordActivity;
import com.dalretix.android.module.welcome.password.RetrievePasswordActivity;
import com.dalretix.loantoc.truck.R;

import org.junit.Test;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 4: retrieving and resetting the password, in all modes. */
public class PasswordTest extends WelcomeTestBase {
    /**
     * Letters and digits, 8 characters long, so it passes each of the three rules the reset screen
     * checks below.
     */
    private static final String NEW_PASSWORD = "xyz98765";

    private static void setPassword(Activity reset, String password, String confirm) {
        type(reset, R.id.et_password, password);
        type(reset, R.id.et_confirm_password, confirm);
        click(reset, R.id.btn_confirm);
    }

    /** Checks a code sent for the screen's purpose and opens the reset screen. */
    private Activity verify(Activity retrieve, String phone) throws Exception {
        click(retrieve, R.id.btn_send_sms);
        // Next stays disabled until a code is typed.
        assertFalse(retrieve.findViewById(R.id.btn_next).isEnabled());
        type(retrieve, R.id.et_sms_code, awaitCode(phone));
        click(retrieve, R.id.btn_next);
        Activity reset = open(started(retrieve, ResetPasswordActivity.class));
        // The retrieve screen closes once it hands off to the reset screen.
        assertTrue(retrieve.isFinishing());
        return reset;
    }

    private void assertPassword(String phone, String password) throws Exception {
        // Logging out first makes the login a real check of the stored password rather than a
        // reuse of the session.
        SessionManager.getInstance().logout();
        login(phone, password);
        assertEquals(phone, SessionManager.getInstance().getUserInfo().telphone);
    }

    @Test
    public void forgottenPasswordIsRetrievedFromTheLoginPage() throws Exception {
        Activity login = open(LoginActivity.class);
        click(login, R.id.btn_forget_password);
        Activity retrieve = open(started(login, RetrievePasswordActivity.class));
        assertNotNull(findText(retrieve.findViewById(R.id.title_bar), "找回密码"));
        type(retrieve, R.id.et_phone_number, PHONE);
        Activity reset = verify(retrieve, PHONE);
        setPassword(reset, NEW_PASSWORD, NEW_PASSWORD);
        // Action 1 on this route, against 0 on the settings route below.
        assertEquals(1, started(reset, MainActivity.class).getIntExtra("action", -1));
        assertEquals(PHONE, SessionManager.getInstance().getUserInfo().telphone);
        assertPassword(PHONE, NEW_PASSWORD);
    }

    @Test
    public void resetFromSettingsShowsTheMaskedPhoneAndLogsOut() throws Exception {
        login(PHONE, PASSWORD);
        // Action 0 together with the phone extra is the settings mode, where the number comes from
        // the caller instead of being typed.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RetrievePasswordActivity.class)
                .putExtra("action", 0).putExtra("phone", PHONE);
        Activity retrieve = open(intent);
        TextView phone = retrieve.findViewById(R.id.et_phone_number);
        // The middle four digits are masked, and the field below must not be editable.
        assertEquals("138****0001", phone.getText().toString());
        assertFalse(phone.isEnabled());
        assertNotNull(findText(retrieve.findViewById(R.id.title_bar), "重置密码"));
        Activity reset = verify(retrieve, PHONE);

        // The checks come in order: mismatch first, then length (7 characters is one under 8),
        // then the letter-and-digit rule, which shows a dialog instead of a toast.
        setPassword(reset, NEW_PASSWORD, "xyz98766");
        awaitToast("两次输入的密码不一致");
        setPassword(reset, "xyz9876", "xyz9876");
        awaitToast("密码长度须为8-16位");
        setPassword(reset, "98765432", "98765432");
        awaitDialog("密码须同时包含字母和数字");
        clickDialog("确定");

        setPassword(reset, NEW_PASSWORD, NEW_PASSWORD);
        // In this mode success starts login with the phone prefilled and the main screen with
        // action 0, and the session is logged out.
        assertEquals(PHONE, started(reset, LoginActivity.class).getStringExtra("phoneNumber"));
        assertEquals(0, started(reset, MainActivity.class).getIntExtra("action", -1));
        awaitToast("密码重置成功，请重新登录");
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertPassword(PHONE, NEW_PASSWORD);
    }

    @Test
    public void loginRefusalsLeadToSettingAPassword() throws Exception {
        // Each row is a phone number and the action the reset screen should receive; for these
        // numbers the login opens the reset screen instead of the main screen.
        String[][] cases = {{"13800000005", "2"}, {"13800000006", "3"}};
        for (String[] c : cases) {
            Activity login = open(LoginActivity.class);
            type(login, R.id.et_phone_number, c[0]);
            type(login, R.id.et_password, PASSWORD);
            click(login, R.id.btn_login);
            Intent intent = started(login, ResetPasswordActivity.class);
            assertEquals(Integer.parseInt(c[1]), intent.getIntExtra("action", -1));
            Activity reset = open(intent);
            setPassword(reset, NEW_PASSWORD, NEW_PASSWORD);
            // After the new password is set, the binding page starts as well as the main screen.
            started(reset, GoBindOrderActivity.class);
            assertEquals(1, started(reset, MainActivity.class).getIntExtra("action", -1));
            assertEquals(c[0], SessionManager.getInstance().getUserInfo().telphone);
            assertPassword(c[0], NEW_PASSWORD);
        }
    }
}
