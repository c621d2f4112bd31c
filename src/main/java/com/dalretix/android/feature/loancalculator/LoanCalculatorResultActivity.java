/*
 * Shows a calculated Result: the totals in two text views and one list row per bill. The Result
 * arrives serialized in the launching Intent under the key "result". createIntent writes that key
 * and onCreate reads it, so both must use the same key. BillAdapter walks the bill list in order,
 * and BillViewHolder fills a row's five text views from one Bill.
 */
package com.dalretix.android.feature.loancalculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalretix.loantoc.truck.R;

public class LoanCalculatorResultActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, Result result) {
        Intent intent = new Intent(context, LoanCalculatorResultActivity.class);
        intent.putExtra("result", result);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_calculation_result);

        Intent intent = getIntent();
        // The screen expects to be started through createIntent. Without the extra, result is null
        // and the setText calls below throw.
        Result result = (Result) intent.getSerializableExtra("result");

        TextView totalRepaymentView = (TextView) findViewById(R.id.tv_total_repayment);
        TextView totalInterestView = (TextView) findViewById(R.id.tv_total_interest);

        totalRepaymentView.setText(result.totalRepayment);
        totalInterestView.setText(result.totalInterest);

        RecyclerView resultView = (RecyclerView) findViewById(R.id.rv_result);
        resultView.setLayoutManager(new LinearLayoutManager(this));
        resultView.setAdapter(new BillAdapter(result));
    }

    /**
     * Looks up the five row views once per inflated row, so rebinding on scroll only sets text.
     */
    private static class BillViewHolder extends RecyclerView.ViewHolder {
        private final TextView periodText;
        private final TextView rentText;
        private final TextView principalText;
        private final TextView interestText;
        private final TextView remainingText;

        BillViewHolder(View itemView) {
            super(itemView);
            periodText = (TextView) itemView.findViewById(R.id.tv_period);
            rentText = (TextView) itemView.findViewById(R.id.tv_rent);
            principalText = (TextView) itemView.findViewById(R.id.tv_principal);
            interestText = (TextView) itemView.findViewById(R.id.tv_interest);
            remainingText = (TextView) itemView.findViewById(R.id.tv_remaining_payment);
        }

        void bind(Result.Bill bill) {
            periodText.setText(bill.periods);
            rentText.setText(bill.rent);
            principalText.setText(bill.principal);
            interestText.setText(bill.interest);
            remainingText.setText(bill.remainingPayment);
        }
    }

    private static class BillAdapter extends RecyclerView.Adapter<BillViewHolder> {
        private Result result;
        BillAdapter(Result result) {
            this.result = result;
        }

        @Override
        public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent only
            // supplies layout params.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loan_calculation_result, parent, false);
            BillViewHolder holder = new BillViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(BillViewHolder holder, int position) {
            // Position maps directly to the bill index, so bill 1 is row 0.
            holder.bind(result.billList.get(position));
        }

        @Override
        public int getItemCount() {
            // The row count equals the number of periods calculated.
            return result.billList.size();
        }
    }


}
