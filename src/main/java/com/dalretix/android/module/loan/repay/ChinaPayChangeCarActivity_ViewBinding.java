/*
 * Binds the change-card activity's layout views to its fields and routes taps on the SMS button
 * and the change button to onViewClicked. Each lookup is required, so a missing view or a wrong
 * type fails during construction. The two clickable views are also kept here so unbind can remove
 * their listeners.
 */
package com.dalretix.android.module.loan.repay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.ClearEditText;
import com.dalretix.loantoc.truck.R;

/**
 * 功能描述：更换银行卡 ViewBinding
 */
public class ChinaPayChangeCarActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks the binding as already released.
     */
    private ChinaPayChangeCarActivity target;

    /**
     * Kept only so unbind can detach the click listeners from these two views.
     */
    private View smsButtonView;
    private View changeButtonView;

    @UiThread
    public ChinaPayChangeCarActivity_ViewBinding(final ChinaPayChangeCarActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class.
        target.tvCpOldBankCard = Utils.findRequiredViewAsType(source, R.id.tv_cp_old_bank_card, "field 'tvCpOldBankCard'", TextView.class);
        target.etCpNewCard = Utils.findRequiredViewAsType(source, R.id.et_cp_new_card, "field 'etCpNewCard'", ClearEditText.class);
        target.etCpBankPhone = Utils.findRequiredViewAsType(source, R.id.et_cp_bank_phone, "field 'etCpBankPhone'", ClearEditText.class);
        target.etChinaPayCode = Utils.findRequiredViewAsType(source, R.id.et_china_pay_code, "field 'etChinaPayCode'", ClearEditText.class);
        // Found as a plain View first so the same object serves as the typed field, the stored
        // reference and the listener owner.
        View view = Utils.findRequiredView(source, R.id.btn_china_pay_sms, "field 'btnChinaPaySms' and method 'onViewClicked'");
        target.btnChinaPaySms = Utils.castView(view, R.id.btn_china_pay_sms, "field 'btnChinaPaySms'", TextView.class);
        smsButtonView = view;
        // DebouncingOnClickListener ignores taps that arrive too soon after one it has already
        // handled, so a double tap does not send two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.layoutSmsCode = Utils.findRequiredViewAsType(source, R.id.layout_sms_code, "field 'layoutSmsCode'", LinearLayout.class);
        target.tvBankUserName = Utils.findRequiredViewAsType(source, R.id.tv_bank_user_name, "field 'tvBankUserName'", TextView.class);
        View layout = Utils.findRequiredView(source, R.id.btn_change, "field 'btnChange' and method 'onViewClicked'");
        target.btnChange = Utils.castView(layout, R.id.btn_change, "field 'btnChange'", Button.class);
        changeButtonView = layout;
        // Routes to the same onViewClicked as the SMS button; the activity tells the two apart by
        // view id.
        layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target null and throws rather than clearing again.
        ChinaPayChangeCarActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvCpOldBankCard = null;
        target.etCpNewCard = null;
        target.etCpBankPhone = null;
        target.etChinaPayCode = null;
        target.btnChinaPaySms = null;
        target.layoutSmsCode = null;
        target.tvBankUserName = null;
        target.btnChange = null;
        // Removing the listeners drops the anonymous classes that hold the activity.
        this.smsButtonView.setOnClickListener(null);
        this.smsButtonView = null;
        this.changeButtonView.setOnClickListener(null);
        this.changeButtonView = null;
    }
}
