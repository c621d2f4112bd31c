/*
 * Signs up through the register link on the login screen and checks what follows. With an earlier
 * order on file, a dialog offers to bind it, and binding puts the ID number into the session and
 * opens the main screen. Skipping the dialog, or having no earlier order, starts the order-binding
 * page as well as the main one. register is the shared path, from the code request to submitting.
 * The last test walks the form's local checks and server refusals in sequence on one screen, each
 * step leaving fields that the next relies on.
 */
package com.dalretix.android.module.welcome;

import android.app.Activity;
import android.content.Intent;

import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.net.ServerConfig;
import com.dalretix.android.module.bindingorder.GoBindOrderActivity;
import com.dalretix.android.module.browser.SimpleBrowserActivity;
import com.dalretix.android.module.mainpage.MainActivity;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.android.module.welcome.register.RegisterActivity;
import com.dalretix.loantoc.truck.R;

import org.junit.Test;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 3: signing up, with the existing-order check after it. */
public class RegisterTest extends WelcomeTestBase {

    /** Fills the form with a code sent to the phone and registers. */
    private Activity register(String phone) throws Exception {
        Activity register = open(LoginActivity.class);
        click(register, R.id.btn_to_register);
        // From here on the variable holds the screen the link started instead of the login screen.
        register = open(started(register, RegisterActivity.class));
        type(register, R.id.et_phone_number, phone);
        click(register, R.id.btn_send_sms);
        // The code is awaited for the number it was sent to, so this must come after the send
        // click.
        type(register, R.id.et_sms_code, awaitCode(phone));
        type(register, R.id.et_password, PASSWORD);
        click(register, R.id.btn_register);
        return register;
    }

    @Test
    public void registeringWithAnEarlierOrderBindsIt() throws Exception {
        Activity register = register("13800000002");
        // The dialog names the earlier order's ID number, and after binding that same number must
        // be in the session.
        awaitDialog("尊敬的客户，检测到您以前有存量的订单，使用的身份证号码为：320102198506150049");
        clickDialog("立即绑定");
        Intent main = started(register, MainActivity.class);
        assertEquals(1, main.getIntExtra("action", -1));
        assertTrue(register.isFinishing());
        assertEquals("13800000002", SessionManager.getInstance().getUserInfo().telphone);
        assertEquals("320102198506150049", SessionManager.getInstance().getUserInfo().idCardNumber);
    }

    @Test
    public void skippingOrWithoutEarlierOrdersRegisteringOpensTheBindingPage() throws Exception {
        for (String phone : new String[]{"13800000002", "13900000009"}) {
            Activity register = register(phone);
            // Only the number ending in 2 has an earlier order and gets the dialog; the other goes
            // straight on to binding.
            if (phone.endsWith("2")) {
                awaitDialog("暂不绑定");
                clickDialog("暂不绑定");
            }
            // Both the binding page and the main screen with action 1 are started.
            started(register, GoBindOrderActivity.class);
            assertEquals(1, started(register, MainActivity.class).getIntExtra("action", -1));
            assertTrue(register.isFinishing());
            assertEquals(phone, SessionManager.getInstance().getUserInfo().telphone);
        }
    }

    @Test
    public void formRulesAndServerRefusals() throws Exception {
        Activity register = open(RegisterActivity.class);
        // It starts with 2, so the format check fails before any code is sent.
        refused(register, R.id.et_phone_number, "2380000000", R.id.btn_send_sms, "手机号码格式不正确");
        type(register, R.id.et_sms_code, "123456");
        assertFalse(register.findViewById(R.id.btn_register).isEnabled());
        // The bad phone is still in its field, so the phone message comes first even though the
        // 7-character password is also too short.
        refused(register, R.id.et_password, "abc1234", R.id.btn_register, "手机号码格式不正确");
        // With a valid number in place, the 7-character password now fails the 8-16 length rule.
        refused(register, R.id.et_phone_number, "13900000009", R.id.btn_register, "密码长度须为8-16位");
        type(register, R.id.et_password, "abcdefgh");
        click(register, R.id.btn_register);
        awaitDialog("密码须同时包含字母和数字");
        clickDialog("确定");
        // All local rules pass now, so the made-up code from above reaches the server and is
        // refused.
        refused(register, R.id.et_password, PASSWORD, R.id.btn_register, "验证码错误或已失效");

        // a registered number: the go-to-login dialog
        type(register, R.id.et_phone_number, PHONE);
        // A registered number is caught on the code request, and the dialog's button opens login
        // with the phone prefilled.
        click(register, R.id.btn_send_sms);
        awaitDialog("该手机号已注册，请直接登录");
        clickDialog("去登录");
        assertEquals(PHONE, started(register, LoginActivity.class).getStringExtra("phoneNumber"));

        click(register, R.id.protocol);
        Intent browser = started(register, SimpleBrowserActivity.class);
        // The agreement page comes from ServerConfig, which in these tests points at a local
        // server.
        assertEquals(ServerConfig.agreementZcUrl, browser.getStringExtra("url"));
        assertTrue(browser.getStringExtra("url").startsWith("http://127.0.0.1:8080/app/"));
    }
}
