/*
 * Opens the debug screen by its explicit component and checks that each of four buttons starts the
 * activity it names. Then, after a password login, the register-code button's request is refused
 * with the not-registered toast and the session ends logged out.
 */
package com.dalretix.android.module.welcome;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.dalretix.android.feature.loancalculator.LoanCalculatorActivity;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.module.qrcode.QRCodeScanActivity;
import com.dalretix.android.module.welcome.login.LoginActivity;
import com.dalretix.loantoc.truck.R;
import com.pingan.eauthsdk.activity.DetectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertFalse;

/** Job 6: the debug screen, started by the host as the manifest declares it. */
public class DebugScreenTest extends WelcomeTestBase {

    @Test
    public void buttonsOpenWhatTheyNameAndTheTestLoginRuns() throws Exception {
        Activity debug = open(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), TestActivity.class)));
        // Throws NameNotFoundException, and so fails the test, if the manifest does not declare
        // the screen.
        debug.getPackageManager().getActivityInfo(debug.getComponentName(), 0);
        // Pairs of button ID and the class that button is expected to start.
        Object[][] buttons = {{R.id.btn_eauth, DetectorActivity.class}, {R.id.btn_loan_calculate, LoanCalculatorActivity.class},
                {R.id.btn_scan_qrcode, QRCodeScanActivity.class}, {R.id.btn_login, LoginActivity.class}};
        for (Object[] b : buttons) {
            click(debug, (Integer) b[0]);
            started(debug, (Class<?>) b[1]);
        }

        // Logging in first is what lets the last check show that the button's refused request ends
        // the session.
        login(PHONE, PASSWORD);
        click(debug, R.id.btn_register_code);
        awaitToast("该手机号尚未注册");
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }
}
