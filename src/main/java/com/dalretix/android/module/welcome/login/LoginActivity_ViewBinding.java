/*
 * Connects LoginActivity's annotated view fields, text-change handlers and click handlers to its
 * layout, and removes them all in unbind. For each of the three inputs it stores the view and a
 * TextWatcher whose afterTextChanged passes the text to the matching change method. The four
 * clickable views get debounced click listeners that call the activity's handlers. Each view given
 * a listener is also kept in a field here, so unbind can detach listeners after the activity's
 * fields are nulled. unbind may run only once.
 */
package com.dalretix.android.module.welcome.login;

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

import com.dalretix.android.widget.TitleBar;
import com.dalretix.loantoc.truck.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Views and watchers are stored in pairs so unbind can remove exactly the watcher this class
     * added.
     */
    private View phoneNumberView;
    private TextWatcher phoneNumberTextWatcher;
    private View passwordView;
    private TextWatcher passwordTextWatcher;
    private View smsCodeView;
    private TextWatcher smsCodeTextWatcher;
    private View sendSmsView;
    private View loginView;
    private View forgetPasswordView;
    private View registerView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // These fields are plain View, so findRequiredView needs no type cast.
        target.mPasswordLayout = Utils.findRequiredView(source, R.id.layout_password, "field 'mPasswordLayout'");
        target.mSmsCodeLayout = Utils.findRequiredView(source, R.id.layout_sms_code, "field 'mSmsCodeLayout'");
        target.mRegisterLayout = Utils.findRequiredView(source, R.id.layout_register, "field 'mRegisterLayout'");
        view = Utils.findRequiredView(source, R.id.et_phone_number, "field 'mPhoneNumberInput' and method 'onPhoneNumberChange'");
        target.mPhoneNumberInput = Utils.castView(view, R.id.et_phone_number, "field 'mPhoneNumberInput'", EditText.class);
        phoneNumberView = view;
        phoneNumberTextWatcher = new TextWatcher() {
            // Only afterTextChanged is forwarded, and the other two callbacks do nothing.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // castParam converts the Editable to the CharSequence the handler declares, and
                // fails with a message naming both methods if it cannot.
                target.onPhoneNumberChange(Utils.castParam(editable, "afterTextChanged", 0, "onPhoneNumberChange", 0, CharSequence.class));
            }
        };
        ((TextView) view).addTextChangedListener(phoneNumberTextWatcher);
        // Same pattern as the phone field, feeding onPasswordChange, which ignores edits in SMS
        // mode.
        view = Utils.findRequiredView(source, R.id.et_password, "field 'mPasswordInput' and method 'onPasswordChange'");
        target.mPasswordInput = Utils.castView(view, R.id.et_password, "field 'mPasswordInput'", EditText.class);
        passwordView = view;
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onPasswordChange(Utils.castParam(editable, "afterTextChanged", 0, "onPasswordChange", 0, CharSequence.class));
            }
        };
        ((TextView) view).addTextChangedListener(passwordTextWatcher);
        // Same pattern for the SMS code, feeding onSmsCodeChange, which acts only in SMS mode.
        view = Utils.findRequiredView(source, R.id.et_sms_code, "field 'mSmsCodeInput' and method 'onSmsCodeChange'");
        target.mSmsCodeInput = Utils.castView(view, R.id.et_sms_code, "field 'mSmsCodeInput'", EditText.class);
        smsCodeView = view;
        smsCodeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.onSmsCodeChange(Utils.castParam(editable, "afterTextChanged", 0, "onSmsCodeChange", 0, CharSequence.class));
            }
        };
        ((TextView) view).addTextChangedListener(smsCodeTextWatcher);
        view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'mSendSmsBtn' and method 'onSendSmsClick'");
        target.mSendSmsBtn = Utils.castView(view, R.id.btn_send_sms, "field 'mSendSmsBtn'", TextView.class);
        sendSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendSmsClick();
            }
        });
        // Debounced like the send button, so a quick double tap on login starts only one request.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onLoginClick'");
        target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginClick();
            }
        });
        // This view and the register view bind only a click method with no activity field, so the
        // reference stored here is the only one unbind can use.
        view = Utils.findRequiredView(source, R.id.btn_forget_password, "method 'onForgetPasswordClick'");
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onForgetPasswordClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_to_register, "method 'onRegisterClick'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegisterClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Guards against a second call, and target is nulled right after so a repeat fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mPasswordLayout = null;
        target.mSmsCodeLayout = null;
        target.mRegisterLayout = null;
        target.mPhoneNumberInput = null;
        target.mPasswordInput = null;
        target.mSmsCodeInput = null;
        target.mSendSmsBtn = null;
        target.mLoginBtn = null;

        ((TextView) phoneNumberView).removeTextChangedListener(phoneNumberTextWatcher);
        // The watcher has just been removed from the stored view, so edits after unbind no longer
        // reach the activity. The references are dropped afterwards.
        phoneNumberTextWatcher = null;
        phoneNumberView = null;
        ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
        passwordTextWatcher = null;
        passwordView = null;
        ((TextView) smsCodeView).removeTextChangedListener(smsCodeTextWatcher);
        smsCodeTextWatcher = null;
        smsCodeView = null;
        // Each of the four clickable views has its listener detached before its reference is
        // cleared.
        sendSmsView.setOnClickListener(null);
        sendSmsView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
        registerView.setOnClickListener(null);
        registerView = null;
    }
}
