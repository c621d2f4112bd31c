/*
 * Binds the insurance apply screen's views to the fields of InsuranceApplyActivity and wires click
 * listeners that forward to its handler methods. The constructor looks up each required view in
 * the given source view by resource id, casts it, and stores it on the target. For each clickable
 * view it also keeps its own reference, so unbind can later detach that view's listener. unbind
 * may run only once after construction; it nulls every target field and removes each listener.
 */
package com.dalretix.android.module.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class InsuranceApplyActivity_ViewBinding implements Unbinder {
	/**
	 * Activity receiving the bindings; unbind sets it to null, and that null is how a second
	 * unbind call is detected.
	 */
	private InsuranceApplyActivity target;

	/**
	 * Each of these View fields holds a view whose click listener this binder installed, so unbind
	 * can remove it; views without listeners are not kept here.
	 */
	private View applyBtnView;
	private View accidentTimeView;
	private View accidentAreaView;
	private View insurancePersonBoxView;
	private View ownerBoxView;
	private View otherBoxView;
	private View singleLossView;
	private View mailAreaView;
	private View authorizationView;

	@UiThread
	public InsuranceApplyActivity_ViewBinding(final InsuranceApplyActivity target, View source) {
		this.target = target;

		// Reused scratch variable: each clickable view is found once, then cast for the target
		// field, stored for unbind, and given its listener.
		View view;
		// findRequiredViewAsType throws if the id is absent from source or the view is not of the
		// given class; the quoted string only names the binding in that error message.
		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
		view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mApplyBtn' and method 'onViewClick'");
		target.mApplyBtn = Utils.castView(view, R.id.btn_apply, "field 'mApplyBtn'", Button.class);
		applyBtnView = view;
		// The listener is an anonymous class that captures target, so it keeps the activity
		// reachable until unbind clears it; DebouncingOnClickListener filters rapid repeat clicks
		// before calling doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClick(v);
			}
		});
		target.mCarId = Utils.findRequiredViewAsType(source, R.id.car_id, "field 'mCarId'", TextView.class);
		target.mFrameId = Utils.findRequiredViewAsType(source, R.id.frame_id, "field 'mFrameId'", TextView.class);
		target.mPolicyId = Utils.findRequiredViewAsType(source, R.id.policy_id, "field 'mPolicyId'", TextView.class);
		target.mEffectiveDate = Utils.findRequiredViewAsType(source, R.id.effective_date, "field 'mEffectiveDate'",
				TextView.class);
		target.mEndDate = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'mEndDate'", TextView.class);
		target.mInsuranceCompanyView =
				Utils.findRequiredViewAsType(source, R.id.insurance_company, "field 'mInsuranceCompanyView'",
						TextView.class);
		target.mLoanPrincipal =
				Utils.findRequiredViewAsType(source, R.id.et_loan_principal, "field 'mLoanPrincipal'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tv_accident_time, "field 'mAccidentTime' and method " +
				"'onTimeClick'");
		target.mAccidentTime = Utils.castView(view, R.id.tv_accident_time, "field 'mAccidentTime'",
				TextView.class);
		accidentTimeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onTimeClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_accident_area, "field 'mAccidentArea' and method " +
				"'onAreaClick'");
		target.mAccidentArea =
				Utils.castView(view, R.id.tv_accident_area, "field 'mAccidentArea'", TextView.class);
		accidentAreaView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAreaClick(v);
			}
		});
		// The three check boxes all route to onCheckBoxClick, so the activity must tell them apart
		// through the view it is passed, for example by its id.
		view = Utils.findRequiredView(source, R.id.cb_insurance_person, "field 'mInsurancePersonBox' and " +
				"method 'onCheckBoxClick'");
		target.mInsurancePersonBox =
				Utils.castView(view, R.id.cb_insurance_person, "field 'mInsurancePersonBox'",
						CheckBox.class);
		insurancePersonBoxView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onCheckBoxClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.cb_owner, "field 'mOwnerBox' and method " +
				"'onCheckBoxClick'");
		target.mOwnerBox = Utils.castView(view, R.id.cb_owner, "field 'mOwnerBox'", CheckBox.class);
		ownerBoxView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onCheckBoxClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.cb_others, "field 'mOtherBox' and method " +
				"'onCheckBoxClick'");
		target.mOtherBox = Utils.castView(view, R.id.cb_others, "field 'mOtherBox'", CheckBox.class);
		otherBoxView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onCheckBoxClick(v);
			}
		});
		target.mInsurancePerson =
				Utils.findRequiredViewAsType(source, R.id.et_insurance_person, "field 'mInsurancePerson'",
						EditText.class);
		target.mOwnerView = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mOwnerView'", TextView.class);
		target.mOthersView = Utils.findRequiredViewAsType(source, R.id.et_others, "field 'mOthersView'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tv_mail_area, "field 'mMailArea' and method " +
				"'onMailAreaClick'");
		target.mMailArea = Utils.castView(view, R.id.tv_mail_area, "field 'mMailArea'", TextView.class);
		mailAreaView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onMailAreaClick(v);
			}
		});
		target.mMailAddress =
				Utils.findRequiredViewAsType(source, R.id.et_mail_address, "field 'mMailAddress'", EditText.class);
		// Bound as a plain View with no cast, so any view type with this id is accepted.
		target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
		target.mAuthorizationLayout =
				Utils.findRequiredViewAsType(source, R.id.authorization_layout, "field 'mAuthorizationLayout'",
						LinearLayout.class);
		// This view and the one bound next both call onUploadImage; the handler must use the
		// clicked view to tell the authorization upload from the single-loss upload.
		view = Utils.findRequiredView(source, R.id.tv_authorization, "field 'mAuthorizationView' and " +
				"method 'onUploadImage'");
		target.mAuthorizationView =
				Utils.castView(view, R.id.tv_authorization, "field 'mAuthorizationView'", TextView.class);
		authorizationView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onUploadImage(v);
			}
		});
		// Kept in singleLossView although the target field is mAccidentInstructionsView; unbind
		// clears both.
		view = Utils.findRequiredView(source, R.id.tv_single_loss, "field 'mAccidentInstructionsView' " +
				"and method 'onUploadImage'");
		target.mAccidentInstructionsView =
				Utils.castView(view, R.id.tv_single_loss, "field 'mAccidentInstructionsView'",
						TextView.class);
		singleLossView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onUploadImage(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// Reads target and clears it before doing anything else, so a second call finds null and
		// throws instead of touching stale fields.
		InsuranceApplyActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling these fields drops the activity's references into the view tree.
		target.mTitleBar = null;
		target.mApplyBtn = null;
		target.mCarId = null;
		target.mFrameId = null;
		target.mPolicyId = null;
		target.mEffectiveDate = null;
		target.mEndDate = null;
		target.mInsuranceCompanyView = null;
		target.mLoanPrincipal = null;
		target.mAccidentTime = null;
		target.mAccidentArea = null;
		target.mInsurancePersonBox = null;
		target.mOwnerBox = null;
		target.mOtherBox = null;
		target.mInsurancePerson = null;
		target.mOwnerView = null;
		target.mOthersView = null;
		target.mMailArea = null;
		target.mMailAddress = null;
		target.mDivider = null;
		target.mAuthorizationLayout = null;
		target.mAuthorizationView = null;
		target.mAccidentInstructionsView = null;

		// Removing each listener breaks the view-to-activity link that the anonymous listeners
		// hold; these fields are dereferenced without a check because the constructor sets all of
		// them.
		applyBtnView.setOnClickListener(null);
		applyBtnView = null;
		accidentTimeView.setOnClickListener(null);
		accidentTimeView = null;
		accidentAreaView.setOnClickListener(null);
		accidentAreaView = null;
		insurancePersonBoxView.setOnClickListener(null);
		insurancePersonBoxView = null;
		ownerBoxView.setOnClickListener(null);
		ownerBoxView = null;
		otherBoxView.setOnClickListener(null);
		otherBoxView = null;
		mailAreaView.setOnClickListener(null);
		mailAreaView = null;
		authorizationView.setOnClickListener(null);
		authorizationView = null;
		singleLossView.setOnClickListener(null);
		singleLossView = null;
	}
}
