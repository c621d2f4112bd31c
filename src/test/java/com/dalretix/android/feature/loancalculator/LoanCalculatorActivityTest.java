/*
 * Tests the loan calculator by filling its inputs on screen, including its popup pickers, and
 * following the started intent into the result screen. It also checks LoanCalculator's two
 * repayment methods directly. The amount, the number of months and the annual rate in percent go
 * in as strings, and the results come out as strings with two decimals.
 */
package com.dalretix.android.feature.loancalculator;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.dalretix.loantoc.truck.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The loan calculator screen: inputs, the two repayment ways, and the result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorActivityTest {

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void equalInstalmentsShownOnResultScreen() {
        LoanCalculatorActivity activity = Robolectric.buildActivity(LoanCalculatorActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_principal)).setText("12000");
        pick(activity, R.id.tv_period, 0);
        ((EditText) activity.findViewById(R.id.et_annual_rate)).setText("6");
        // Row 0 of the period list gives 12个月, and row 1 of the repayment list gives 等额本息.
        pick(activity, R.id.tv_repayment_way, 1);
        assertEquals("12个月", ((TextView) activity.findViewById(R.id.tv_period)).getText().toString());
        assertEquals("等额本息", ((TextView) activity.findViewById(R.id.tv_repayment_way)).getText().toString());

        // Calculating starts the result screen; its intent is built into a real
        // LoanCalculatorResultActivity so that the totals and the rows can be read.
        activity.findViewById(R.id.bt_calc).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        LoanCalculatorResultActivity result = Robolectric.buildActivity(LoanCalculatorResultActivity.class, next).setup().get();
        // 12000 at 0.5% a month over 12 months: about 1032.81 a month
        assertEquals("12393.71", ((TextView) result.findViewById(R.id.tv_total_repayment)).getText().toString());
        // The interest is the total minus the principal: 12393.71 − 12000 = 393.71.
        assertEquals("393.71", ((TextView) result.findViewById(R.id.tv_total_interest)).getText().toString());
        RecyclerView rows = result.findViewById(R.id.rv_result);
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    @Test
    public void missingInputAndZeroRate() {
        LoanCalculatorActivity activity = Robolectric.buildActivity(LoanCalculatorActivity.class).setup().get();
        // With every field empty, the amount is checked first: a toast asks for it and no screen
        // is started.
        activity.findViewById(R.id.bt_calc).performClick();
        assertEquals("请输入贷款金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Equal principal repays 1000 a month, and the first month adds 12000 × 0.5% = 60 of
        // interest, giving 1060.00. Interest over the term is 0.5% of 12000 + 11000 + … + 1000 =
        // 78000, which is 390.00.
        Result equalPrincipal = new LoanCalculator().calculateAverageCapital("12000", "12", "6");
        assertEquals("390.00", equalPrincipal.totalInterest);
        assertEquals("1060.00", equalPrincipal.billList.get(0).rent);
        // At a zero rate the equal-instalment path returns 1200 / 12 = 100.00 for every month up
        // to the last row, and no interest on top of the principal.
        Result noInterest = new LoanCalculator().calculateAverageCapitalPlusInterest("1200", "12", "0");
        assertEquals("1200.00", noInterest.totalRepayment);
        assertEquals("100.00", noInterest.billList.get(11).rent);
    }

    /** Opens the field's popup list and taps one row. */
    private static void pick(LoanCalculatorActivity activity, int fieldId, int row) {
        // Clicking the field opens a ListPopupWindow. Robolectric's shadow of the application
        // exposes the latest one so a row can be clicked, and idling lets the choice reach the
        // field.
        activity.findViewById(fieldId).performClick();
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        popup.performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
