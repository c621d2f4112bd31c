/*
 * Connects ChangePhoneNumberActivity's annotated fields and click handlers to the views in its
 * layout, and removes them again in unbind. The constructor looks up each id in source, writes the
 * view into the activity's field, and installs click listeners that call onSendSmsBtnClick and
 * onConfirmBtnClick. The two clickable views are also stored here so unbind can detach their
 * listeners. unbind nulls the activity's fields and clears those listeners, and it may run only
 * once.
 */
package com.dalretix.android.module.welcome.changephone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class ChangePhoneNumberActivity_ViewBinding implements Unbinder {
    private ChangePhoneNumberActivity target;

    private View sendSmsView;
    private View confirmView;

    @UiThread
    public ChangePhoneNumberActivity_ViewBinding(ChangePhoneNumberActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type. The quoted text names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.oldPhoneEditView = Utils.findRequiredViewAsType(source, R.id.et_old_phone, "field 'oldPhoneEditView'", EditText.class);
        target.passwordEditView = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordEditView'", EditText.class);
        target.newPhoneEditView = Utils.findRequiredViewAsType(source, R.id.et_new_phone_number, "field 'newPhoneEditView'", EditText.class);
        target.smsCodeEditView = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'smsCodeEditView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'btnSendSmsCode' and method 'onSendSmsBtnClick'");
        target.btnSendSmsCode = Utils.castView(view, R.id.btn_send_sms, "field 'btnSendSmsCode'", TextView.class);
        // Stored here as well, because unbind nulls the activity's field before it clears this
        // view's listener.
        sendSmsView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendSmsBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onConfirmBtnClick'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneNumberActivity target = this.target;
        // A second unbind fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.oldPhoneEditView = null;
        target.passwordEditView = null;
        target.newPhoneEditView = null;
        target.smsCodeEditView = null;
        target.btnSendSmsCode = null;
        target.btnConfirm = null;

        sendSmsView.setOnClickListener(null);
        sendSmsView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
