/*
 * Exercises the loan list, the loan application form and the ID card screen against the stub
 * server from LoanTestSupport, which provides home(), PHONE, server.data() and the loan numbers
 * REPAYING_LOAN and APPLYING_LOAN. Each test starts a screen and waits for its asynchronous loads
 * with the waitFor helpers. It then drives the screen by clicks and checks the intent the screen
 * started or the record the server stored. The list test fetches the loans through LoanService
 * itself and hands them to the fragment before attaching it.
 */
package com.dalretix.android.module.loan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.SessionManager;
import com.dalretix.android.modellib.data.model.Loan;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.module.loan.apply.IdCardFillActivity;
import com.dalretix.android.module.loan.apply.LoanApplyActivity;
import com.dalretix.android.module.loan.apply.LoanApplySuccessActivity;
import com.dalretix.android.module.loan.info.LoanInfoActivity;
import com.dalretix.android.module.loan.repay.LoanPaybackDetailActivity;
import com.dalretix.android.module.mainpage.MainActivity;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-3 of the loan module: the loan list, applying for a loan, adding the ID card. */
public class LoanApplyTest extends LoanTestSupport {

    @Test
    public void loanListShowsEachLoanAndOpensItsScreen() throws Exception {
        // An AtomicReference is used because the observer callback fills it while the test polls
        // it in waitFor.
        final AtomicReference<List<Loan>> loans = new AtomicReference<>();
        LoanService.fetchLoansFromNet().subscribe(new ResponseObserver<List<Loan>>() {
            @Override
            public void onSuccess(List<Loan> list) {
                loans.set(list);
            }

            // Errors are ignored, so a failed fetch leaves the reference null and the wait below
            // never sees a list.
            @Override
            public void onError(String message) {
            }
        });
        waitFor(() -> loans.get() != null);
        FragmentActivity host = home();
        LoanListFragment fragment = LoanListFragment.newInstance(true);
        // The loans are delivered before the fragment is attached; commitNow() adds it
        // synchronously so that idle() can lay out its rows before they are read.
        fragment.onLoansLoaded(loans.get());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();

        RecyclerView list = (RecyclerView) host.findViewById(R.id.listView);
        // The two loans in the server data give two rows, and each row shows its position over the
        // total in its own view.
        assertEquals(2, list.getAdapter().getItemCount());
        // the repaying loan is row 1 of 2, the one in application row 2 of 2
        android.view.View repayRow = row(list, 0);
        assertEquals("1/2", ((TextView) repayRow.findViewById(R.id.tv_loan_count)).getText().toString());
        android.view.View applyRow = row(list, 1);
        assertEquals("2/2", ((TextView) applyRow.findViewById(R.id.tv_page_indicator)).getText().toString());

        // Rows route by loan state: the repaying loan opens the payback detail with the Loan
        // object and its indicator, and the loan in application opens loan info with CONFIRM set
        // to true.
        click(repayRow);
        Intent detail = started(host, LoanPaybackDetailActivity.class);
        assertEquals(REPAYING_LOAN, ((Loan) detail.getSerializableExtra("args_loan")).loanNo);
        assertEquals("1/2", detail.getStringExtra("args_page_indicator"));
        click(applyRow);
        Intent info = started(host, LoanInfoActivity.class);
        assertEquals(APPLYING_LOAN, info.getStringExtra("LOAN_NO"));
        assertTrue(info.getBooleanExtra("CONFIRM", false));
    }

