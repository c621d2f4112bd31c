/*
 * Screen that collects a loan's principal, term, annual rate and repayment method, runs
 * LoanCalculator and opens the result screen. Principal and rate are typed in. Term and method are
 * picked from ListPopupWindows anchored under their TextViews, which then hold the chosen text. On
 * the calculate button the four texts are read and checked for emptiness, the term's unit text is
 * stripped, and the method text is compared with two string resources to choose a calculation. The
 * popups are built in onCreate, so they exist before any click can show them.
 */
package com.dalretix.android.feature.loancalculator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretix.loantoc.truck.R;

public class LoanCalculatorActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText principalEdit;
    private TextView periodView;
    private EditText annualRateEdit;
    private TextView repaymentWayView;

    private ListPopupWindow periodPopup;
    private ListPopupWindow repaymentWayPopup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_calculation);

        principalEdit = (EditText) findViewById(R.id.et_principal);
        periodView = (TextView) findViewById(R.id.tv_period);
        annualRateEdit = (EditText) findViewById(R.id.et_annual_rate);
        repaymentWayView = (TextView) findViewById(R.id.tv_repayment_way);

        // The period and method views are clickable text, not edit fields, so their contents come
        // only from the popups or from clearInputs.
        periodView.setOnClickListener(this);
        repaymentWayView.setOnClickListener(this);
        findViewById(R.id.bt_calc).setOnClickListener(this);
        findViewById(R.id.bt_clear).setOnClickListener(this);
        setupPeriodPopup();
        setupRepaymentWayPopup();
    }

    private void setupRepaymentWayPopup() {
        // The choice is copied as displayed text, and calculate later compares it with the
        // average-capital strings. So this array's entries must equal those resources exactly.
        final String[] repaymentWays = getResources().getStringArray(R.array.loan_calculator_repayment_ways);
        repaymentWayPopup = new ListPopupWindow(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, com.baidu.ocr.ui.R.layout.support_simple_spinner_dropdown_item, repaymentWays);
        repaymentWayPopup.setAdapter(adapter);
        repaymentWayPopup.setAnchorView(repaymentWayView);
        repaymentWayPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                repaymentWayView.setText(repaymentWays[position]);
                repaymentWayPopup.setSelection(position);
                repaymentWayPopup.dismiss();
            }
        });
    }


    private void setupPeriodPopup() {
        // Offers 30 terms in months, from 12 to 360 in steps of 12.
        final Integer[] periodOptions = new Integer[30];
        for (int i=0; i<periodOptions.length; i++) {
            periodOptions[i] = (i + 1) * 12;
        }
        periodPopup = new ListPopupWindow(this);
        ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(this, com.baidu.ocr.ui.R.layout.support_simple_spinner_dropdown_item, periodOptions);
        periodPopup.setAdapter(adapter);
        periodPopup.setAnchorView(periodView);
        periodPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Shows the number through a format resource. calculate removes
                // loan_calculator_period_unit from this text, so the two resources must agree for
                // the remainder to be a bare integer such as "24".
                String p = getResources().getString(R.string.loan_calculator_format_period_unit, periodOptions[position]);
                periodView.setText(p);
                periodPopup.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the four views registered in onCreate reach this listener; any other id falls
        // through unhandled.
        switch (view.getId()) {
            case R.id.tv_period:
                periodPopup.show();
                break;

            case R.id.tv_repayment_way:
                repaymentWayPopup.show();
                break;

            case R.id.bt_calc:
                calculate();
                break;

            case R.id.bt_clear:
                clearInputs();
                break;
        }
    }

    private void calculate() {
        // Text is passed on unchanged, and BigDecimal rejects input such as "." or "1,000" with
        // NumberFormatException.
        String principal = principalEdit.getText().toString();
        String period = periodView.getText().toString();
        String annualRate = annualRateEdit.getText().toString();
        String repaymentWay = repaymentWayView.getText().toString();

        // Checks run in field order and only the first empty field is reported. Nothing is
        // calculated until all four are filled.
        if (TextUtils.isEmpty(principal)) {
            Toast.makeText(this, R.string.loan_calculator_dialog_null_principal, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(period)) {
            Toast.makeText(this, R.string.loan_calculator_dialog_null_period, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(annualRate)) {
            Toast.makeText(this, R.string.loan_calculator_dialog_null_annual_rate, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(repaymentWay)) {
            Toast.makeText(this, R.string.loan_calculator_dialog_null_repayment_way, Toast.LENGTH_SHORT).show();
        } else {
            // If what remains is not a plain integer, LoanCalculator throws when it parses the
            // period.
            period = period.replace(getResources().getString(R.string.loan_calculator_period_unit), "");

            String capitalWay = getResources().getString(R.string.loan_calculator_average_capital);
            String capitalInterestWay = getResources().getString(R.string.loan_calculator_average_capital_plus_interest);

            Result result = null;
            // A fresh calculator with the default scales is created on every press.
            LoanCalculator calculator = new LoanCalculator();
            // Method text that matches neither resource leaves result null, and the press then
            // does nothing visible.
            if (capitalWay.equals(repaymentWay)) {
                result = calculator.calculateAverageCapital(principal, period, annualRate);
            } else if (capitalInterestWay.equals(repaymentWay)) {
                result = calculator.calculateAverageCapitalPlusInterest(principal, period, annualRate);
            }
            if (result != null) {
                startActivity(LoanCalculatorResultActivity.createIntent(this, result));
            }
        }
    }

    /**
     * Blank fields make the next calculate stop at the principal toast.
     */
    private void clearInputs() {
        principalEdit.setText("");
        periodView.setText("");
        annualRateEdit.setText("");
        repaymentWayView.setText("");
    }

}
