/*
 * Opens the loan info, vehicle, attachment and repayment plan screens against the stub server's
 * customer record, and checks what they show and what confirming writes back. loan() finds a loan
 * object in customer() by number. Tests edit that object before launching a screen to shape what
 * it loads, and read it afterwards to see what the screen posted. Each screen is started through
 * its static starter from home(), and the recorded intent is then launched.
 */
package com.dalretix.android.module.loan;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalretix.android.module.loan.info.CarInfoActivity;
import com.dalretix.android.module.loan.info.ImageBrowserActivity;
import com.dalretix.android.module.loan.info.LoanInfoActivity;
import com.dalretix.android.module.loan.repay.RepayPlanProjectActivity;
import com.dalretix.android.module.mainpage.MainActivity;
import com.dalretix.loantoc.truck.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import static com.dalretix.android.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: loan details and the borrower's confirmation, the repayment plan, vehicles and attachments. */
public class LoanInfoTest extends LoanTestSupport {

    /**
     * A linear search of the customer's loans array returns the same object customer() holds, so
     * edits made through it reach the server data; an unknown number fails the test with that
     * number as the message.
     */
    private JsonObject loan(String loanNo) {
        for (com.google.gson.JsonElement l : customer().getAsJsonArray("loans")) {
            if (loanNo.equals(l.getAsJsonObject().get("loanNo").getAsString())) return l.getAsJsonObject();
        }
        throw new AssertionError(loanNo);
    }

    @Test
    public void borrowerConfirmsTheLoanInformation() throws Exception {
        Activity home = home();
        // Launched with true, the screen shows the confirm bar and hides the vehicle section; the
        // order number text marks the end of loading.
        LoanInfoActivity.launch(home, APPLYING_LOAN, true);
        Activity info = start(started(home));
        TextView orderNo = (TextView) info.findViewById(R.id.tv_order_number);
        waitForText(orderNo, APPLYING_LOAN);
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_confirm).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ll_car_info).getVisibility());
        assertEquals("王建国", ((TextView) info.findViewById(R.id.tv_apply_user_name)).getText().toString());
        assertEquals("180000.00元", ((TextView) info.findViewById(R.id.tv_finance_amount)).getText().toString());
        assertEquals("14.29%", ((TextView) info.findViewById(R.id.tv_ahead_pay_rate)).getText().toString());

        // a section folds away with its checkbox
        click(info.findViewById(R.id.cb_base_info));
        assertEquals(View.GONE, info.findViewById(R.id.ll_base_info).getVisibility());

        // Confirming returns home with action 2 and sets loanStatus to 1 on the server.
        click(info.findViewById(R.id.btn_confirm));
        assertEquals(2, started(info, MainActivity.class).getIntExtra("action", -1));
        assertEquals(1, loan(APPLYING_LOAN).get("loanStatus").getAsInt());
    }

    @Test
    public void loanDetailsLeadToVehiclesAndAttachments() throws Exception {
        // One image path is put on the first attachment so the attachment list has a picture to
        // open.
        com.google.gson.JsonArray urls = new com.google.gson.JsonArray();
        urls.add("static/upload/id_front.jpg");
        loan(REPAYING_LOAN).getAsJsonArray("attachments").get(0).getAsJsonObject().add("imgList", urls);
        Activity home = home();
        LoanInfoActivity.launch(home, REPAYING_LOAN, false);
        Activity info = start(started(home));
        // The vehicle count text marks the end of loading; this loan is opened without the confirm
        // bar.
        waitForText((TextView) info.findViewById(R.id.tv_vehicle_amount), "共2辆车");
        assertEquals(View.GONE, info.findViewById(R.id.ll_confirm).getVisibility());

        click(info.findViewById(R.id.ll_car_info));
        Activity cars = start(started(info, CarInfoActivity.class));
        RecyclerView list = (RecyclerView) cars.findViewById(R.id.recyclerView);
        // Two vehicles give three items, and the first vehicle sits at position 1, so position 0
        // is not a vehicle row.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 1);
        assertEquals("查看完整信息", ((TextView) first.findViewById(R.id.tv_toggle)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.ll_detail_info).getVisibility());
        // The toggle expands the vehicle's detail block; the row is looked up again after the
        // click instead of reusing first.
        click(first.findViewById(R.id.tv_toggle));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ll_detail_info).getVisibility());

        ViewGroup files = (ViewGroup) info.findViewById(R.id.ll_file_info);
        assertTrue(files.getChildCount() > 0);
        // Each attachment is a child view; the first opens the image browser, whose first cell
        // starts the gallery screen, which is checked by class name.
        click(files.getChildAt(0));
        Activity images = start(started(info, ImageBrowserActivity.class));
        RecyclerView grid = (RecyclerView) images.findViewById(R.id.recyclerView);
        assertTrue(grid.getAdapter().getItemCount() > 0);
        click(row(grid, 0));
        assertEquals("com.dalretix.android.module.loan.info.ImageGalleryActivity",
                started(images).getComponent().getClassName());
    }

    @Test
    public void repaymentPlanIsConfirmed() throws Exception {
        // Setting isEnsurePlan to "N" leaves the plan unconfirmed, so confirming it writes "Y"
        // back.
        loan(REPAYING_LOAN).addProperty("isEnsurePlan", "N");
        Activity home = home();
        RepayPlanProjectActivity.start(home, REPAYING_LOAN);
        Activity plan = start(started(home));
        RecyclerView list = (RecyclerView) plan.findViewById(R.id.recyclerView);
        // The plan has 36 terms, and the total line starts with that count.
        waitFor(() -> list.getAdapter().getItemCount() == 36);
        assertEquals("第1期", ((TextView) row(list, 0).findViewById(R.id.tv_period)).getText().toString());
        assertTrue(((TextView) plan.findViewById(R.id.tv_total)).getText().toString().startsWith("共36期"));

        click(plan.findViewById(R.id.btn_confirm));
        waitForToast("还款计划书已确认");
        assertTrue(plan.isFinishing());
        assertEquals("Y", loan(REPAYING_LOAN).get("isEnsurePlan").getAsString());
    }
}
