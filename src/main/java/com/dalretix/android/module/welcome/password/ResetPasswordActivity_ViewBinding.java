/*
 * Connects ResetPasswordActivity's fields and handlers to its layout. The constructor finds each
 * required view in source, casts it into the activity's field, and attaches either a TextWatcher
 * or a click listener that calls the matching activity method. It keeps its own references to the
 * views and watchers so that unbind can detach exactly what it added, after the activity's fields
 * have already been cleared.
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

import com.dalretix.loantoc.truck.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and checked there so that a second unbind throws.
   */
  private ResetPasswordActivity target;

  /**
   * Held separately from the activity fields because unbind nulls those fields first but still
   * needs these views to remove the listeners.
   */
  private View passwordView;
  private TextWatcher passwordWatcher;
  private View confirmPasswordView;
  private TextWatcher confirmPasswordWatcher;
  private View confirmButtonView;

  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.et_password, "field 'mPasswordInput' and method 'onPasswordChange'");
    target.mPasswordInput = Utils.castView(view, R.id.et_password, "field 'mPasswordInput'", EditText.class);
    passwordView = view;
    // Only afterTextChanged forwards anything, so onPasswordChange gets the field's full text
    // after each edit, with the Editable passed as a CharSequence.
    passwordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPasswordChange(Utils.castParam(p0, "afterTextChanged", 0, "onPasswordChange", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(passwordWatcher);
    view = Utils.findRequiredView(source, R.id.et_confirm_password, "field 'mPasswordConfirmInput' and method 'onConfirmPasswordChange'");
    target.mPasswordConfirmInput = Utils.castView(view, R.id.et_confirm_password, "field 'mPasswordConfirmInput'", EditText.class);
    confirmPasswordView = view;
    confirmPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onConfirmPasswordChange(Utils.castParam(p0, "afterTextChanged", 0, "onConfirmPasswordChange", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(confirmPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'onConfirmClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
    confirmButtonView = view;
    // DebouncingOnClickListener filters out rapid repeated taps, so a quick double tap does not
    // call onConfirmClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second unbind fails here, because the line below has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordInput = null;
    target.mPasswordConfirmInput = null;
    target.mConfirmBtn = null;

    ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
    passwordWatcher = null;
    passwordView = null;
    ((TextView) confirmPasswordView).removeTextChangedListener(confirmPasswordWatcher);
    confirmPasswordWatcher = null;
    confirmPasswordView = null;
    // Passing null detaches the debouncing listener from the confirm button.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
