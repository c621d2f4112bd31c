/*
 * Drives the signed-in user from the freight tab through the "mine" screen and each screen it
 * opens, in one Robolectric test built on the shared helpers. The mine screen is held as an
 * ActivityController because the test later pauses, stops and destroys it itself. Every other
 * screen is started from the intent that the previous screen fired and the shadow recorded. Limit
 * amounts are parsed from their grouped labels into BigDecimal so the sum check is exact. The last
 * steps depend on the window manager shadow, which is where the floating button appears once mine
 * is destroyed.
 */
package com.dalretix.android.module.fregithageloan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalretix.android.AppDriver;
import com.dalretix.android.module.fregithageloan.activity.FreightCustSerActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightMarkActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightMineActivity;
import com.dalretix.android.module.fregithageloan.activity.FreightMineLimitActivity;
import com.dalretix.loantoc.truck.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: "mine" with its limits, paged borrow and repayment records, customer service and the floating button. */
public class MineAndServiceTest extends FreightTestSupport {

    /**
     * Strips the grouping commas before parsing, so a label of "200,000.00" becomes 200000.00 with
     * its scale of 2 kept; any other non-numeric character makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    private static BigDecimal amount(Activity a, int id) {
        return new BigDecimal(text(a, id).replace(",", ""));
    }

    @Test
    public void mineShowsLimitsRecordsAndService() throws Exception {
        signIn(GRANTED_PHONE, null);
        Activity home = freightTab();
        click(home, R.id.iv_freight_mine);
        // Built with setup() and kept as a controller so the end of the test can take this same
        // screen through pause, stop and destroy.
        ActivityController<FreightMineActivity> mineScreen = Robolectric.buildActivity(FreightMineActivity.class, started(home, FreightMineActivity.class)).setup();
        Activity mine = mineScreen.get();
        assertEquals("王建国", text(mine, R.id.tv_freight_user_name));

        click(mine, R.id.tv_freight_limit_mine);
        Activity limits = start(started(mine, FreightMineLimitActivity.class));
        // Waits until the server's figures are shown before reading them, so the check below
        // (total = left + used) runs on loaded values and not on the layout's defaults.
        waitFor(() -> "200,000.00".equals(text(limits, R.id.tv_freight_total_limit)));
        assertEquals(amount(limits, R.id.tv_freight_total_limit),
                amount(limits, R.id.tv_freight_user_left_limit).add(amount(limits, R.id.tv_freight_used_limit)));
        assertTrue(amount(limits, R.id.tv_freight_used_limit).signum() > 0);

        // borrow records, then repayment records
        click(mine, R.id.rl_freight_borrow_mark);
        FragmentActivity marks = (FragmentActivity) start(started(mine, FreightMarkActivity.class));
        // The record screen must be told to open on page 0; the default of -1 would show that the
        // extra was never set.
        assertEquals(0, marks.getIntent().getIntExtra("INDEX", -1));
        RecyclerView borrowed = (RecyclerView) marks.findViewById(R.id.freight_public_recycyler);
        waitFor(() -> borrowed.getAdapter().getItemCount() >= 1);
        assertEquals("未结清", rowText(row(borrowed, 0), R.id.tv_borrow_adapter_state));
        click(marks, R.id.tv_freight_repayment_btn);
        // The repayment list sits in the second fragment and uses the same list id as the borrow
        // list, so it is looked up through that fragment's view and not through the activity.
        RecyclerView repaid = (RecyclerView) marks.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.freight_public_recycyler);
        waitFor(() -> repaid.getAdapter().getItemCount() >= 1);
        assertEquals("云贷代扣", rowText(row(repaid, 0), R.id.tv_borrow_adapter_state));

        // service: the hot lines dial, the QR code goes to the chat apps found
        click(mine, R.id.tv_freight_customer_service);
        Activity service = start(started(mine, FreightCustSerActivity.class));
        click(service, R.id.rl_cust_service_phone);
        // The hot-line row fires a dial intent whose data is a tel: URI built from the number.
        assertEquals("tel:01055550100", shadowOf(service).getNextStartedActivity().getDataString());
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
        qq.activityInfo.nonLocalizedLabel = "QQ";
        qq.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        qq.activityInfo.applicationInfo.packageName = "com.tencent.mobileqq";
        // Registers one chat app as able to receive an image share, so the QR-code tap finds it
        // and names it as the component of the share intent inside the chooser.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), qq);
        click(service, R.id.iv_wechat_micr_code);
        Intent chooser = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", share.getComponent().getPackageName());

        // leaving "mine" puts up the floating service button, which leads back to it
        mineScreen.pause().stop().destroy();
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(android.view.WindowManager.class));
        // The view added last to the window manager is taken as the floating button.
        View floating = windows.getViews().get(windows.getViews().size() - 1);
        AppDriver.click(floating.findViewById(R.id.iv_customer_view));
        // The tap must start the mine screen again, and the intent is recorded on the home
        // activity.
        assertEquals(FreightMineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads a TextView inside one list row. It throws ClassCastException if the id is not a
     * TextView, and NullPointerException if the row has no such view.
     */
    static String rowText(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
