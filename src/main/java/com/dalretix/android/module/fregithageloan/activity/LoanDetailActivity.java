/*
 * Shows a loan order's details, which all arrive as ready-made strings in the extras built by
 * newIntent. init copies each string into its view. The cycle row is hidden when the limit equals
 * "null期", and the money row is hidden when the amount equals "0元".
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.loantoc.truck.R;

public class LoanDetailActivity extends FreightBaseAcitivity {

    /**
     * Every value travels as a String. init reads them back by the same keys and does no
     * formatting of its own.
     */
    public static Intent newIntent(Context context, String orderNo, String webMoney, String radio,
                                   String limit, String name, String account) {
        return new Intent(context, LoanDetailActivity.class)
                .putExtra("ORDER_NO", orderNo)
                .putExtra("ORDER_MONEY", webMoney)
                .putExtra("ORDER_RADIO", radio)
                .putExtra("ORDER_LIMIT", limit)
                .putExtra("ORDER_NAME", name)
                .putExtra("ORDER_ACCOUNT", account);
    }
    @BindView(R.id.tv_loan_order_no)
    TextView tvLoanOrderNo;
    @BindView(R.id.tv_loan_order_money)
    TextView tvLoanOrderMoney;
    @BindView(R.id.tv_loan_order_radio)
    TextView tvLoanOrderRadio;
    @BindView(R.id.tv_loan_order_limit)
    TextView tvLoanOrderLimit;
    @BindView(R.id.tv_loan_order_user_name)
    TextView tvLoanOrderUserName;
    @BindView(R.id.tv_loan_order_account)
    TextView tvLoanOrderAccount;
    @BindView(R.id.rl_loan_cycly)
    RelativeLayout rlLoanCycly;
    @BindView(R.id.rl_loan_money)
    RelativeLayout rlLoanMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_detail);
        ButterKnife.bind(this);
        init();

    }

    private void init(){
        Intent i = getIntent();
        tvLoanOrderNo.setText(i.getStringExtra("ORDER_NO"));
        tvLoanOrderRadio.setText(i.getStringExtra("ORDER_RADIO"));
        // Only an exact match hides the row. A missing extra is null, fails the match, and leaves
        // the row visible with empty text.
        if(!"null期".equals(i.getStringExtra("ORDER_LIMIT"))){
            tvLoanOrderLimit.setText(i.getStringExtra("ORDER_LIMIT"));
        }else {
            rlLoanCycly.setVisibility(View.GONE);
        }
        // The money row follows the same rule: null or any other string keeps it visible and shown
        // as given.
        if (!"0元".equals(i.getStringExtra("ORDER_MONEY"))){
            tvLoanOrderMoney.setText(i.getStringExtra("ORDER_MONEY"));
        }else{
            rlLoanMoney.setVisibility(View.GONE);
        }
        tvLoanOrderUserName.setText(i.getStringExtra("ORDER_NAME"));
        tvLoanOrderAccount.setText(i.getStringExtra("ORDER_ACCOUNT"));
    }
}
