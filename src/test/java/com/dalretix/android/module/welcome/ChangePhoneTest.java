/*
 * Walks the personal info page through a phone change. The page starts the change screen for a
 * result with request code 1. A wrong password is refused with a toast and keeps that screen open;
 * the right one finishes it with RESULT_OK and stores the new number in the local UserInfo row.
 * Given that result, the page then shows the new number masked.
 */
package com.dalretix.android.module.welcome;

import android.app.Activity;

import com.dalretix.android.modellib.data.model.UserInfo;
import com.dalretix.android.module.mine.PersonalInfoActivity;
import com.dalretix.android.module.welcome.changephone.ChangePhoneNumberActivity;
import com.dalretix.loantoc.truck.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: changing the phone number from the personal info page. */
public class ChangePhoneTest extends WelcomeTestBase {
    /**
     * The code is awaited for this number rather than the old one, so the SMS is expected to go to
     * the new phone.
     */
    private static final String NEW_PHONE = "13900000001";

    @Test
    public void newNumberReplacesTheStoredOne() throws Exception {
        login(PHONE, PASSWORD);
        Activity info = open(PersonalInfoActivity.class);
        click(info, R.id.phone_info_layout);
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(ChangePhoneNumberActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity change = open(started.intent);

        type(change, R.id.et_old_phone, PHONE);
        type(change, R.id.et_password, "wrong1234");
        type(change, R.id.et_new_phone_number, NEW_PHONE);
        click(change, R.id.btn_send_sms);
        // Confirm stays disabled until the code field is filled.
        assertFalse(change.findViewById(R.id.btn_confirm).isEnabled());
        type(change, R.id.et_sms_code, awaitCode(NEW_PHONE));
        click(change, R.id.btn_confirm);
        awaitToast("登录密码错误");
        assertFalse(change.isFinishing());
        type(change, R.id.et_password, PASSWORD);
        click(change, R.id.btn_confirm);
        waitFor(change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals(NEW_PHONE, SQLite.select().from(UserInfo.class).querySingle().telphone);

        // The result is handed back by hand with no data, so the masked number the page shows must
        // come from what the page reads on its own.
        shadowOf(info).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The mask keeps the first 3 and last 4 digits, so 13900000001 shows as 139****0001.
        assertNotNull(findText(info.getWindow().getDecorView(), "139****0001"));
    }
}
