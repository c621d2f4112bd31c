/*
 * Connects RetrievePasswordActivity's fields and handlers to its layout. The constructor finds
 * each required view in source and assigns it to the activity. It attaches watchers to the phone
 * and SMS-code fields, which call the text handlers, and debounced click listeners to the send and
 * next buttons. The title bar gets only a field assignment. Views and listeners are kept in this
 * object so that unbind can detach them after the activity fields are nulled.
 */
package com.dalretix.android.module.welcome.password;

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

public class RetrievePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used there to detect a repeated unbind.
   */
  private RetrievePasswordActivity target;

  /**
   * The watchers are stored so unbind can remove the same instances; the two button views are
   * stored so their click listeners can be cleared.
   */
  private View phoneView;
  private TextWatcher phoneWatcher;
  private View smsCodeView;
  private TextWatcher smsCodeWatcher;
  private View sendSmsView;
  private View nextView;

  @UiThread
  public RetrievePasswordActivity_ViewBinding(final RetrievePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // The title bar has no handler, so it is only looked up and cast; a missing or wrongly typed
    // view throws here.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.et_phone_number, "field 'mPhoneNumberInput' and method 'onPhoneNumberChange'");
    target.mPhoneNumberInput = Utils.castView(view, R.id.et_phone_number, "field 'mPhoneNumberInput'", EditText.class);
    phoneView = view;
    // Only afterTextChanged forwards, giving onPhoneNumberChange the whole current text after each
    // edit.
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPhoneNumberChange(Utils.castParam(p0, "afterTextChanged", 0, "onPhoneNumberChange", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    view = Utils.findRequiredView(source, R.id.et_sms_code, "field 'mSmsCodeInput' and method 'onSmsCodeChange'");
    target.mSmsCodeInput = Utils.castView(view, R.id.et_sms_code, "field 'mSmsCodeInput'", EditText.class);
    smsCodeView = view;
    // Same pattern for the code field, so editing either field recomputes whether Next is enabled.
    smsCodeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onSmsCodeChange(Utils.castParam(p0, "afterTextChanged", 0, "onSmsCodeChange", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(smsCodeWatcher);
    view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'mSendSmsBtn' and method 'onSendSmsCodeClick'");
    target.mSendSmsBtn = Utils.castView(view, R.id.btn_send_sms, "field 'mSendSmsBtn'", TextView.class);
    sendSmsView = view;
    // Debounced, so a rapid double tap does not request two SMS codes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendSmsCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mNextBtn' and method 'onNextClick'");
    target.mNextBtn = Utils.castView(view, R.id.btn_next, "field 'mNextBtn'", Button.class);
    nextView = view;
    // Debounced as well, so a quick second tap does not start a second code check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrievePasswordActivity target = this.target;
    // Throws on a second call, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All five activity fields are nulled first; the listeners are then removed through the views
    // saved in this object.
    target.titleBar = null;
    target.mPhoneNumberInput = null;
    target.mSmsCodeInput = null;
    target.mSendSmsBtn = null;
    target.mNextBtn = null;

    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneView = null;
    ((TextView) smsCodeView).removeTextChangedListener(smsCodeWatcher);
    smsCodeWatcher = null;
    smsCodeView = null;
    // Setting the listeners to null detaches both buttons from the activity's click handlers.
    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
