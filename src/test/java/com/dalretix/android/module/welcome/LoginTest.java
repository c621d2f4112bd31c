/*
 * Drives the login screen in both modes through AppDriver's helpers: typing into fields, waiting
 * for the code that was sent, and checking the extras the main screen is started with. Both
 * successful paths share assertOpensMain, which checks the session, the stored phone and that the
 * user database was switched to one named after the user ID. The SMS test swaps RxJava's
 * computation scheduler for a TestScheduler, so the 60-second resend countdown moves only when the
 * test advances it.
 */
package com.dalretix.android.module.welcome;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.UserDatabase;
import com.dalretix.android.module.mainpage.MainActivity;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.loantoc.truck.R;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1 and 2: logging in by password and by SMS code. */
public class LoginTest extends WelcomeTestBase {

    private static void assertOpensMain(Activity login) throws Exception {
        Intent main = started(login, MainActivity.class);
        // Tab 0 and action 1; the -1 defaults make a missing extra fail the check.
        assertEquals(0, main.getIntExtra("tabPosition", -1));
        assertEquals(1, main.getIntExtra("action", -1));
        assertTrue(login.isFinishing());
        assertEquals(PHONE, SessionManager.getInstance().getUserInfo().telphone);
        // Each user gets their own database, so a user with ID 7 would give the name user_7.
        assertEquals("user_" + SessionManager.getInstance().getUserInfo().userId,
                FlowManager.getDatabase(UserDatabase.class).getDatabaseName());
    }

    @Test
    public void passwordLoginSavesTheSessionAndOpensTheMainPage() throws Exception {
        Activity login = open(LoginActivity.class);
        TextView button = login.findViewById(R.id.btn_login);
        type(login, R.id.et_phone_number, PHONE);
        // With only the phone typed the button stays off; both fields are needed.
        assertFalse(button.isEnabled());
        type(login, R.id.et_password, PASSWORD);
        assertTrue(button.isEnabled());
        click(login, R.id.btn_login);
        assertOpensMain(login);
    }

    @Test
    public void smsLoginSendsALoginCodeAndCountsDown() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Timers scheduled on the computation scheduler run on this clock from here on.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Activity login = open(LoginActivity.class);
        // The mode switch is found by its text inside the title bar.
        clickText(login.findViewById(R.id.title_bar), "验证码登录");
        assertTrue(login.findViewById(R.id.layout_sms_code).isShown());
        assertFalse(login.findViewById(R.id.layout_password).isShown());

        TextView send = login.findViewById(R.id.btn_send_sms);
        assertFalse(send.isEnabled());
        type(login, R.id.et_phone_number, PHONE);
        click(login, R.id.btn_send_sms);
        String code = awaitCode(PHONE);
        waitFor(() -> {
            // Runs the countdown's first tick at time zero, which sets the 60-second label.
            clock.triggerActions();
            return "60秒后重发".equals(send.getText().toString());
        });
        assertFalse(send.isEnabled());
        // 60 minus 30 leaves the 30-second label.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        waitFor(() -> "30秒后重发".equals(send.getText().toString()));
        // Another 30 s reaches zero, restoring the button text and enabling it again.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        waitFor(() -> "重新发送".equals(send.getText().toString()) && send.isEnabled());

        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // a mistyped code is refused and leaves the one sent valid
        refused(login, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000", R.id.btn_login, "验证码错误或已失效");
        type(login, R.id.et_sms_code, code);
        click(login, R.id.btn_login);
        assertOpensMain(login);
    }

    @Test
    public void serverRefusalsAreShown() throws Exception {
        Activity login = open(LoginActivity.class);
        type(login, R.id.et_phone_number, PHONE);
        // A wrong password on a known number, then an unregistered number, each expecting its own
        // server message.
        refused(login, R.id.et_password, "wrong1234", R.id.btn_login, "手机号或密码错误");
        refused(login, R.id.et_phone_number, "13900000000", R.id.btn_login, "该手机号尚未注册");
        clickText(login.findViewById(R.id.title_bar), "验证码登录");
        // Ten digits, one short of a valid number, is refused before any code is sent; the button
        // keeps its first text and stays enabled.
        refused(login, R.id.et_phone_number, "1390000000", R.id.btn_send_sms, "手机号格式不正确");
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.btn_send_sms)).getText().toString());
        assertTrue(login.findViewById(R.id.btn_send_sms).isEnabled());
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // None of the refusals logged the user in or left the screen.
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());
    }
}
