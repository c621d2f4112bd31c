/*
 * Connects RegisterActivity's annotated fields and handlers to its inflated views. The constructor
 * looks up each required view by ID, casts it and assigns it to the target's field. It then
 * attaches either a text watcher or a debouncing click listener that calls the matching handler.
 * Each view and listener is also kept in a field here, so unbind can detach exactly those
 * instances later. unbind is meant to run once: it nulls the target's view fields, removes every
 * listener and clears its own references.
 */
package com.dalretix.android.module.welcome.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalretix.loantoc.truck.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first thing in unbind; null afterwards marks the binding
     * as released.
     */
    private RegisterActivity target;

    private View phoneNumberView;
    /**
     * Kept because removeTextChangedListener needs the same watcher object that was added.
     */
    private TextWatcher phoneNumberTextWatcher;
    private View passwordView;
    private TextWatcher passwordTextWatcher;
    private View smsCodeView;
    private TextWatcher smsCodeTextWatcher;
    private View sendSmsView;
    private View registerView;
    private View protocolView;

    @UiThread public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the ID is not found in source, and the description string
        // names the field and method in that failure.
        view = Utils.findRequiredView(source, R.id.et_phone_number, "field 'mPhoneNumberInput' and method 'onPhoneNumberChange'");
        target.mPhoneNumberInput = Utils.castView(view, R.id.et_phone_number, "field 'mPhoneNumberInput'", EditText.class);
        phoneNumberView = view;
        phoneNumberTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            // Only afterTextChanged forwards to the activity, passing the Editable as a
            // CharSequence, so the handler sees the text with the edit already applied.
            @Override
            public void afterTextChanged(Editable editable) {
                target.onPhoneNumberChange(Utils.castParam(editable, "afterTextChanged", 0, "onPhoneNumberChange", 0, CharSequence.class));
            }
        };
        ((TextView) view).addTextChangedListener(phoneNumberTextWatcher);
        view = Utils.findRequiredView(source, R.id.et_password, "field 'mPasswordInput' and method 'onPasswordChange'");
        target.mPasswordInput = Utils.castView(view, R.id.et_password, "field 'mPasswordInput'", EditText.class);
        passwordView = view;
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable editable) {
                target.onPasswordChange(Utils.castParam(editable, "afterTextChanged", 0, "onPasswordChange", 0, CharSequence.class));
            }
        };
        ((TextView) view).addTextChangedListener(passwordTextWatcher);
        view = Utils.findRequiredView(source, R.id.et_sms_code, "field 'mSmsCodeInput' and method 'onSmsCodeChange'");
        target.mSmsCodeInput = Utils.castView(view, R.id.et_sms_code, "field 'mSmsCodeInput'", EditText.class);
        smsCodeView = view;
        smsCodeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable editable) {
                target.onSmsCodeChange(Utils.castParam(editable, "afterTextChanged", 0, "onSmsCodeChange", 0, CharSequence.class));
            }
        };
        ((TextView) view).addTextChangedListener(smsCodeTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'mSendSmsBtn' and method 'onSendSmsCodeClick'");
        target.mSendSmsBtn = Utils.castView(view, R.id.btn_send_sms, "field 'mSendSmsBtn'", TextView.class);
        sendSmsView = view;
        // The debouncing listener ignores clicks that arrive before it re-enables itself, so a
        // quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendSmsCodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'mRegisterBtn' and method 'onRegisterClick'");
        target.mRegisterBtn = Utils.castView(view, R.id.btn_register, "field 'mRegisterBtn'", Button.class);
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegisterClick();
            }
        });
        // protocol has no field on the activity, only a click method, so just the listener is
        // attached.
        view = Utils.findRequiredView(source, R.id.protocol, "method 'onClickProtocol'");
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
target.onClickProtocol();
            }
        });
    }

    @Override @CallSuper public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind finds target null and throws instead of touching views that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so any handler code that runs later sees
        // no views.
        target.mPhoneNumberInput = null;
        target.mPasswordInput = null;
        target.mSmsCodeInput = null;
        target.mSendSmsBtn = null;
        target.mRegisterBtn = null;

        ((TextView) phoneNumberView).removeTextChangedListener(phoneNumberTextWatcher);
        // Each watcher is removed from its view before both references are dropped; clearing the
        // fields first would lose the instances needed for removal.
        phoneNumberTextWatcher = null;
        phoneNumberView = null;
        ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
        passwordTextWatcher = null;
        passwordView = null;
        ((TextView) smsCodeView).removeTextChangedListener(smsCodeTextWatcher);
        smsCodeTextWatcher = null;
        smsCodeView = null;

        // Removing the click listeners releases the anonymous listeners, each of which captured
        // the target activity.
        sendSmsView.setOnClickListener(null);
        sendSmsView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
    }
}
