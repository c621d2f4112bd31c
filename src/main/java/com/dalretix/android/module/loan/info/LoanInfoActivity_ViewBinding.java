/*
 * Binds a LoanInfoActivity to its layout: the constructor looks up each required view under the
 * root, casts it and stores it in the activity's field. Four check boxes get checked-change
 * listeners that call the activity's toggle methods, and the car row and confirm button get
 * debounced click listeners that call onCarInfoClick and onConfirmClick. The views that carry
 * listeners are also kept here so unbind can detach them after nulling every field it bound in the
 * activity. unbind may be called once; a second call throws.
 */
package com.dalretix.android.module.loan.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class LoanInfoActivity_ViewBinding implements Unbinder {
  private LoanInfoActivity target;

  /**
   * References to the views that carry listeners, kept so unbind can remove those listeners after
   * the activity's fields are nulled.
   */
  private View baseInfoCheckBoxView;
  private View applicantInfoCheckBoxView;
  private View linkedInfoCheckBoxView;
  private View fileInfoCheckBoxView;
  private View carInfoLayoutView;
  private View confirmButtonView;

  @UiThread
  public LoanInfoActivity_ViewBinding(LoanInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    View view;
    // Views that also get a listener are found once, cast for the field, kept in a local and then
    // wired, so field and listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.cb_base_info, "field 'baseInfoCheckBox' and method 'toggleBaseInfo'");
    target.baseInfoCheckBox = Utils.castView(view, R.id.cb_base_info, "field 'baseInfoCheckBox'", CheckBox.class);
    baseInfoCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.toggleBaseInfo(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_applicant_info, "field 'applicantINfoCheckBox' and method 'toggleApplicantInfo'");
    target.applicantINfoCheckBox = Utils.castView(view, R.id.cb_applicant_info, "field 'applicantINfoCheckBox'", CheckBox.class);
    applicantInfoCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.toggleApplicantInfo(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_linked_info, "field 'linkedInfoCheckBox' and method 'toggleLinkedInfo'");
    target.linkedInfoCheckBox = Utils.castView(view, R.id.cb_linked_info, "field 'linkedInfoCheckBox'", CheckBox.class);
    linkedInfoCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.toggleLinkedInfo(isChecked);
      }
    });
    // Plain View fields need no cast, so findRequiredView is enough.
    target.linkedDiv = Utils.findRequiredView(source, R.id.cb_linked_div, "field 'linkedDiv'");
    view = Utils.findRequiredView(source, R.id.cb_file_info, "field 'fileInfoCheckBox' and method 'toggleFileInfo'");
    target.fileInfoCheckBox = Utils.castView(view, R.id.cb_file_info, "field 'fileInfoCheckBox'", CheckBox.class);
    fileInfoCheckBoxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.toggleFileInfo(isChecked);
      }
    });
    target.baseInfoLayout = Utils.findRequiredView(source, R.id.ll_base_info, "field 'baseInfoLayout'");
    target.applicantInfoLayout = Utils.findRequiredView(source, R.id.ll_applicant_info, "field 'applicantInfoLayout'");
    target.linkedInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_linked_info, "field 'linkedInfoLayout'", LinearLayout.class);
    target.fileInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_file_info, "field 'fileInfoLayout'", ViewGroup.class);
    // carInfoLayout is a plain View, so the found view is stored without castView.
    view = Utils.findRequiredView(source, R.id.ll_car_info, "field 'carInfoLayout' and method 'onCarInfoClick'");
    target.carInfoLayout = view;
    carInfoLayoutView = view;
    // The debounced listener keeps rapid repeat taps from firing onCarInfoClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCarInfoClick();
      }
    });
    target.confirmLayout = Utils.findRequiredView(source, R.id.ll_confirm, "field 'confirmLayout'");
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvContractNumber = Utils.findRequiredViewAsType(source, R.id.tv_contract_number, "field 'tvContractNumber'", TextView.class);
    target.tvContractAmount = Utils.findRequiredViewAsType(source, R.id.tv_contract_amount, "field 'tvContractAmount'", TextView.class);
    target.tvFinanceAmount = Utils.findRequiredViewAsType(source, R.id.tv_finance_amount, "field 'tvFinanceAmount'", TextView.class);
    target.tvSingRate = Utils.findRequiredViewAsType(source, R.id.tv_contract_sign_rate, "field 'tvSingRate'", TextView.class);
    target.tvAheadPayRate = Utils.findRequiredViewAsType(source, R.id.tv_ahead_pay_rate, "field 'tvAheadPayRate'", TextView.class);
    target.tvAheadPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_ahead_pay_amount, "field 'tvAheadPayAmount'", TextView.class);
    target.tvLoanTerms = Utils.findRequiredViewAsType(source, R.id.tv_loan_terms, "field 'tvLoanTerms'", TextView.class);
    target.tvPaybackDay = Utils.findRequiredViewAsType(source, R.id.tv_payback_day, "field 'tvPaybackDay'", TextView.class);
    target.tvDealerName = Utils.findRequiredViewAsType(source, R.id.tv_dealer, "field 'tvDealerName'", TextView.class);
    target.tvApplyUserName = Utils.findRequiredViewAsType(source, R.id.tv_apply_user_name, "field 'tvApplyUserName'", TextView.class);
    target.tvIdCardNo = Utils.findRequiredViewAsType(source, R.id.tv_apply_idcard_no, "field 'tvIdCardNo'", TextView.class);
    target.tvTelephone = Utils.findRequiredViewAsType(source, R.id.tv_telephone, "field 'tvTelephone'", TextView.class);
    target.tvVehicleAmount = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_amount, "field 'tvVehicleAmount'", TextView.class);
    // btnConfirm is typed as TextView, so any view that extends TextView in the layout passes the
    // cast.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    confirmButtonView = view;
    // Debounced like the car row, so a fast double tap cannot start two confirm requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirmClick();
      }
    });
    // The fields bound from here on are the remaining plain lookups; the activity reads
    // layoutSponsor and the date, repayment and pay-type views in showLoanDetail.
    target.layoutSponsor = Utils.findRequiredViewAsType(source, R.id.layout_sponsor, "field 'layoutSponsor'", LinearLayout.class);
    target.tvEcontractAmount = Utils.findRequiredViewAsType(source, R.id.tv_econtract_amount, "field 'tvEcontractAmount'", TextView.class);
    target.llElectContract = Utils.findRequiredViewAsType(source, R.id.ll_elect_contract, "field 'llElectContract'", LinearLayout.class);
    target.tvLoanStartDate = Utils.findRequiredViewAsType(source, R.id.tv_loan_start_date, "field 'tvLoanStartDate'", TextView.class);
    target.tvLoanEndDate = Utils.findRequiredViewAsType(source, R.id.tv_loan_end_date, "field 'tvLoanEndDate'", TextView.class);
    target.tvPayLoanMonth = Utils.findRequiredViewAsType(source, R.id.tv_pay_loan_month, "field 'tvPayLoanMonth'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
  }

  /**
   * Clears every activity field this binding set, then detaches the listeners from the saved views
   * and drops those references.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoanInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the null check above stops any later call before it can touch
    // the nulled fields.
    this.target = null;

    // After this block every bound field in the activity is null; activity code that runs
    // afterwards and uses them would fail.
    target.titleBar = null;
    target.baseInfoCheckBox = null;
    target.applicantINfoCheckBox = null;
    target.linkedInfoCheckBox = null;
    target.linkedDiv = null;
    target.fileInfoCheckBox = null;
    target.baseInfoLayout = null;
    target.applicantInfoLayout = null;
    target.linkedInfoLayout = null;
    target.fileInfoLayout = null;
    target.carInfoLayout = null;
    target.confirmLayout = null;
    target.tvOrderNumber = null;
    target.tvContractNumber = null;
    target.tvContractAmount = null;
    target.tvFinanceAmount = null;
    target.tvSingRate = null;
    target.tvAheadPayRate = null;
    target.tvAheadPayAmount = null;
    target.tvLoanTerms = null;
    target.tvPaybackDay = null;
    target.tvDealerName = null;
    target.tvApplyUserName = null;
    target.tvIdCardNo = null;
    target.tvTelephone = null;
    target.tvVehicleAmount = null;
    target.btnConfirm = null;
    target.layoutSponsor = null;
    target.tvEcontractAmount = null;
    target.llElectContract = null;
    target.tvLoanStartDate = null;
    target.tvLoanEndDate = null;
    target.tvPayLoanMonth = null;
    target.tvPayType = null;

    ((CompoundButton) baseInfoCheckBoxView).setOnCheckedChangeListener(null);
    // Each saved view loses its listener before its reference is dropped, so no callback can reach
    // the activity afterwards.
    baseInfoCheckBoxView = null;
    ((CompoundButton) applicantInfoCheckBoxView).setOnCheckedChangeListener(null);
    applicantInfoCheckBoxView = null;
    ((CompoundButton) linkedInfoCheckBoxView).setOnCheckedChangeListener(null);
    linkedInfoCheckBoxView = null;
    ((CompoundButton) fileInfoCheckBoxView).setOnCheckedChangeListener(null);
    fileInfoCheckBoxView = null;
    // Click listeners are removed the same way for the car row and the confirm button.
    carInfoLayoutView.setOnClickListener(null);
    carInfoLayoutView = null;
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
