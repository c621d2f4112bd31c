/*
 * Shows the amounts due for one loan order and submits a repayment for it. onCreate reads the
 * order and the repay type from the intent. Type "a" fills the figures straight from the order,
 * while any other type first asks LoanService.trialRepayment for a breakdown and keeps it in
 * repayDetail. Tapping confirm opens a dialog whose positive button calls submitRepay. That method
 * builds a RepaymentRequest from the same figures the screen shows and sends it through
 * LoanService.getRepayment. On a non-null reply this screen closes, together with the repay-loan
 * screen when its static reference is set.
 */
package com.dalretix.android.module.fregithageloan.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalretix.android.module.fregithageloan.api2.LoanService;
import com.dalretix.android.module.fregithageloan.entity.CalcRequest;
import com.dalretix.android.module.fregithageloan.entity.RepaymentRequest;
import com.dalretix.android.module.fregithageloan.network.BaseObserver;
import com.dalretix.android.module.fregithageloan.resp.EmptyResp;
import com.dalretix.android.module.fregithageloan.resp.FineDetailResp;
import com.dalretix.android.module.fregithageloan.resp.OrderStatusDataResp;
import com.dalretix.android.module.fregithageloan.utils.FreightBaseAcitivity;
import com.dalretix.android.module.fregithageloan.utils.LoanHelper;
import com.dalretix.baselibs.util.MoneyFormatter;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.loantoc.truck.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
    我要还款 > 自己还款
 */
public class FreightRepayBySlefActivity extends FreightBaseAcitivity {

    private String repayType;//a正常还款，b：提前结清
    /**
     * Order passed in DATA_RESP. When it is absent, init never runs, and the confirm dialog's
     * positive button does nothing because it checks this field too.
     */
    private OrderStatusDataResp orderResp;
    /**
     * Builds the launch intent. onCreate reads back DATA_RESP and RE_PAY_TYPE by these keys, and
     * reads the order with getSerializableExtra.
     */
    public static Intent newIntent(Activity activity, OrderStatusDataResp orderResp, String repayType, String repayTotal) {
        return new Intent(activity, FreightRepayBySlefActivity.class)
                .putExtra("DATA_RESP", orderResp)
                .putExtra("RE_PAY_TYPE",repayType) //标注这一次的还款类型
                .putExtra("RE_PAY_TOTAL",repayTotal);  //应还款金额分期，总计
    }

    @BindView(R.id.tv_freight_repay_principal_confirm)
    TextView tvFreightRepayPrincipalConfirm;
    @BindView(R.id.tv_freight_repay_interest_confirm)
    TextView tvFreightRepayInterestConfirm;
    @BindView(R.id.tv_freight_repay_overdue_confirm)
    TextView tvFreightRepayOverdueConfirm;
    @BindView(R.id.tv_freight_repay_punish_confirm)
    TextView tvFreightRepayPunishConfirm;
    @BindView(R.id.tv_freight_shoule_repay_money_back)
    TextView tvFreightShouleRepayMoneyBack;
    @BindView(R.id.tv_freight_shoule_repay_money)
    TextView tvFreightShouleRepayMoney;
    @BindView(R.id.tv_freight_repay_overdue_fx)
    TextView tvFreightRepayOverdueFx;

    @BindView(R.id.tv_freight_confirm_repay)
    TextView tvFreightConfirmRepay;

