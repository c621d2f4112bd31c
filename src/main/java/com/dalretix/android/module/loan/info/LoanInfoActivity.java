/*
 * Shows one loan's details, either for the borrower to confirm or just to view, chosen by the
 * CONFIRM extra passed through launch. onCreate binds the views, picks the mode and starts
 * loadLoanDetail, which queries LoanService with loanNo and mode. On success the response is kept
 * in loanDetail, showLoanDetail fills the fixed fields and builds rows for guarantors, linked
 * companies and attachments, and the confirm button and section check boxes are enabled. Each
 * section check box shows or hides its layout. Attachment rows open an image browser, the car row
 * opens CarInfoActivity, and confirmLoan calls ensureLoan and then returns to the main screen.
 */
package com.dalretix.android.module.loan.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dalretix.android.module.ActivityNavigator;
import com.dalretix.android.modellib.api.LoanService;
import com.dalretix.android.modellib.data.model.OrderNumberInfo;
import com.dalretix.android.modellib.net.resp.QueryLoanDetailResp;
import com.dalretix.android.modellib.net.resp.ResponseObserver;
import com.dalretix.android.widget.TitleBar;
import com.dalretix.baselibs.util.CollectionUtils;
import com.dalretix.baselibs.util.ToastUtils;
import com.dalretix.baselibs.activity.BaseLoadingActivity;
import com.dalretix.loantoc.truck.R;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class LoanInfoActivity extends BaseLoadingActivity {

    /**
     * Sent as the second argument of queryLoanDetail, so the server can answer differently for the
     * two modes.
     */
    private int mode; // 0: 确认贷款信息，1：查看贷款信息
    /**
     * Read from the LOAN_NO extra; used both for the detail query and for ensureLoan.
     */
    private String loanNo;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.cb_base_info)
    CheckBox baseInfoCheckBox;
    @BindView(R.id.cb_applicant_info)
    CheckBox applicantINfoCheckBox;
    @BindView(R.id.cb_linked_info)
    CheckBox linkedInfoCheckBox;
    @BindView(R.id.cb_linked_div)
    View linkedDiv;

    @BindView(R.id.cb_file_info)
    CheckBox fileInfoCheckBox;
    @BindView(R.id.ll_base_info)
    View baseInfoLayout;
    @BindView(R.id.ll_applicant_info)
    View applicantInfoLayout;
    @BindView(R.id.ll_linked_info)
    LinearLayout linkedInfoLayout;
    @BindView(R.id.ll_file_info)
    ViewGroup fileInfoLayout;
    @BindView(R.id.ll_car_info)
    View carInfoLayout;
    @BindView(R.id.ll_confirm)
    View confirmLayout;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_contract_number)
    TextView tvContractNumber;
    @BindView(R.id.tv_contract_amount)
    TextView tvContractAmount;
    @BindView(R.id.tv_finance_amount)
    TextView tvFinanceAmount;
    @BindView(R.id.tv_contract_sign_rate)
    TextView tvSingRate;
    @BindView(R.id.tv_ahead_pay_rate)
    TextView tvAheadPayRate;
    @BindView(R.id.tv_ahead_pay_amount)
    TextView tvAheadPayAmount;
    @BindView(R.id.tv_loan_terms)
    TextView tvLoanTerms;
    @BindView(R.id.tv_payback_day)
    TextView tvPaybackDay;
    @BindView(R.id.tv_dealer)
    TextView tvDealerName;
    @BindView(R.id.tv_apply_user_name)
    TextView tvApplyUserName;
    @BindView(R.id.tv_apply_idcard_no)
    TextView tvIdCardNo;
    @BindView(R.id.tv_telephone)
    TextView tvTelephone;
    @BindView(R.id.tv_vehicle_amount)
    TextView tvVehicleAmount;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.layout_sponsor)
    LinearLayout layoutSponsor;
    @BindView(R.id.tv_econtract_amount)
    TextView tvEcontractAmount;
    @BindView(R.id.ll_elect_contract)
    LinearLayout llElectContract;
    @BindView(R.id.tv_loan_start_date)
    TextView tvLoanStartDate;
    @BindView(R.id.tv_loan_end_date)
    TextView tvLoanEndDate;
    @BindView(R.id.tv_pay_loan_month)
    TextView tvPayLoanMonth;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;

    /**
     * Null until the first successful load; confirmLoan and onCarInfoClick read it.
     */
    private QueryLoanDetailResp loanDetail;

    /**
     * Puts the loan number and the confirm flag into the extras that onCreate reads back under the
     * same keys.
     */
    public static void launch(Context context, String loanNo, boolean confirm) {
        Intent intent = new Intent(context, LoanInfoActivity.class);
        intent.putExtra("LOAN_NO", loanNo);
        intent.putExtra("CONFIRM", confirm);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colors the window's content frame, so the gray shows behind any part of the layout left
        // transparent.
        findViewById(android.R.id.content).setBackgroundColor(ContextCompat.getColor(this, R.color.gray_f5f5f5));
        setContentView(R.layout.activity_loan_info);
        ButterKnife.bind(this);
        // A missing extra counts as false, so the activity falls back to view mode and shows the
        // car row instead of the confirm bar.
        boolean confirm = getIntent().getBooleanExtra("CONFIRM", false);
        if (confirm) {
            titleBar.setTitle("贷款信息确认");
            carInfoLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.VISIBLE);
            mode = 0;
        } else {
            titleBar.setTitle("贷款信息");
            carInfoLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
            mode = 1;
        }
        loanNo = getIntent().getStringExtra("LOAN_NO");
        // Runs only once per activity creation, after the views are bound and mode and loanNo are
        // set.
        loadLoanDetail();
    }

    @OnClick(R.id.btn_confirm)
    void onConfirmClick() {
        confirmLoan();
    }

    /**
     * Shows the loading indicator, fetches the detail and, on either outcome, dismisses the
     * indicator; on error only a toast is shown and the buttons stay as the layout left them.
     */
    private void loadLoanDetail() {
        showLoading();
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so neither
        // callback runs against views of a finished activity.
        LoanService.queryLoanDetail(loanNo, mode).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResponseObserver<QueryLoanDetailResp>() {
                    @Override
                    public void onError(String errMsg) {
                        ToastUtils.showToast(errMsg);
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(QueryLoanDetailResp loanDetailResp) {
                        super.onSuccess(loanDetailResp);
                        // Stored before rendering so the click handlers can use it as soon as the
                        // buttons are enabled below.
                        loanDetail = loanDetailResp;
                        showLoanDetail(loanDetailResp);
                        // The confirm button and the section check boxes are enabled only once
                        // there is data for them to act on.
                        btnConfirm.setEnabled(true);
                        enableInfoCheckBoxes();
                        dismissLoading();
                    }
                });
    }

    private void enableInfoCheckBoxes() {
        baseInfoCheckBox.setEnabled(true);
        applicantINfoCheckBox.setEnabled(true);
        linkedInfoCheckBox.setEnabled(true);
        fileInfoCheckBox.setEnabled(true);
    }

    /**
     * Fills every detail view from the response and appends dynamic rows to the sponsor, linked
     * and file containers. Nothing is removed from those containers first; onCreate loads once.
     */
    private void showLoanDetail(QueryLoanDetailResp loanDetailResp) {
        // An empty or null loan number is shown as "--" rather than a blank line.
        if (!TextUtils.isEmpty(loanDetailResp.baseInfo.loanNo)) {
            tvOrderNumber.setText(loanDetailResp.baseInfo.loanNo);
        } else {
            tvOrderNumber.setText("--");
        }
        // The contract number is shown only when the loan number is also present; otherwise "--".
        if (!TextUtils.isEmpty(loanDetailResp.baseInfo.loanNo) && !TextUtils.isEmpty(loanDetailResp.baseInfo.contractNo)) {
            tvContractNumber.setText(loanDetailResp.baseInfo.contractNo);
        } else {
            tvContractNumber.setText("--");
        }
        tvContractAmount.setText(getString(R.string.format_yuan, loanDetailResp.baseInfo.contractMoney));
        tvFinanceAmount.setText(getString(R.string.format_yuan, loanDetailResp.baseInfo.financeMoney));
        // The raw rate gets a literal percent sign, so a signRate of "5.5" displays as "5.5%".
        tvSingRate.setText(String.format("%s%%", loanDetailResp.baseInfo.signRate));
        tvAheadPayRate.setText(String.format("%s%%", loanDetailResp.baseInfo.payRate));
        tvAheadPayAmount.setText(getString(R.string.format_yuan, loanDetailResp.baseInfo.firstPayAmount));
        tvLoanTerms.setText(loanDetailResp.baseInfo.loanTerms);
        tvPaybackDay.setText(getString(R.string.day_format, loanDetailResp.baseInfo.monthRefundDate));
        tvDealerName.setText(loanDetailResp.baseInfo.dealerName);
        tvLoanStartDate.setText(loanDetailResp.baseInfo.retStartDate);
        tvLoanEndDate.setText(loanDetailResp.baseInfo.retEndDate);
        // Prefixes the monthly repayment with the yuan sign directly instead of using the
        // format_yuan resource used for the other amounts.
        tvPayLoanMonth.setText("￥"+loanDetailResp.baseInfo.monthRepayAmt);
        tvPayType.setText(loanDetailResp.baseInfo.calType);
        tvApplyUserName.setText(loanDetailResp.userInfo.name);
        tvIdCardNo.setText(loanDetailResp.userInfo.idNo);
        tvTelephone.setText(loanDetailResp.userInfo.telphone);
        // One sponsor_item row per guarantor; if the list is null or empty the sponsor layout
        // keeps only what the XML gives it.
        if (!CollectionUtils.isEmpty(loanDetailResp.securityInfo)) { // 保证人信息
            for (int i = 0; i < loanDetailResp.securityInfo.size(); i++) {
                final QueryLoanDetailResp.SecurityInfo sponsorInfo = loanDetailResp.securityInfo.get(i);
                View sponsorItem = getLayoutInflater().inflate(R.layout.sponsor_item, layoutSponsor, false);
                CheckBox cbSponsorInfo = (CheckBox) sponsorItem.findViewById(R.id.cb_sponsor_info);
                final View sponsorInfoLayout = sponsorItem.findViewById(R.id.ll_sponsor_info);
                TextView tvGuarantorName = (TextView) sponsorItem.findViewById(R.id.tv_guarantor_name);
                TextView tvGuarantorIdCard = (TextView) sponsorItem.findViewById(R.id.tv_guarantor_idcard);
                // The number after the security type is left off when there is only one guarantor;
                // with three guarantors the labels get 1, 2 and 3 from i + 1.
                cbSponsorInfo.setText(getString(R.string.format_sponsor_info, sponsorInfo.securityType,
                        loanDetailResp.securityInfo.size() == 1 ? "" : (i + 1)));
                // Each row's check box toggles only its own detail panel, captured as a final
                // local for the listener.
                cbSponsorInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        sponsorInfoLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    }
                });
                tvGuarantorName.setText(sponsorInfo.securityName);
                tvGuarantorIdCard.setText(sponsorInfo.secIdno);
                layoutSponsor.addView(sponsorItem);
            }
        }

        // With no linked companies, both the section check box and its divider are hidden, so no
        // empty section header is left on screen.
        if (!CollectionUtils.isEmpty(loanDetailResp.vehicleSubordInfo)) { // 关联单位信息
            for (int i = 0; i < loanDetailResp.vehicleSubordInfo.size(); i++) {
                QueryLoanDetailResp.CompanyContact companyContact = loanDetailResp.vehicleSubordInfo.get(i);
                View companyItem = getLayoutInflater().inflate(R.layout.linked_info_item, linkedInfoLayout, false);
                TextView tvCompanyName = (TextView) companyItem.findViewById(R.id.tv_attach_company_name);
                tvCompanyName.setText(companyContact.companyName);
                linkedInfoLayout.addView(companyItem);
            }
        } else {
            linkedInfoCheckBox.setVisibility(View.GONE);
            linkedDiv.setVisibility(View.GONE);
        }


        // Each attachment becomes a row showing its name and image count; the AttachmentInfo is
        // kept as the row's tag for fileClickListener to read back.
        if (!CollectionUtils.isEmpty(loanDetailResp.attachmentInfo)) { // 附件信息
            for (QueryLoanDetailResp.AttachmentInfo attachmentInfo : loanDetailResp.attachmentInfo) {
                View fileItem = getLayoutInflater().inflate(R.layout.layout_file_info_item, fileInfoLayout, false);
                TextView tvFileNum = (TextView) fileItem.findViewById(R.id.tv_num);
                // A null or empty image list counts as 0 instead of failing on size().
                tvFileNum.setText(String.valueOf(CollectionUtils.isEmpty(attachmentInfo.imgList) ? 0 : attachmentInfo.imgList.size()));
                TextView tvFileName = (TextView) fileItem.findViewById(R.id.tv_name);
                tvFileName.setText(attachmentInfo.imgName);
                fileItem.setTag(attachmentInfo);
                fileItem.setOnClickListener(fileClickListener);
                fileInfoLayout.addView(fileItem);
            }
        }
        // The vehicle count fills the car row's label; without vehicles the row is hidden even in
        // view mode, where onCreate had made it visible.
        if (!CollectionUtils.isEmpty(loanDetailResp.vehicleList)) {
            tvVehicleAmount.setText(getString(R.string.vehicle_amount_format, loanDetailResp.vehicleList.size()));
        } else { // 车辆不为空时才需要查看车辆信息
            carInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by every attachment row; it works out which attachment was tapped from the view's tag
     * rather than from its position.
     */
    private View.OnClickListener fileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            // Ignores views with no AttachmentInfo tag.
            if (obj == null || !(obj instanceof QueryLoanDetailResp.AttachmentInfo)) return;
            QueryLoanDetailResp.AttachmentInfo attachmentInfo = (QueryLoanDetailResp.AttachmentInfo) obj;
            // An attachment with no images opens nothing.
            if (CollectionUtils.isEmpty(attachmentInfo.imgList)) return;
            // The image list is turned into a String array for ImageBrowserActivity.createIntent,
            // together with the attachment name.
            openActivity(ImageBrowserActivity.createIntent(LoanInfoActivity.this, attachmentInfo.imgName,
                    attachmentInfo.imgList.toArray(new String[0])));
        }
    };

    /**
     * Each section check box shows its section while checked and hides it while unchecked; the
     * four handlers differ only in the layout they toggle.
     */
    @OnCheckedChanged(R.id.cb_base_info)
    void toggleBaseInfo(boolean checked) {
        baseInfoLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @OnCheckedChanged(R.id.cb_applicant_info)
    void toggleApplicantInfo(boolean checked) {
        applicantInfoLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @OnCheckedChanged(R.id.cb_linked_info)
    void toggleLinkedInfo(boolean checked) {
        linkedInfoLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @OnCheckedChanged(R.id.cb_file_info)
    void toggleFileInfo(boolean checked) {
        fileInfoLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.ll_car_info)
    void onCarInfoClick() {
        // Does nothing before the detail has loaded or when the loan has no vehicles.
        if (loanDetail == null || CollectionUtils.isEmpty(loanDetail.vehicleList)) return;
        CarInfoActivity.start(this, loanDetail.vehicleList);
    }

    /**
     * 确定信息
     */
    public void confirmLoan() {
        // Confirmation is refused with a toast when the loaded detail carries no loan number,
        // without calling the server.
        if (TextUtils.isEmpty(loanDetail.baseInfo.loanNo)) {
            ToastUtils.showToast("请联系经销商完善信息后确认信息");
        } else {
            showLoading();
            // Confirms the loan using the loanNo from the intent, not the one in loanDetail, with
            // 1 as the second argument.
            LoanService.ensureLoan(loanNo, 1)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ResponseObserver<OrderNumberInfo>() {
                        @Override
                        public void onSuccess(OrderNumberInfo orderNumberInfo) {
                            super.onSuccess(orderNumberInfo);
                            dismissLoading();
                            // On success the main screen is opened with action code 2; on error
                            // only a toast is shown and the user stays here.
                            ActivityNavigator.openMainWithAction(LoanInfoActivity.this, 2);
                        }

                        @Override
                        public void onError(String errMsg) {
                            dismissLoading();
                            ToastUtils.showToast(errMsg);
                        }
                    });
        }
    }


}