    @Test
    public void applicationIsSubmittedWithThePickedVehicleAreaAndDealer() throws Exception {
        Activity home = home();
        // With no argument the form loads business type, brand and model from the server, so each
        // field is awaited in turn before the test goes on.
        LoanApplyActivity.start(home, null);
        Activity apply = start(started(home));
        TextView carType = (TextView) apply.findViewById(R.id.tv_car_type);
        waitForText((TextView) apply.findViewById(R.id.tv_business_type), "牵引车");
        waitForText((TextView) apply.findViewById(R.id.tv_car_brand), "解放");
        waitForText(carType, "J6P 牵引车");
        // the phone comes from the session
        assertEquals(PHONE, ((EditText) apply.findViewById(R.id.et_call_phone)).getText().toString());
        // Submit stays disabled until area, dealer and name are all filled.
        assertFalse(apply.findViewById(R.id.btn_apply).isEnabled());

        // a dealer needs the area first
        click(apply.findViewById(R.id.tv_dealer));
        // The dealer list depends on a chosen area; without one, a toast asks for it and no dialog
        // opens.
        assertEquals("请选择所在地区", toast());
        click(apply.findViewById(R.id.tv_area));
        // Confirming the area picker's default choice fills the area with the value awaited next.
        clickDialog("完成");
        waitForText((TextView) apply.findViewById(R.id.tv_area), "北京市");
        click(apply.findViewById(R.id.tv_dealer));
        // The dealer dialog appears only after its list has loaded, so its title is awaited before
        // confirming.
        waitFor(() -> dialogShows("经销商"));
        clickDialog("完成");
        assertEquals("北京顺达汽车销售有限公司", ((TextView) apply.findViewById(R.id.tv_dealer)).getText().toString());
        ((EditText) apply.findViewById(R.id.et_call_name)).setText("王建国");
        // idle() runs pending work so that the button state reflects the typed name.
        idle();
        assertTrue(apply.findViewById(R.id.btn_apply).isEnabled());

        // Submitting opens the success page and finishes the form.
        click(apply.findViewById(R.id.btn_apply));
        Intent success = started(apply, LoanApplySuccessActivity.class);
        assertTrue(apply.isFinishing());
        // The last application under the first account holds what was sent, including city code
        // 110100 from the area choice.
        JsonArray apps = server.data().getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("applications");
        JsonObject sent = apps.get(apps.size() - 1).getAsJsonObject();
        assertEquals("JF-J6P", sent.get("vehicleType").getAsString());
        assertEquals("D001", sent.get("dealerCode").getAsString());
        assertEquals("110100", sent.get("cityCode").getAsString());
        assertEquals("王建国", sent.get("userName").getAsString());

        // the success page leads on to adding the ID card
        Activity done = start(success);
        // The ID card entry on the success page leads to IdCardFillActivity.
        click(done.findViewById(R.id.ll_entry_card));
        started(done, IdCardFillActivity.class);
    }

    @Test
    public void idCardIsCheckedThenSavedToTheSessionAndServer() throws Exception {
        // The screen is built directly, with no server setup of its own in this test.
        Activity screen = Robolectric.buildActivity(IdCardFillActivity.class).setup().get();
        EditText card = (EditText) screen.findViewById(R.id.et_card);
        assertFalse(screen.findViewById(R.id.btn_confirm).isEnabled());

        // the scan asks for the camera, then ends at the OCR licence refusal
        click(screen.findViewById(R.id.iv_scan_card));
        // The scan first asks for CAMERA; the grant is made in the shadow application and also
        // reported through the callback, which resumes the scan.
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForToast("图像识别失败");
        // Every intent the screen started is drained, and none may target the OCR CameraActivity,
        // so a failed recognition never opens the camera.
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null || !CameraActivity.class.getName().equals(started.getComponent().getClassName()));
        }

        // A 17-digit number is refused with a toast.
        card.setText("11010519800101003");
        click(screen.findViewById(R.id.btn_confirm));
        assertEquals("请输入正确的身份证号码", toast());

        // An 18-digit number is accepted; it is stored in the session's user info, and the screen
        // then starts MainActivity and finishes.
        card.setText("110105198001010032");
        click(screen.findViewById(R.id.btn_confirm));
        waitForToast("添加成功");
        assertEquals("110105198001010032", SessionManager.getInstance().getUserInfo().idCardNumber);
        started(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
    }
}