    /**
     * Trial breakdown. It stays null until trialRepayment answers with a non-null body, and
     * submitRepay refuses an early settlement while it is null.
     */
    private FineDetailResp repayDetail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_repay_by_slef);
        ButterKnife.bind(this);
        repayType = getIntent().getStringExtra("RE_PAY_TYPE") ;
        orderResp = (OrderStatusDataResp) getIntent().getSerializableExtra("DATA_RESP");
        // Without an order there is nothing to show or submit, so the views keep their layout
        // text.
        if (null != orderResp) {
            init();
        }
    }

    private void init() {

        // Only the exact string "a" takes the local path. "b", any other value and a missing extra
        // all load the trial. This branch leaves the back total view and the fx fine view
        // untouched.
        if("a".equals(repayType)){
            // Appending "" turns each amount into a String, so MoneyFormatter gets a string
            // whatever the field's type.
            tvFreightShouleRepayMoney.setText("¥"+MoneyFormatter.format(orderResp.thisMonthShouldRepayAmt+""));
            tvFreightRepayPrincipalConfirm.setText("¥"+ MoneyFormatter.format(orderResp.thisMonthShouldPrincipalAmt+""));
            tvFreightRepayInterestConfirm.setText("¥"+ MoneyFormatter.format(orderResp.thisMonthShouldInterestAmt+""));
            tvFreightRepayOverdueConfirm.setText("¥"+MoneyFormatter.format(orderResp.overdueAmt+""));

        }else{
            //load repay detail,显示这一次还款的明细。
            loadRepayDetail();
        }
    }

    private void loadRepayDetail() {
        CalcRequest req = new CalcRequest();
        req.bizNo = orderResp.id;
        req.calcType = "2";
        // Today's date in the device's default time zone, as a four-digit year, two-digit month
        // and two-digit day joined by hyphens.
        req.calcDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        // The loader shown here is hidden in showRepayDetail once a response arrives.
        showLoading();
        LoanService.trialRepayment(req).subscribe(new BaseObserver(this) {
            @Override
            public void onResponse(Object data) {
                showRepayDetail((FineDetailResp) data);

            }

            public void showRepayDetail(FineDetailResp resp){

                FreightRepayBySlefActivity.this.dismissLoading();
                if(resp != null){
                    repayDetail = resp;
                    // The trial total is split across two views. The formatted amount goes through
                    // LoanHelper.trimDecimals here, and the raw amount goes through
                    // LoanHelper.decimalSuffix on the next line. No "¥" prefix is added, unlike
                    // the other rows.
                    tvFreightShouleRepayMoney.setText(LoanHelper.trimDecimals(MoneyFormatter.format(resp.repayAmt)));
                    tvFreightShouleRepayMoneyBack.setText(LoanHelper.decimalSuffix(resp.repayAmt));
                    tvFreightRepayPrincipalConfirm.setText("¥"+ MoneyFormatter.format(resp.principal+""));
                    tvFreightRepayInterestConfirm.setText("¥"+ MoneyFormatter.format(resp.interest+""));
                    // A null fine would reach the formatter as the text "null" after the
                    // concatenation, so it is shown as ¥0.00 instead.
                    if(resp.safeFine != null){
                        tvFreightRepayOverdueConfirm.setText("¥"+MoneyFormatter.format(resp.safeFine+""));
                    }else{
                        tvFreightRepayOverdueConfirm.setText("¥0.00");
                    }
                    // sbFine goes to the formatter without string concatenation. A null value is
                    // likewise replaced by ¥0.00.
                    if(resp.sbFine != null){
                        tvFreightRepayOverdueFx.setText("¥"+MoneyFormatter.format(resp.sbFine));
                    }else{
                        tvFreightRepayOverdueFx.setText("¥0.00");
                    }
                }
            }
        });
    }

    @OnClick(R.id.tv_freight_confirm_repay)
    public void onViewClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Only "b" gets the settle-early wording. Every other type, including null, gets the
        // submit wording.
        String msg = "b".equals(repayType) ? "您确认要提前结清账单？" : "是否确认提交还款申请？";
        builder.setTitle("提示");
        builder.setMessage(msg);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Guards submitRepay, which dereferences orderResp for bizNo and the amounts.
                if (orderResp != null) {
                    submitRepay();
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The result of create() is discarded. show() builds and shows a fresh dialog from the
        // same builder, which keeps the non-cancelable setting, so only the two buttons close it.
        builder.setCancelable(false).create();
        builder.show();
    }

    private void submitRepay()  {
        // repayDetail is only set once a trial response arrives, so an early settlement tapped before
        // that stops here with a toast. A normal repayment ("a") needs no trial.
        if(repayDetail == null && !"a".equals(repayType)){
            ToastUtils.showToast("无法提前结清请重新获取数据");
            return;
        }

        // This reads the same extra that onCreate stored in repayType, so type and repayType hold
        // the same value.
        String type = getIntent().getStringExtra("RE_PAY_TYPE");
        RepaymentRequest req = new RepaymentRequest();
        req.bizNo = orderResp.id;
        req.repayType = type;
        req.repayAccountType = 0;
        // The amount sent is the figure shown on screen: this month's amount for "a", else the
        // trial result's total.
        req.repayAmount = Double.valueOf("a".equals(type) ? orderResp.thisMonthShouldRepayAmt : repayDetail.repayAmt);

        // Only a normal repayment lists an item: one entry for the current term with this month's
        // amount. An early settlement sends just bizNo, type, account type and the total.
        if("a".equals(type)){
            List<RepaymentRequest.RepaymentItem> list = new ArrayList<>();
            RepaymentRequest.RepaymentItem p = new RepaymentRequest.RepaymentItem();
            p.returnAmount = orderResp.thisMonthShouldRepayAmt;
            p.term = orderResp.currentTerm;
            list.add(p);
            req.repaymentList = list;
        }

        showLoading();
        LoanService.getRepayment(req).subscribe(new BaseObserver(this) {
            @Override
            public void onResponse(Object data) {
                showRepayResult((EmptyResp) data);
            }

            public void  showRepayResult(EmptyResp resp){

                FreightRepayBySlefActivity.this.dismissLoading();
                // A null reply leaves the screen open with the loader already hidden.
                if (resp != null) {
                    ToastUtils.showToast("申请成功");
                    // Closes the repay-loan screen through its static reference, when it is set,
                    // and then this activity.
                    if (FreightReapayLoanActivity.mActivity != null) {
                        FreightReapayLoanActivity.mActivity.finish();
                    }
                    FreightRepayBySlefActivity.this.finish();
                }
            }
        });

    }

}
