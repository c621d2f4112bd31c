/*
 * Connects LoanApplyFragment to its inflated layout. The constructor looks up each required view
 * in source, stores it in the fragment's package-private fields, and attaches click listeners that
 * forward to the fragment's handlers. References to the six clickable views are kept so unbind can
 * detach their listeners and release them along with the fragment's fields. unbind works once per
 * binding; a second call throws IllegalStateException.
 */
package com.dalretix.android.module.loan.apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class LoanApplyFragment_ViewBinding implements Unbinder {
    private LoanApplyFragment target;

    private View carTypeView;
    private View areaView;
    private View dealerView;
    private View applyBtnView;
    private View businessTypeView;
    private View carBrandView;

    @UiThread
    public LoanApplyFragment_ViewBinding(final LoanApplyFragment target, View source) {
        this.target = target;

        View view;
        // The Utils lookups throw if the id is missing or the view has another type, naming the
        // field, so a layout mismatch shows up at bind time.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.tv_car_type, "field 'mCarTypeText' and method 'onCarTypeClick'");
        target.mCarTypeText = Utils.castView(view, R.id.tv_car_type, "field 'mCarTypeText'", TextView.class);
        carTypeView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap does not trigger the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCarTypeClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_area, "field 'mAreaText' and method 'onAreaClick'");
        target.mAreaText = Utils.castView(view, R.id.tv_area, "field 'mAreaText'", TextView.class);
        areaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAreaClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_dealer, "field 'mDealerText' and method 'onDealerClick'");
        target.mDealerText = Utils.castView(view, R.id.tv_dealer, "field 'mDealerText'", TextView.class);
        dealerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through so the handler can hide the keyboard against
                // it.
                target.onDealerClick(v);
            }
        });
        target.mNameInput = Utils.findRequiredViewAsType(source, R.id.et_call_name, "field 'mNameInput'", EditText.class);
        target.mPhoneInput = Utils.findRequiredViewAsType(source, R.id.et_call_phone, "field 'mPhoneInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mApplyBtn' and method 'onApplyClick'");
        target.mApplyBtn = Utils.castView(view, R.id.btn_apply, "field 'mApplyBtn'", Button.class);
        applyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onApplyClick();
            }
        });
        target.tvBusinessType = Utils.findRequiredViewAsType(source, R.id.tv_business_type, "field 'tvBusinessType'", TextView.class);
        target.tvCarBrand = Utils.findRequiredViewAsType(source, R.id.tv_car_brand, "field 'tvCarBrand'", TextView.class);
        // The business-type and brand rows are bound only for clicks; their text views are stored
        // as separate fields.
        view = Utils.findRequiredView(source, R.id.fl_business_type, "method 'onBusTypeClick'");
        businessTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBusTypeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_car_brand, "method 'onCarBrandClick'");
        carBrandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCarBrandClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoanApplyFragment target = this.target;
        // The target is cleared first, so a repeated unbind is caught by this null check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollView = null;
        target.mCarTypeText = null;
        target.mAreaText = null;
        target.mDealerText = null;
        target.mNameInput = null;
        target.mPhoneInput = null;
        target.mApplyBtn = null;
        target.tvBusinessType = null;
        target.tvCarBrand = null;

        // Removing each listener stops the views from holding a reference back to the fragment.
        carTypeView.setOnClickListener(null);
        carTypeView = null;
        areaView.setOnClickListener(null);
        areaView = null;
        dealerView.setOnClickListener(null);
        dealerView = null;
        applyBtnView.setOnClickListener(null);
        applyBtnView = null;
        businessTypeView.setOnClickListener(null);
        businessTypeView = null;
        carBrandView.setOnClickListener(null);
        carBrandView = null;
    }
}
